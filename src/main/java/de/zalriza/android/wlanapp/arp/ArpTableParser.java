/*
 * Looks up the kernel ARP cache in /proc/net/arp both ways: findMacAddress maps an IP to a MAC,
 * and findHostUrl maps a MAC to an http URL of its IP. Each call rereads the file and stops at the
 * first matching line.
 */
package de.zalriza.android.wlanapp.arp;

import android.util.Log;

import de.zalriza.fundamentals.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ArpTableParser {


    /**
     *
     * Read ARP cache /proc/net/arp and find MAC address by IP
     *
     * @param ipAddress String IP like "192.168.1.25"
     * @return String MAC address
     */
    public static String findMacAddress(String ipAddress) {
        // Basic sanity checks
        String result = "";
        // A null address gives the empty string, as do no match and a read failure, so callers
        // such as ArpScanTask test for emptiness, not null.
        if(ipAddress == null) {
            Log.e("ArpTableParser", "ip is null");
            return result;
        }

        // Dots are escaped to match literally. Only whole lines with type 0x1, flags 0x2, mask *
        // and a device name match, and group 1 captures the MAC.
        Pattern p = Pattern.compile(String.format("^%s\\s+0x1\\s+0x2\\s+([:0-9a-fA-F]+)\\s+\\*\\s+\\w+$", ipAddress.replace(".", "\\.")));
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/net/arp");
            br = new BufferedReader(fr, 8 * 1024);
            String line;

            while ((line = br.readLine()) != null) {
                Log.d("DEBUG", line);
                Matcher matcher = p.matcher(line);
                if (matcher.matches()) {
                    result = matcher.group(1);
                    break;
                }
            }

        } catch (IOException e) {
            Log.e("ArpTableParser", "Can't open/read file ARP: ", e);
            return result;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                Log.e("ArpTableParser", "", e);
            }
        }

        return result;
    }

    /**
     * Unlike findMacAddress, returns null on no match, read failure or a null macAddress, and does
     * not check the flags column.
     */
    static String findHostUrl(String macAddress) {
        BufferedReader bufferedReader = null;
        String hostUrlToBeReturned = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"), 8 * 1024);
            String line, ipAddress = "", macString = "";
            while ((line = bufferedReader.readLine()) != null) {
                line = line.replaceAll("\\s+", "#");
                String[] splitted = line.split("#");
                // Whitespace runs became #, so the header splits into nine fields and is skipped,
                // and lines of other lengths keep the previous fields.
                if (splitted.length == 6) {
                    ipAddress = splitted[0];
                    macString = splitted[3];
                }

                if (!StringUtils.isEmpty(macString) && macString.equalsIgnoreCase(macAddress)) {
                    hostUrlToBeReturned = "http://" + ipAddress;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("DEBUG", "Can't open/read file ARP: ", e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Log.e("DEBUG", "", e);
            }
        }

        return hostUrlToBeReturned;
    }
}
