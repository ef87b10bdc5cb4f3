/*
 * Describes limits for a string value (a minimum and maximum length and a string of allowed
 * characters) and carries them through Android Parcels. The public constructor checks the limits
 * through setLengthLimits. The Parcel constructor restores the three values written by
 * writeToParcel as they are, without checking them.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Pattern;

public class StringSpec implements Parcelable {

    private int mMinChars = 0;
    private int mMaxChars = 0;
    private String mAllowedChars = null;
    private Pattern mPattern = null;

    /**
     * Throws IllegalArgumentException before allowedChars is stored if the limits are invalid.
     */
    public StringSpec(int minChars, int maxChars, String allowedChars) {
        setLengthLimits(minChars, maxChars);
        this.mAllowedChars = allowedChars;
    }

    /**
     * Order must match writeToParcel: int, int, string.
     */
    public StringSpec(Parcel in) {
        mMinChars = in.readInt();
        mMaxChars = in.readInt();
        mAllowedChars = in.readString();
    }

    /**
     * minChars must be at least 0 and maxChars at least minChars. For example, (0, 0) and (8, 63)
     * are accepted, while (3, 2) and (-1, 5) throw, and neither field changes on failure.
     */
    protected void setLengthLimits(int minChars, int maxChars) {
        if (minChars < 0)
            throw new IllegalArgumentException("Argument minChars must not be smaller than 0");
        if (maxChars < minChars)
            throw new IllegalArgumentException("Argument maxChars must not be smaller than minChars");
        this.mMinChars = minChars;
        this.mMaxChars = maxChars;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mMinChars);
        dest.writeInt(this.mMaxChars);
        dest.writeString(this.mAllowedChars);
    }

    public static final Parcelable.Creator<StringSpec> CREATOR
            = new Parcelable.Creator<StringSpec>() {
        public StringSpec createFromParcel(Parcel in) {
            return new StringSpec(in);
        }

        public StringSpec[] newArray(int size) {
            return new StringSpec[size];
        }
    };

    @Override
    public String toString() {
        return "StringSpec{" +
                "mMinChars=" + mMinChars +
                ", mMaxChars=" + mMaxChars +
                ", mAllowedChars='" + mAllowedChars + '\'' +
                '}';
    }
}
