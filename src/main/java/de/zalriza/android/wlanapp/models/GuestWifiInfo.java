/*
 * Adapts a WLANConfigInfo, passing its enable flag, status, SSID and beacon type through, while
 * keeping the guest key and interface index in its own fields. Encryption is chosen by position in
 * mBeaconType, so getCryptoIndex and setCrypto convert between an index and the beacon type text.
 * setWifiConfigInfo must run before any accessor that reads the config.
 */
package de.zalriza.android.wlanapp.models;

import de.zalriza.android.tr064.model.WLANConfigInfo;
import de.zalriza.fundamentals.util.StringUtils;

public class GuestWifiInfo {
    private static final String BEACON_TYPE_SECURITY_NONE = "None";
    /**
     * Equals the index of "None" in mBeaconType, the unencrypted entry that isUnencrypted checks
     * for.
     */
    public static final int NO_PASS_POSITION = 3;
    public String mGuestKey;
    public int mInterfaceIndex;
    /**
     * The index order here is shared by setCrypto, getCryptoIndex and NO_PASS_POSITION, so
     * reordering it changes what each index means.
     */
    private final String[] mBeaconType = {"WPAand11i", "11i", "WPA", BEACON_TYPE_SECURITY_NONE};
    private WLANConfigInfo mWifiConfigInfo;

    public void setWifiConfigInfo(WLANConfigInfo wLANConfigInfo) {
        this.mWifiConfigInfo = wLANConfigInfo;
    }

    public boolean hasGuestMode() {
        return this.mWifiConfigInfo.getEnable();
    }

    public String getStatus() {
        return this.mWifiConfigInfo.getStatus();
    }

    public String getSsid() {
        return this.mWifiConfigInfo.getSsid();
    }

    public void setSsid(String str) {
        this.mWifiConfigInfo.setSsid(str);
    }

    public String getPassword() {
        return this.mGuestKey;
    }

    public void setPassword(String str) {
        // When StringUtils.isEmpty reports the input as empty, the previous key is kept instead of
        // being cleared.
        if (!StringUtils.isEmpty(str)) {
            this.mGuestKey = str;
        }
    }

    public String getCrypto() {
        return this.mWifiConfigInfo.getBeaconType();
    }

    public void setCrypto(int i) {
        this.mWifiConfigInfo.setBeaconType(getCryptoBeaconType(i));
    }

    public boolean isUnencrypted() {
        return BEACON_TYPE_SECURITY_NONE.equals(this.mWifiConfigInfo.getBeaconType());
    }

    public int getCryptoIndex() {
        return getCryptoItemIndex(this.mWifiConfigInfo.getBeaconType());
    }

    private int getCryptoItemIndex(String str) {
        for (int i = 0; i < this.mBeaconType.length; i++) {
            if (StringUtils.areEqual(this.mBeaconType[i], str)) {
                return i;
            }
        }
        // A beacon type that matches no entry maps to 0, the first entry, instead of signalling an
        // error.
        return 0;
    }

    private String getCryptoBeaconType(int i) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException from this array access.
        return this.mBeaconType[i];
    }
}
