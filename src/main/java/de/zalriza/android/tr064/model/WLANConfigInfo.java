/*
 * Collects the settings and state of a wireless network, plus optional StringSpec limits for the
 * SSID and passphrase. The state covers the enable flag, status, channel, SSID, beacon type, MAC
 * address control, standard, BSSID, and encryption and authentication modes. Setters return the
 * instance for chaining, and toString gives a multi-line text dump of the ten scalar fields. The
 * Parcel constructor and writeToParcel move all twelve fields in one shared order, so a field
 * added to one must be added at the same position in the other.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WLAN SSID and other WLAN information.
 */
public class WLANConfigInfo implements Parcelable {

    /**
     * Strings default to empty, numbers and flags to 0 and false, and the two specs to null.
     */
    private boolean        enable = false;
    private String         status = "";
    private int            channel = 0;
    private String         ssid = "";
    private String         beaconType = "";
    private boolean        macAddressControlEnabled = false;
    private String         standard = "";
    private String         bssid = "";
    private String         basicEncryptionModes = "";
    private String         basicAuthenticationMode = "";
    /**
     * Either spec may be null; writeParcelable and readParcelable carry a null through the Parcel,
     * so an unset spec comes back as null.
     */
    private StringSpec     ssidSpec = null;
    private StringSpec     passphraseSpec = null;

    public WLANConfigInfo() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Booleans travel as ints where any
     * nonzero value becomes true, so 1 gives true and 0 gives false.
     */
    public WLANConfigInfo(Parcel in) {
        this.enable = in.readInt() == 0 ? false : true;
        this.status = in.readString();
        this.channel = in.readInt();
        this.ssid = in.readString();
        this.beaconType = in.readString();
        this.macAddressControlEnabled = in.readInt() == 0 ? false : true;
        this.standard = in.readString();
        this.bssid = in.readString();
        this.basicEncryptionModes = in.readString();
        this.basicAuthenticationMode = in.readString();
        // StringSpec's class loader is passed so the nested Parcelable's CREATOR can be found
        // while unmarshalling.
        this.ssidSpec = in.readParcelable(StringSpec.class.getClassLoader());
        this.passphraseSpec = in.readParcelable(StringSpec.class.getClassLoader());
    }

    /**
     * Starts with the fully qualified class name followed directly by "Object {", then writes one
     * indented line per scalar field.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The platform line separator is used, so line endings in the text depend on the system
        // running it.
        String LINE_SEPARATOR = System.getProperty("line.separator");
        sb.append(this.getClass().getName());
        sb.append("Object {");
        sb.append(LINE_SEPARATOR);
        sb.append(" Enable: ").append(this.enable).append(LINE_SEPARATOR);
        sb.append(" Status: ").append(this.status).append(LINE_SEPARATOR);
        sb.append(" Channel: ").append(this.channel).append(LINE_SEPARATOR);
        sb.append(" Ssid: ").append(this.ssid).append(LINE_SEPARATOR);
        sb.append(" BeaconType: ").append(this.beaconType).append(LINE_SEPARATOR);
        sb.append(" MACAddressControlEnabled: ").append(this.macAddressControlEnabled).append(LINE_SEPARATOR);
        sb.append(" Standard: ").append(this.standard).append(LINE_SEPARATOR);
        sb.append(" Bssid: ").append(this.bssid).append(LINE_SEPARATOR);
        sb.append(" BasicEncryptionModes: ").append(this.basicEncryptionModes).append(LINE_SEPARATOR);
        sb.append(" BasicAuthenticationMode: ").append(this.basicAuthenticationMode).append(LINE_SEPARATOR);
        sb.append("}");

        return sb.toString();
    }

    public boolean getEnable() {
        return this.enable;
    }

    /**
     * Like every setter here, returns this so calls chain, e.g. new
     * WLANConfigInfo().setEnable(true).setChannel(6).
     */
    public WLANConfigInfo setEnable(boolean p) {
        this.enable = p;

        return this;
    }

    public String getStatus() {
        return this.status;
    }

    public WLANConfigInfo setStatus(String p) {
        this.status = p;

        return this;
    }

    public WLANConfigInfo setChannel(int p) {
        this.channel = p;

        return this;
    }

    public String getSsid() {
        return this.ssid;
    }

    public WLANConfigInfo setSsid(String p) {
        this.ssid = p;

        return this;
    }

    public String getBeaconType() {
        return this.beaconType;
    }

    public WLANConfigInfo setBeaconType(String p) {
        this.beaconType = p;

        return this;
    }

    public WLANConfigInfo setMacAddressControlEnabled(boolean p) {
        this.macAddressControlEnabled = p;

        return this;
    }

    public WLANConfigInfo setStandard(String p) {
        this.standard = p;

        return this;
    }

    public String getBssid() {
        return this.bssid;
    }

    public WLANConfigInfo setBssid(String p) {
        this.bssid = p;

        return this;
    }

    public WLANConfigInfo setBasicEncryptionModes(String p) {
        this.basicEncryptionModes = p;

        return this;
    }

    public WLANConfigInfo setBasicAuthenticationMode(String p) {
        this.basicAuthenticationMode = p;

        return this;
    }

    public WLANConfigInfo setSsidSpec(StringSpec p) {
        this.ssidSpec = p;

        return this;
    }

    public WLANConfigInfo setPassphraseSpec(StringSpec p) {
        this.passphraseSpec = p;

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0, matching the zero check in the Parcel constructor.
        dest.writeInt(this.enable ? 1 : 0);
        dest.writeString(this.status);
        dest.writeInt(this.channel);
        dest.writeString(this.ssid);
        dest.writeString(this.beaconType);
        dest.writeInt(this.macAddressControlEnabled ? 1 : 0);
        dest.writeString(this.standard);
        dest.writeString(this.bssid);
        dest.writeString(this.basicEncryptionModes);
        dest.writeString(this.basicAuthenticationMode);
        // Flags 0 is passed for the nested specs, whose content is written by
        // StringSpec.writeToParcel.
        dest.writeParcelable(this.ssidSpec, 0);
        dest.writeParcelable(this.passphraseSpec, 0);
    }

    /**
     * Parcelable uses this to unmarshal; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<WLANConfigInfo> CREATOR = new Creator<WLANConfigInfo>() {
        @Override
        public WLANConfigInfo createFromParcel(Parcel source) {
            return new WLANConfigInfo(source);
        }

        @Override
        public WLANConfigInfo[] newArray(int size) {
            return new WLANConfigInfo[size];
        }
    };
}
