/*
 * Holds the X_AVM-DE_GetWLANExtInfo response fields as unparsed strings, each filled by its own
 * setter. Only the access point type can be read back, through getType.
 */
package de.zalriza.android.tr064.model;

/**
 * Extended information of a WLAN interface (X_AVM-DE_GetWLANExtInfo), kept as the raw strings of
 * the response.
 */
public class WLANExtInfo {

    /**
     * Every field starts as "", so a value the response never set reads as empty rather than null.
     * Flags and times such as apEnabled or timeout stay text and are never converted to booleans
     * or numbers here.
     */
    private String apEnabled = "";
    private String apType = "";
    private String timeoutActive = "";
    private String timeout = "";
    private String timeRemain = "";
    private String noForcedOff = "";
    private String userIsolation = "";
    private String encryptionMode = "";
    private String lastChangedStamp = "";

    public WLANExtInfo() {
    }

    /**
     * The access point type, e.g. "guest" for the guest network.
     */
    public String getType() {
        // Returns apType exactly as setApType stored it, with no mapping; an unset type gives "".
        return apType;
    }

    public void setApEnabled(String apEnabled) {
        this.apEnabled = apEnabled;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setTimeoutActive(String timeoutActive) {
        this.timeoutActive = timeoutActive;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setTimeRemain(String timeRemain) {
        this.timeRemain = timeRemain;
    }

    public void setNoForcedOff(String noForcedOff) {
        this.noForcedOff = noForcedOff;
    }

    public void setUserIsolation(String userIsolation) {
        this.userIsolation = userIsolation;
    }

    public void setEncryptionMode(String encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    public void setLastChangedStamp(String lastChangedStamp) {
        this.lastChangedStamp = lastChangedStamp;
    }
}
