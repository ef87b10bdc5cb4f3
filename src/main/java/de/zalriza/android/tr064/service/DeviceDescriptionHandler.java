package de.zalriza.android.tr064.service;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import de.zalriza.android.tr064.util.StringUtils;

/**
 * Parses the UPnP device description.
 */
public class DeviceDescriptionHandler extends DefaultHandler {

    /** Current path in the XML, e.g., "/root/device/serviceList/service". */
    private String path = "";
    private String udnText = "";
    private String manufacturerText = "";
    private String modelNameText = "";
    private String friendlyNameText = "";
    /** Current text. */
    private String text = "";
    /** Depth of &lt;device&gt; element in XML when parsing data in the correct device. 0 if not. */
    private int deviceDepth = 0;
    /** Depth of &lt;UDN&gt; element in XML. 0 if not. */
    private int udnDepth = 0;
    /** Depth of &lt;manufacturer&gt; element in XML. 0 if not. */
    private int manufacturerDepth = 0;
    /** Depth of &lt;modelName&gt; element in XML. 0 if not. */
    private int modelNameDepth = 0;
    /** Depth of &lt;friendlyName&gt; element in XML. 0 if not. */
    private int friendlyNameDepth = 0;
    private String deviceUrn;

    private String udn = "";
    private String manufacturer = "";
    private String modelName = "";
    private String friendlyName = "";

    /**
     * Constructs a handler to parse the device description XML data.
     * @param deviceUrn The URN of the device to parse.
     */
    public DeviceDescriptionHandler(String deviceUrn) {
        if (StringUtils.isEmpty(deviceUrn)) {
            throw new IllegalArgumentException("Argument urn must not be empty or null");
        }

        this.deviceUrn = deviceUrn;
    }

    /**
     * Gets the unique device name <em>UDN</em>.
     * @return The <em>UDN</em> of the device, such as uuid:01101110-1101-1000-0110-101111000110.
     */
    public String getUdn() {
        return udn;
    }

    /**
     * Gets the manufacturer element.
     * @return The name of the device manufacturer.
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Gets the model name.
     * @return The name of the device model.
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Gets the long descriptive friendly name.
     *
     * @return The friendly name.
     */
    public String getFriendlyName() {
        return friendlyName;
    }


    // DefaultHandler ------------------------------------------------------------------------------------------------

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        path += "/" + localName;
        if (path.equalsIgnoreCase("/root/device/UDN")) {
            udnDepth = path.length();
            udnText = "";
        }
        else if (path.equalsIgnoreCase("/root/device/manufacturer")) {
            manufacturerDepth = path.length();
            manufacturerText = "";
        }
        else if (path.equalsIgnoreCase("/root/device/modelName")) {
            modelNameDepth = path.length();
            modelNameText = "";
        }
        else if (path.equalsIgnoreCase("/root/device/friendlyName")) {
            friendlyNameDepth = path.length();
            friendlyNameText = "";
        }

        this.text = "";
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        
        if (text.length() > 0 && deviceDepth == 0 && path.equalsIgnoreCase("/root/device/devicetype")) {
            if (text.equals(deviceUrn)) {
                deviceDepth = "/root/device".length();
            }
        }

        if (path.endsWith(localName)) {
            if (path.equalsIgnoreCase("/root/device") && deviceDepth == path.length()) {
                udn = udnText;
                manufacturer = manufacturerText;
                modelName = modelNameText;
                friendlyName = friendlyNameText;
            }
            path = path.substring(0, path.length() - localName.length() - 1);
        }

        int pathLength = path.length();
        if (pathLength < deviceDepth) {
            deviceDepth = 0;
        }
        if (pathLength < udnDepth) {
            udnDepth = 0;
        }
        if (pathLength < manufacturerDepth) {
            manufacturerDepth = 0;
        }
        if (pathLength < modelNameDepth) {
            modelNameDepth = 0;
        }
        if (pathLength < friendlyNameDepth) {
            friendlyNameDepth = 0;
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String textToAdd = new String(ch, start, length);

        if (textToAdd.trim().length() > 0) {
            if (udnDepth > 0) {
                udnText += textToAdd;
            }
            else if (manufacturerDepth > 0) {
                manufacturerText += textToAdd;
            }
            else if (modelNameDepth > 0) {
                modelNameText += textToAdd;
            }
            else if (friendlyNameDepth > 0) {
                friendlyNameText += textToAdd;
            }
            else {
                text += textToAdd;
            }
        }
    }
}
