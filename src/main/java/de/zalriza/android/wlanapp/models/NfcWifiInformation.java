/*
 * Carries one network's SSID, password, encryption type, authentication type and MAC address as
 * five strings. The setters fill an instance. writeToParcel flattens the fields, and CREATOR
 * rebuilds an instance through the Parcel constructor, so that constructor and writeToParcel must
 * handle the fields in the same order.
 */
package de.zalriza.android.wlanapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The network read from an NFC tag's WPS credential, handed to the connect dialog in a Bundle.
 */
public class NfcWifiInformation implements Parcelable {

    private String mSsid;
    private String mPassword;
    private String mEncryptionType;
    private String mAuthenticationType;
    private String mMacAdress;

    public NfcWifiInformation() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Swapping two reads would
     * silently put, for example, the password into the SSID field, with no error raised.
     */
    protected NfcWifiInformation(Parcel in) {
        mSsid = in.readString();
        mPassword = in.readString();
        mEncryptionType = in.readString();
        mAuthenticationType = in.readString();
        mMacAdress = in.readString();
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setEncryptionType(String encryptionType) {
        mEncryptionType = encryptionType;
    }

    public String getAuthenticationType() {
        return mAuthenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        mAuthenticationType = authenticationType;
    }

    public void setMacAdress(String macAdress) {
        mMacAdress = macAdress;
    }

    @Override
    public int describeContents() {
        // Zero because none of the five fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSsid);
        dest.writeString(mPassword);
        dest.writeString(mEncryptionType);
        dest.writeString(mAuthenticationType);
        dest.writeString(mMacAdress);
    }

    /**
     * Android looks up this public static field by name when it reads an instance back from a
     * Parcel, for example out of a Bundle. newArray serves arrays of this type.
     */
    public static final Creator<NfcWifiInformation> CREATOR = new Creator<NfcWifiInformation>() {
        @Override
        public NfcWifiInformation createFromParcel(Parcel in) {
            return new NfcWifiInformation(in);
        }

        @Override
        public NfcWifiInformation[] newArray(int size) {
            return new NfcWifiInformation[size];
        }
    };
}
