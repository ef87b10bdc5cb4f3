/*
 * A Parcelable type with no fields. Writing it to a Parcel emits nothing and reading it back
 * consumes nothing. The CREATOR always returns a fresh, empty Event.
 */
package de.zalriza.android.wlanapp.measurewifi.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable {
    public Event() {
    }

    protected Event(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
