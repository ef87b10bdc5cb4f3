// Stand-in for the home router ("the box"): the state it keeps. BoxStandIn answers from it, and its
// Set actions change it. Later parts of the app add fields and actions here and in BoxStandIn.
package de.zalriza.boxstub;

import java.util.ArrayList;
import java.util.List;

/** What the stand-in box knows: login, identity and firmware, Wi-Fi interfaces, hosts, WAN. */
public class BoxState {

    /** TR-064 login of the box (digest auth on its protected actions). */
    public String user = "dslf-config";
    public String password = "box-password";
    /** Answer of X_AVM-DE_GetAnonymousLogin. */
    public boolean anonymousLogin = false;

    // Identity and firmware (descriptions, DeviceInfo GetInfo, jason_boxinfo.xml)
    public String manufacturer = "Zalriza";
    public String model = "Home Box 7000";
    public String friendlyName = "Home Box 7000";
    public String hardware = "226";
    public String firmware = "154.07.29";
    public String revision = "93457";
    /** Gateway MAC, 12 hex digits (an OUI of the vendor's); also the last group of the UDNs. */
    public String serial = "246511000000";
    public String oem = "zalriza";
    public String lang = "de";
    public String country = "049";
    public String annex = "B";
    public String lab = "";
    public long upTime = 3600;

    /** Wi-Fi interfaces 1..n (index 0 is WLANConfiguration:1). */
    public final List<Wlan> wlans = new ArrayList<>();
    /** Host table of the home network. */
    public final List<Host> hosts = new ArrayList<>();
    /** Repeaters of the home network (mesh), each answering on its own loopback address. */
    public final List<Repeater> repeaters = new ArrayList<>();

    // WAN (IGD services)
    public String externalIp = "203.0.113.7";
    public String wanAccessType = "DSL";
    public long upstreamMaxBitRate = 40000000L;
    public long downstreamMaxBitRate = 100000000L;
    public String physicalLinkStatus = "Up";

    public BoxState() {
        wlans.add(new Wlan("HomeNet", "24:65:11:00:00:01", 6, "n", "normal"));
        wlans.add(new Wlan("HomeNet", "24:65:11:00:00:02", 36, "ac", "normal"));
        Wlan guest = new Wlan("HomeNet Guest", "26:65:11:00:00:01", 6, "n", "guest");
        guest.enable = false;
        guest.passphrase = "guest-pass-123";
        wlans.add(guest);
        Host laptop = new Host("11:22:33:44:55:66", "127.0.0.20", "laptop", "802.11");
        hosts.add(laptop);
        hosts.add(new Host("11:22:33:44:55:77", "127.0.0.21", "printer", "Ethernet"));
        Repeater repeater = new Repeater("127.0.0.3", "Repeater 3000", "246511000010", "24:65:11:00:00:11",
                "24:65:11:00:00:12");
        repeaters.add(repeater);
        hosts.add(new Host("24:65:11:00:00:10", repeater.ip, "repeater", "802.11"));
        wlans.get(0).associations.add(new Association(laptop.mac, laptop.ip, 300, 60));
        // the repeater is a station of the box on both bands (with MACs of its mac list); a phone is a
        // station of the repeater
        wlans.get(0).associations.add(new Association(repeater.wlans.get(0).bssid, repeater.ip, 144, 60));
        wlans.get(1).associations.add(new Association(repeater.wlans.get(1).bssid, repeater.ip, 866, 70));
        repeater.wlans.get(0).associations.add(new Association("11:22:33:44:55:88", "127.0.0.22", 72, 45));
    }

    /** One Wi-Fi interface (WLANConfiguration:n). */
    public static class Wlan {
        public boolean enable = true;
        public String ssid;
        public String bssid;
        public int channel;
        public String standard;
        /** "normal" or "guest" (X_AVM-DE_APType). */
        public String apType;
        public String beaconType = "11i";
        public String passphrase = "home-pass-123";
        public final List<Association> associations = new ArrayList<>();

        public Wlan(String ssid, String bssid, int channel, String standard, String apType) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.channel = channel;
            this.standard = standard;
            this.apType = apType;
        }
    }

    /** MACs of the box (its own and its Wi-Fi interfaces'), as the mac list of its fritzbox service gives them. */
    public List<String> macList() {
        List<String> macs = new ArrayList<>();
        macs.add(serial.replaceAll("(..)(?!$)", "$1:"));
        for (Wlan w : wlans) {
            macs.add(w.bssid);
        }
        return macs;
    }

    /** A repeater: its identity, firmware, login and Wi-Fi interfaces. */
    public static class Repeater {
        public String ip;
        public String model;
        public String friendlyName;
        public String hardware = "239";
        public String firmware = "116.07.29";
        public String revision = "94123";
        public String lab = "";
        /** Its MAC, 12 hex digits, as in its UDN and box info. */
        public String serial;
        /** Its TR-064 login (user as the box's). */
        public String password = "box-password";
        /** Its Wi-Fi interfaces, one a BSSID, with their associations. */
        public final List<Wlan> wlans = new ArrayList<>();

        public Repeater(String ip, String model, String serial, String... bssids) {
            this.ip = ip;
            this.model = model;
            this.friendlyName = model;
            this.serial = serial;
            for (int i = 0; i < bssids.length; i++) {
                wlans.add(new Wlan("HomeNet", bssids[i], i == 0 ? 6 : 36, i == 0 ? "n" : "ac", "normal"));
            }
        }
    }

    /** One entry of the host table. */
    public static class Host {
        public String mac;
        public String ip;
        public String name;
        public String interfaceType;
        public boolean active = true;
        public String addressSource = "DHCP";
        public long leaseTimeRemaining = 86400;

        public Host(String mac, String ip, String name, String interfaceType) {
            this.mac = mac;
            this.ip = ip;
            this.name = name;
            this.interfaceType = interfaceType;
        }
    }

    /** A station associated with a Wi-Fi interface. */
    public static class Association {
        public String mac;
        public String ip;
        public boolean authenticated = true;
        public int speed;
        public int signalStrength;

        public Association(String mac, String ip, int speed, int signalStrength) {
            this.mac = mac;
            this.ip = ip;
            this.speed = speed;
            this.signalStrength = signalStrength;
        }
    }
}
