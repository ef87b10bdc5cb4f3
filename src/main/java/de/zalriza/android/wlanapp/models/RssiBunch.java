/*
 * Extends RssiAverage by also keeping every RSSI value in arrival order, while the inherited
 * running statistics are updated alongside. When parcelled, the list is written after the
 * inherited fields and read back in that same order.
 */
package de.zalriza.android.wlanapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Holds a list of RSSI values and other parameters calculated based on these list of values */
public class RssiBunch extends RssiAverage implements Parcelable {

    // List of RSSI values
    public ArrayList<Integer> mRssis = new ArrayList<>();

    public RssiBunch() {
    }

    @Override
    public void readParcel(Parcel in) {
        super.readParcel(in);
        // Must come after super.readParcel to mirror the order of writeToParcel.
        mRssis = (ArrayList<Integer>) in.readSerializable();
    }

    public void addRssi(int rssi) {
        // The list keeps the raw value, including WORST_RSSI_VALUE and values outside
        // MIN_DBM..MAX_DBM, which setRssi skips or clamps for the average.
        mRssis.add(rssi);
        setRssi(rssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeSerializable(mRssis);
    }

    public static final Parcelable.Creator<RssiAverage> CREATOR = new Parcelable.Creator<RssiAverage>() {
        public RssiAverage createFromParcel(Parcel in) {
            // Declared for RssiAverage but builds a RssiBunch, whose constructor reads the list as
            // well.
            return new RssiBunch(in);
        }

        public RssiAverage[] newArray(int size) {
            return new RssiBunch[size];
        }
    };

    private RssiBunch(Parcel in) {
        readParcel(in);
    }
}
