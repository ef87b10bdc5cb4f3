/*
 * Host table entry that adds an index, a MAC address, an address source and a remaining lease time
 * to the shared host fields.
 */
package de.zalriza.android.tr064.model;

/**
 * One entry of the host table (GetGenericHostEntry / GetSpecificHostEntry).
 */
public class HostNameEntry extends HostNameEntryBase {

    /**
     * index and macAddress are fixed by the constructor. addressSource and leaseTimeRemaining
     * start as "" and 0 until their setters run.
     */
    private final int index;
    private final String macAddress;
    private String addressSource = "";
    private long leaseTimeRemaining = 0;

    public HostNameEntry(int index, String macAddress) {
        this.index = index;
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setAddressSource(String addressSource) {
        this.addressSource = addressSource;
    }

    public void setLeaseTimeRemaining(long leaseTimeRemaining) {
        this.leaseTimeRemaining = leaseTimeRemaining;
    }
}
