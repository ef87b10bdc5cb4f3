/*
 * Describes the WLANConfiguration service, and while its SCPD is parsed, extracts the allowed
 * minimum and maximum of the X_AVM-DE_SignalStrength state variable. startElement resets the
 * per-variable buffers, and characters collects name and range text according to the current path.
 * endElement marks a variable as signal strength when its name closes, then commits the buffered
 * range when that stateVariable ends.
 */
package de.zalriza.android.tr064.service;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:WLANConfiguration service.
 */
public class WlanConfigurationService extends ScpdActionHandler {

    /**
     * Constructs a service with the capabilities hard-coded.
     */
    public WlanConfigurationService() {
        // Index positions used by getCapabilities are fixed by this array. Index 10 is
        // GetSpecificAssociatedDeviceInfo, whose arguments decide WLAN_CONF_SPECIFIC. Indices 11
        // and 12 are the hybrid pair, 13 is the extended info and 14 is the WPS info.
        configure(
                new String[] {
                        "SetBeaconType",
                        "SetSecurityKeys",
                        "SetSSID",
                        "SetEnable",
                        "GetInfo",
                        "GetSecurityKeys",
                        "GetSSID",
                        "GetBSSID",
                        "GetTotalAssociations",
                        "GetGenericAssociatedDeviceInfo",
                        "GetSpecificAssociatedDeviceInfo",
                        "X_AVM-DE_SetWLANHybridMode",
                        "X_AVM-DE_GetWLANHybridMode",
                        "X_AVM-DE_GetWLANExtInfo",
                        "X_AVM-DE_GetWPSInfo",
                        "X_AVM-DE_SetWPSConfig",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.WLAN_CONF)
                        .add(Tr064Capabilities.Capability.WLAN_CONF_SPECIFIC)
                        .add(Tr064Capabilities.Capability.WLAN_CONF_HYBRID)
                        .add(Tr064Capabilities.Capability.WLAN_CONF_EXT)
                        .add(Tr064Capabilities.Capability.WLAN_CONF_WPS)
        );
    }

    private boolean inNameElement = false;
    private String currentName = "";
    /**
     * Set once a closing name element reads X_AVM-DE_SignalStrength, ignoring case, and cleared
     * when that stateVariable ends, so range text is only committed for that variable.
     */
    private boolean inSignalStrength = false;
    private String currentMinimum = "";
    private String currentMaximum = "";
    /**
     * Committed results. They stay empty strings if no signal-strength range is parsed, and a
     * later matching variable overwrites them.
     */
    private String signalStrengthMinimum = "";
    private String signalStrengthMaximum = "";


    // Accessors -----------------------------------------------------------------------------------------------------

    /**
     * Gets the minimum allowed value of the signal strength.
     * @return The minimum value.
     */
    public String getSignalStrengthMinimum() {
        return signalStrengthMinimum;
    }

    /**
     * Gets the maximum allowed value of the signal strength.
     * @return The maximum value.
     */
    public String getSignalStrengthMaximum() {
        return signalStrengthMaximum;
    }


    // IService ------------------------------------------------------------------------------------------------------

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:WLANConfiguration:1";
    }

    @Override
    public Tr064Capabilities getCapabilities() {
        // Indices refer to the action list given in the constructor.
        if (!areAvailable(0, 10)) {
            return Tr064Capabilities.EMPTY; // Abort if we do not have the "core" actions.
        }

        Tr064Capabilities value =
                new Tr064Capabilities(Tr064Capabilities.Capability.WLAN_CONF);

        // WLAN_CONF_SPECIFIC depends on argAllowsValue passing for both the speed and the
        // signal-strength argument of action 10, not merely on that action being listed.
        if (   argAllowsValue(10, "NewX_AVM-DE_Speed")
            && argAllowsValue(10, "NewX_AVM-DE_SignalStrength")
        ) {
            value.add(Tr064Capabilities.Capability.WLAN_CONF_SPECIFIC);
        }

        if (areAvailable(11, 13)) {
            value.add(Tr064Capabilities.Capability.WLAN_CONF_HYBRID);
        }
        if (areAvailable(13, 14)) {
            value.add(Tr064Capabilities.Capability.WLAN_CONF_EXT);
        }
        if (isAvailable(14)) {
            value.add(Tr064Capabilities.Capability.WLAN_CONF_WPS);
        }

        return value;
    }

    // DefaultHandler ------------------------------------------------------------------------------------------------

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // The base startElement runs first, so the current path already includes this element. A
        // new stateVariable clears the previous variable's flag and range buffers.
        if (getCurrentPath().equalsIgnoreCase("/scpd/serviceStateTable/stateVariable")) {
            // Reset
            inSignalStrength = false;
            currentMinimum = "";
            currentMaximum = "";
        } else if (getCurrentPath().equalsIgnoreCase("/scpd/serviceStateTable/stateVariable/name")) {
            inNameElement = true;
            currentName = "";
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // These checks run before delegating to the base endElement, so they see the path as it
        // stands at the closing tag.
        if (inNameElement) {
            inNameElement = false;

            if (currentName.equalsIgnoreCase("X_AVM-DE_SignalStrength")) {
                inSignalStrength = true;
            }
        } else if (inSignalStrength && getCurrentPath().equalsIgnoreCase("/scpd/serviceStateTable/stateVariable")) {
            inSignalStrength = false;

            // Empty buffers leave earlier values alone, so a variable with only a maximum keeps
            // any previous minimum.
            if (currentMinimum.length() > 0) {
                signalStrengthMinimum = currentMinimum;
            }
            if (currentMaximum.length() > 0) {
                signalStrengthMaximum = currentMaximum;
            }
        }

        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        super.characters(ch, start, length);

        String text = new String(ch, start, length);
        // Whitespace-only chunks are not filtered here, so spacing around the minimum or maximum
        // text stays in the stored value.
        if (text.length() > 0) {
            if (inNameElement) {
                currentName += text;
            } else if (getCurrentPath().equalsIgnoreCase("/scpd/serviceStateTable/stateVariable/allowedValueRange/minimum")) {
                currentMinimum += text;
            } else if (getCurrentPath().equalsIgnoreCase("/scpd/serviceStateTable/stateVariable/allowedValueRange/maximum")) {
                currentMaximum += text;
            }
        }
    }

}
