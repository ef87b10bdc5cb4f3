// Stand-in for a Play services barcode (com.google.android.gms.vision.barcode.Barcode): the text of a found
// QR code, where it is in the frame, and for a Wi-Fi QR code its network as WiFi. Parcelable, as it travels
// in an Intent and a Bundle.
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {
    public static final int WIFI = 9;

    public String rawValue;
    /** WIFI for a Wi-Fi QR code, else 0. */
    public int valueFormat;
    public WiFi wifi;
    private final Rect boundingBox;

    Barcode(String rawValue, Rect boundingBox, WiFi wifi) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
        this.wifi = wifi;
        // A code that is not Wi-Fi gets 0 here, whereas Play services gives it its own format
        // value, such as TEXT or URL.
        this.valueFormat = wifi != null ? WIFI : 0;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(rawValue);
        out.writeParcelable(boundingBox, flags);
        out.writeParcelable(wifi, flags);
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in.readString(), in.readParcelable(Rect.class.getClassLoader()),
                    in.readParcelable(WiFi.class.getClassLoader()));
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };

    public static class WiFi implements Parcelable {
        public static final int OPEN = 1;
        public static final int WPA = 2;
        public static final int WEP = 3;

        public String ssid;
        public String password;
        public int encryptionType;

        WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(ssid);
            out.writeString(password);
            out.writeInt(encryptionType);
        }

        public static final Creator<WiFi> CREATOR = new Creator<WiFi>() {
            @Override
            public WiFi createFromParcel(Parcel in) {
                return new WiFi(in.readString(), in.readString(), in.readInt());
            }

            @Override
            public WiFi[] newArray(int size) {
                return new WiFi[size];
            }
        };
    }
}
