package de.zalriza.android.wlanapp.utils;

public class DeviceInfo
{
    public String macAddress;
    public String ipAddress;
    public boolean repeaterOrPowerline;

    public DeviceInfo()
    {

    }
    /**
     * Parse a tokenized entry into class member fields.
     * @param tokens entry tokens: device type at index 0, IP address at index 2, MAC address at index 3
     */
    public DeviceInfo(String[] tokens)
    {
        // Needs at least four tokens; index 1 is not read. The type match is case-sensitive.
        this.ipAddress = tokens[2];
        this.macAddress = tokens[3];
        String deviceType = tokens[0];
        this.repeaterOrPowerline = deviceType.contains("repeater") || deviceType.contains("powerline");
    }
}
