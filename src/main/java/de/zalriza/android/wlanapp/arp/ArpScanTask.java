/*
 * Sweeps the local IPv4 subnet in the background for hosts that answer within 100 ms and have a
 * reverse-resolved name. The range comes from the address in args[0] and the prefix from getCidr.
 * Each hit gets a MAC from ArpTableParser and, when a MAC is found, a device name from
 * WlanDataAccess, then goes to publishProgress.
 */
package de.zalriza.android.wlanapp.arp;

import android.os.AsyncTask;

import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.utils.HostBean;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

// Async-task fuer ARP-Tabelle analyse
public class ArpScanTask extends AsyncTask<String, HostBean, Void> {
    /**
     * Returns the prefix length of the first interface address that has a broadcast address, which
     * skips IPv6 addresses; if none qualifies or enumeration throws, it returns 24.
     */
    private static short getCidr() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface
                    .getNetworkInterfaces())) {
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    if (interfaceAddress.getBroadcast() == null) {
                        continue;
                    }
                    return interfaceAddress.getNetworkPrefixLength();
                }
            }
        } catch (Exception e) {
            Logger.logDebug("getCidr failed - returning 24 as default");
        }
        return 24;
    }

    protected Void doInBackground(String... args) {
        Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());
        long startHost = 0, endHost = 0;
        long start = ipToLong(args[0]);
        final short cidr = getCidr();
        final short netmask = (short) (32 - cidr);
        if (cidr < 31) {
            final long net = (start >> netmask) << netmask;
            startHost = net + 1;
            endHost = (net | ((1 << netmask) - 1)) - 1; // broadcast is
            // chopped off
            // network
            // address
            // blocked
            Logger.logInfo("ArpTask", longToIp(startHost)) ;
            Logger.logInfo("ArpTask", longToIp(endHost));
        }

        // Adding 1 makes endHost inclusive, and cancellation is checked before each address.
        for (long ip = startHost; ip < endHost + 1 && !isCancelled(); ip++) {
            HostBean connectedHost = new HostBean();
            connectedHost.ipAddress = longToIp(ip);
            try {
                InetAddress inetAddress = InetAddress.getByName(connectedHost.ipAddress);
                connectedHost.hostName = inetAddress.getCanonicalHostName();
                connectedHost.state = inetAddress.isReachable(100) ? 1 : 0;

                Logger.logDebug("ArpTask"," :: doInBackground :: "
                        + connectedHost.ipAddress);
            } catch (IOException e) {
                Logger.logError("ArpTask", e.getMessage());
            }
            // getCanonicalHostName falls back to the address text when reverse lookup fails, so
            // this keeps only named hosts.
            if (connectedHost.ipAddress != null && connectedHost.hostName != null && !connectedHost.hostName.equals(connectedHost.ipAddress)) {
                if (connectedHost.state == 1) {
                    connectedHost.macAddress = ArpTableParser.findMacAddress(connectedHost.ipAddress);
                    if (!StringUtils.isEmpty(connectedHost.macAddress)) {
                        fillDeviceName(connectedHost);
                    }
                    publishProgress(connectedHost);
                }
            }
        }

        return null;
    }

    /**
     * A sub-device name wins over a device's friendly name, and with neither, deviceName stays
     * unset. Both lookups use the MAC uppercased under a fixed locale.
     */
    private void fillDeviceName(HostBean connectedHost) {
        NetworkSubDevice subDevice = WlanDataAccess.getSubDeviceByMac(connectedHost.macAddress.toUpperCase(Locale.US));
        if (subDevice != null) {
            connectedHost.deviceName = subDevice.mName;
        } else {
            final NetworkDevice device = WlanDataAccess.getDeviceByMac(connectedHost.macAddress.toUpperCase(Locale.US));
            if (device != null) {
                connectedHost.deviceName = device.getFriendlyNameIfAvailable();
            }
        }
    }

    /**
     * Emits the low four bytes from high to low, so 3232235777 gives 192.168.1.1.
     */
    private String longToIp(long i) {
        String ipAddress = "";
        for (int j = 3; j > -1; j--) {
            ipAddress += ((i >> (j * 8)) & 0xFF) + ".";
        }
        return ipAddress.substring(0, ipAddress.length() - 1);
    }

    private long ipToLong(String ipAddress) {
        String[] ipAddressInArray = ipAddress.split("\\.");

        int result = Integer.parseInt(ipAddressInArray[0]) * 16777216 + Integer.parseInt(ipAddressInArray[1]) * 65536
                + Integer.parseInt(ipAddressInArray[2]) * 256;
        return Integer.parseInt(ipAddressInArray[3]) + result;
    }
}
