/*
 * Base for DBFlow device models identified by their own MAC address and their gateway's MAC
 * address. Both setters convert to upper case under Locale.US and turn null into an empty string,
 * so stored values have one consistent form.
 */
package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Locale;

public abstract class BaseNetworkDevice extends BaseModel {
    public static final String MODEL_POWERLINE = "powerline";
    public static final String MODEL_REPEATER = "repeater";
    public static final String COLUMN_MAC_A = "maca";
    public static final String COLUMN_GATEWAY_MAC_A = "gateway_maca";
    public int mId;
    private String macA;
    private String gatewayMacA;

    @Override
    public String toString() {
        return "BaseNetworkDevice{" +
                "mId=" + mId +
                ", macA='" + macA + '\'' +
                ", gatewayMacA='" + gatewayMacA + '\'' +
                "} " + super.toString();
    }

    public String getMacA() {
        return macA;
    }

    /**
     * Stores the MAC address in upper case; <code>null</code> is stored as an empty string.
     *
     * @param macA MAC address
     */
    public void setMacA(String macA) {
        // Locale.US keeps the case mapping independent of the device language.
        this.macA = (macA != null) ? macA.toUpperCase(Locale.US) : "";
    }

    public String getGatewayMacA() {
        return gatewayMacA;
    }

    public void setGatewayMacA(String gatewayMacA) {
        // Same normalisation as setMacA: "aa:bb" is stored as "AA:BB" and null is stored as "".
        this.gatewayMacA = (gatewayMacA != null) ? gatewayMacA.toUpperCase(Locale.US) : "";
    }
}
