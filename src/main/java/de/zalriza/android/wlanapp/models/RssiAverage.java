package de.zalriza.android.wlanapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Running RSSI statistics that can be sent across a Parcel; the four fields travel in a fixed
 * order.
 */
public class RssiAverage implements Parcelable{

    public static final int WORST_RSSI_VALUE = -200;

    // Upper bound for RSSI values added to the sum
    public static final int MAX_DBM = -10;
    // Lower bound for RSSI values added to the sum
    public static final int MIN_DBM = -120;

    // Lowered to each smaller RSSI value passed to setRssi, except WORST_RSSI_VALUE
    public int mMaxRssi;
    // Raised to each greater RSSI value passed to setRssi, starts at WORST_RSSI_VALUE
    public int mMinRssi;

    // Sum of RSSI values, clamped to MIN_DBM..MAX_DBM
    private int mRssiSum;
    // Number of RSSI values added to the sum
    private int mRssiCount;

    public RssiAverage() {
        mMinRssi = WORST_RSSI_VALUE;
    }

    /**
     * Must read in the same order writeToParcel writes: max, min, sum, count.
     */
    public void readParcel(Parcel in) {
        mMaxRssi = in.readInt();
        mMinRssi = in.readInt();
        mRssiSum = in.readInt();
        mRssiCount = in.readInt();
    }

    /**
     * WORST_RSSI_VALUE changes neither the sum, the count nor mMaxRssi. mMaxRssi starts at 0, so
     * it only follows values below 0.
     */
    public void setRssi(int rssi) {

        // New max rssi value, but lower than previous max rssi value
        if (mMaxRssi > rssi && rssi != WORST_RSSI_VALUE) {
            mMaxRssi = rssi;
        }

        // New min rssi value, but greater than previous min rssi value
        if (mMinRssi < rssi)
            mMinRssi = rssi;

        // Ignore WORST_RSSI_VALUE; other values are clamped into range
        if (rssi != WORST_RSSI_VALUE) {
            // Clamping example: -130 adds -120 and -5 adds -10, while the count still rises by one
            // for each.
            mRssiSum += getDbmInRange(rssi);
            mRssiCount++;
        }
    }

    /** Calculate average RSSI value */
    public int getRssiAverage() {
        if (mRssiCount == 0)
            return WORST_RSSI_VALUE;
        // Integer division truncates toward zero: a sum of -121 over 2 values gives -60.
        return mRssiSum / mRssiCount;
    }

    /**
     * Replaces any collected values with the midpoint of the two extremes, for example -40 and -80
     * giving -60.
     */
    public void setDefaultRssiAverage() {
        mRssiSum = mMaxRssi + mMinRssi;
        mRssiCount = 2;
    }

    /** Return RSSI if within range; Otherwise saturate at MIN_DBM or MAX_DBM */
    private int getDbmInRange(int rssi) {
        if (rssi >= MAX_DBM)
            return MAX_DBM;
        else if (rssi <= MIN_DBM)
            return MIN_DBM;
        else
            return rssi;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mMaxRssi);
        out.writeInt(mMinRssi);
        out.writeInt(mRssiSum);
        out.writeInt(mRssiCount);
    }

    public static final Parcelable.Creator<RssiAverage> CREATOR = new Parcelable.Creator<RssiAverage>() {
        public RssiAverage createFromParcel(Parcel in) {
            return new RssiAverage(in);
        }

        public RssiAverage[] newArray(int size) {
            return new RssiAverage[size];
        }
    };

    private RssiAverage(Parcel in) {
        readParcel(in);
    }
}
