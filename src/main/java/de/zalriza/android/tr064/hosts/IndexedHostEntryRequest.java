/*
 * Shared base for host-entry lookups that address an entry either by index or by MAC address.
 * getArguments picks one selector, and fillEntry copies the four fields common to every entry type
 * from a response string, leaving subclasses to add their own.
 */
package de.zalriza.android.tr064.hosts;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.model.HostNameEntryBase;
import de.zalriza.android.tr064.model.PortValidator;
import de.zalriza.android.tr064.soap.XmlBuilder;
import de.zalriza.android.tr064.util.StringUtils;

import java.io.IOException;

public abstract class IndexedHostEntryRequest<T extends HostNameEntryBase> extends HostsRequest<T> {

    /**
     * Starts at -1, but the constructor always overwrites it after passing it through
     * PortValidator.checkPortRange.
     */
    private int index = -1;
    private String macAddress = null;

    public IndexedHostEntryRequest(int timeoutMs, int index) {
        super(timeoutMs);

        PortValidator.checkPortRange(index, "index");
        this.index = index;
    }

    /**
     * Get index.
     *
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Get MAC address.
     *
     * @return MAC address or null if specified by index.
     */
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String getArguments() {

        XmlBuilder builder = new XmlBuilder();

        // A null or empty MAC means lookup by index, so exactly one selector element is sent; for
        // example, index 3 gives a NewIndex element holding 3.
        if (StringUtils.isEmpty(macAddress)) {
            builder.intElement("NewIndex", index);
        } else {
            builder.element("NewMACAddress", macAddress);
        }
        return builder.toString();

    }

    public void fillEntry(String response, T entry) throws ResponseException, RequestException, IOException {

        entry.setIpAddress(getValue("NewIPAddress", response));
        entry.setInterfaceType(getValue("NewInterfaceType", response));
        entry.setActive(getBoolean("NewActive", response));
        entry.setHostName(getValue("NewHostName", response));

    }

}
