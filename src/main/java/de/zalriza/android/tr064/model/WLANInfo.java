/*
 * Holds basic wireless network data (SSID, mode, enabled flag, channel, maximum bit rate and key)
 * and carries it through Android Parcels. Unlike WLANConfigInfo, its setters return void, so calls
 * cannot be chained. The key is assigned only by the Parcel constructor, so an instance built with
 * the no-argument constructor returns an empty key.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WLANInfo implements Parcelable {

    private String          ssid = "";
    private String          mode = "";
    private boolean         enabled = false;
    private int             channel = 0;
    private int             maxBitRate = 0;
    private String          key = "";

    public WLANInfo() {
    }

    /**
     * Order must mirror writeToParcel: string, string, int flag, int, int, string. The flag maps
     * any nonzero int to true.
     */
    public WLANInfo(Parcel in) {
        this.ssid = in.readString();
        this.mode = in.readString();
        this.enabled = in.readInt() != 0;
        this.channel = in.readInt();
        this.maxBitRate = in.readInt();
        this.key = in.readString();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getMaxBitRate() {
        return maxBitRate;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeString(this.mode);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.channel);
        dest.writeInt(this.maxBitRate);
        dest.writeString(this.key);
    }

    /**
     * createFromParcel and newArray delegate to the helpers parseParcel and createArray. These
     * build the instance through the Parcel constructor and allocate an array of nulls of the
     * requested size.
     */
    public static final Creator<WLANInfo> CREATOR = new Creator<WLANInfo>() {
        public WLANInfo createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        public WLANInfo[] newArray(int size) {
            return createArray(size);
        }

        public WLANInfo parseParcel(Parcel in) {
            return new WLANInfo(in);
        }

        public WLANInfo[] createArray(int size) {
            return new WLANInfo[size];
        }
    };
}
