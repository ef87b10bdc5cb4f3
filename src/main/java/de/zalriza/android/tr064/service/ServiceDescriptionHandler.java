/*
 * SAX handler that reuses the parent's device-description parsing and also gathers service
 * elements into a ServiceList. Each callback first delegates to the parent so the parent's path
 * and field tracking stay current, then uses its own text buffer. A service start opens a new
 * ServiceInfo, and the ends of serviceType and SCPDURL copy the buffered text into it. A service
 * end stores it. Services are collected whatever device they sit under.
 */
package de.zalriza.android.tr064.service;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import de.zalriza.android.tr064.util.StringUtils;

/**
 * Parses the UPnP device description and collects the services listed in it.
 */
public class ServiceDescriptionHandler extends DeviceDescriptionHandler {

    private ServiceList services = null;
    private ServiceInfo currentService = null;
    private String currentText = "";

    public ServiceDescriptionHandler(String deviceUrn) {
        super(deviceUrn);

        services = new ServiceList();
    }

    /**
     * Gets the services.
     * @return The set of services or an empty set.
     */
    public ServiceList getServices() {
        return services;
    }


    // DefaultHandler ------------------------------------------------------------------------------------------------

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        if (localName.equalsIgnoreCase("service")) {
            currentService = new ServiceInfo();
        }

        // Because the buffer is reset at every start tag, it holds only the non-whitespace text
        // read since the latest element opened, which is the text the following end tag uses.
        currentText = "";
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        super.endElement(uri, localName, qName);

        if (localName.equalsIgnoreCase("service")) {
            // Entries without a service type are dropped. addOrReplace keeps only the last service
            // seen for each exact type string, version included.
            if (currentService != null && ! StringUtils.isEmpty(currentService.getServiceType())) {
                services.addOrReplace(currentService);
            }

            currentService = null;
        }
        else if (localName.equalsIgnoreCase("servicetype")) {
            if (currentService != null) {
                currentService.setServiceType(currentText);
            }
        }
        else if (localName.equalsIgnoreCase("scpdurl")) {
            if (currentService != null) {
                currentService.setScpdUrl(currentText);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        String text = new String(ch, start, length);
        if (text.trim().length() > 0) {
            currentText += text;
        }
    }
}
