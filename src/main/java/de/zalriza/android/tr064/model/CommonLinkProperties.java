/*
 * Holds link details (access type, upstream and downstream bit rates, and link status) and carries
 * them across Android Parcels. Setters return the instance so calls can be chained. The Parcel
 * constructor and writeToParcel read and write the four fields in one fixed order that both must
 * keep.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common link information like access type, bit rates and link status.
 */
public class CommonLinkProperties implements Parcelable {

    /**
     * String fields start as empty strings and the rates as 0, so a default-constructed instance
     * has no null fields until a setter passes one in.
     */
    private String          accessType = "";
    private long            upstreamBitRate = 0;
    private long            downstreamBitRate = 0;
    private String          linkStatus = "";

    public CommonLinkProperties() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: string, long, long, string.
     * Reordering either side shifts every later value.
     */
    protected CommonLinkProperties(Parcel in) {
        this.accessType = in.readString();
        this.upstreamBitRate = in.readLong();
        this.downstreamBitRate = in.readLong();
        this.linkStatus = in.readString();
    }

    public CommonLinkProperties setAccessType(String p) {
        this.accessType = p;

        return this;
    }

    public long getUpstreamBitRate() {
        return upstreamBitRate;
    }

    public CommonLinkProperties setUpstreamBitRate(long p) {
        this.upstreamBitRate = p;

        return this;
    }

    public long getDownstreamBitRate() {
        return downstreamBitRate;
    }

    public CommonLinkProperties setDownstreamBitRate(long p) {
        this.downstreamBitRate = p;

        return this;
    }

    public String getLinkStatus() {
        return linkStatus;
    }

    public CommonLinkProperties setLinkStatus(String p) {
        this.linkStatus = p;

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessType);
        dest.writeLong(this.upstreamBitRate);
        dest.writeLong(this.downstreamBitRate);
        dest.writeString(this.linkStatus);
    }

    /**
     * Parcelable uses this to unmarshal; createFromParcel delegates to the Parcel constructor, and
     * newArray allocates an array of nulls of the requested size.
     */
    public static final Creator<CommonLinkProperties> CREATOR = new Creator<CommonLinkProperties>() {
        @Override
        public CommonLinkProperties createFromParcel(Parcel source) {
            return new CommonLinkProperties(source);
        }

        @Override
        public CommonLinkProperties[] newArray(int size) {
            return new CommonLinkProperties[size];
        }
    };
}
