/*
 * Mutable holder of a host's IP address, interface type, host name and active flag. It has plain
 * getters and setters, which HostNameEntry inherits.
 */
package de.zalriza.android.tr064.model;

/**
 * Fields shared by the host entries of the Hosts service.
 */
public class HostNameEntryBase {

    /**
     * The strings start as "" rather than null, so fields that were never set read as empty. The
     * setters store whatever they get, null included.
     */
    private String ipAddress = "";
    private String interfaceType = "";
    private boolean active = false;
    private String hostName = "";

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
