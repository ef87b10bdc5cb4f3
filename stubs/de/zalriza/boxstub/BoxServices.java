// Stand-in for the home router ("the box"): the services and SOAP actions that BoxStandIn offers,
// answered from and written to its BoxState. Later parts of the app add their actions here.
package de.zalriza.boxstub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BoxServices {

    private static final String DSL = "urn:dslforum-org:service:";
    private static final String UPNP = "urn:schemas-upnp-org:service:";
    private static final String PRINTABLE = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`"
            + "abcdefghijklmnopqrstuvwxyz{|}~";

    private BoxServices() {
    }

    static void addDefaults(BoxStandIn box) {
        BoxState s = box.state;
        String tr064 = BoxStandIn.TR064_DEVICE;

        box.service(tr064, DSL + "DeviceInfo:1", "/upnp/control/deviceinfo", "/deviceinfoSCPD.xml")
                .action("GetInfo", false, "NewManufacturerName,NewManufacturerOUI,NewModelName,NewDescription,"
                        + "NewProductClass,NewSerialNumber,NewSoftwareVersion,NewHardwareVersion,NewSpecVersion,"
                        + "NewProvisioningCode,NewUpTime,NewDeviceLog", in -> out(
                        "NewManufacturerName", s.manufacturer, "NewManufacturerOUI", s.serial.substring(0, 6),
                        "NewModelName", s.model, "NewDescription", s.model + " " + s.firmware,
                        "NewProductClass", s.model, "NewSerialNumber", s.serial,
                        "NewSoftwareVersion", s.firmware, "NewHardwareVersion", s.model, "NewSpecVersion", "1.0",
                        "NewProvisioningCode", "", "NewUpTime", s.upTime, "NewDeviceLog", ""))
                .action("GetSecurityPort", true, "NewSecurityPort", in -> out("NewSecurityPort", box.httpsPort()));

        box.service(tr064, DSL + "LANConfigSecurity:1", "/upnp/control/lanconfigsecurity", "/lanconfigsecuritySCPD.xml")
                .action("X_AVM-DE_GetAnonymousLogin", true, "NewX_AVM-DE_AnonymousLoginEnabled",
                        in -> out("NewX_AVM-DE_AnonymousLoginEnabled", s.anonymousLogin))
                .action("X_AVM-DE_GetCurrentUser", false, "NewX_AVM-DE_CurrentUsername",
                        in -> out("NewX_AVM-DE_CurrentUsername", s.user));

        box.service(tr064, DSL + "Hosts:1", "/upnp/control/hosts", "/hostsSCPD.xml")
                .action("GetHostNumberOfEntries", true, "NewHostNumberOfEntries",
                        in -> out("NewHostNumberOfEntries", s.hosts.size()))
                .action("GetGenericHostEntry", true, "NewIndex,NewIPAddress,NewAddressSource,"
                        + "NewLeaseTimeRemaining,NewMACAddress,NewInterfaceType,NewActive,NewHostName", in -> {
                    BoxState.Host h = item(s.hosts, in.get("NewIndex"));
                    return out("NewIPAddress", h.ip, "NewAddressSource", h.addressSource,
                            "NewLeaseTimeRemaining", h.leaseTimeRemaining, "NewMACAddress", h.mac,
                            "NewInterfaceType", h.interfaceType, "NewActive", h.active, "NewHostName", h.name);
                });

        for (int i = 1; i <= s.wlans.size(); i++) {
            addWlan(box, i);
        }

        box.service(BoxStandIn.IGD_DEVICE, UPNP + "WANIPConnection:1", "/igdupnp/control/WANIPConn1", "/igdconnSCPD.xml")
                .action("GetExternalIPAddress", true, "NewExternalIPAddress",
                        in -> out("NewExternalIPAddress", s.externalIp));
        box.service(BoxStandIn.IGD_DEVICE, UPNP + "WANCommonInterfaceConfig:1", "/igdupnp/control/WANCommonIFC1",
                "/igdicfgSCPD.xml")
                .action("GetCommonLinkProperties", true, "NewWANAccessType,NewLayer1UpstreamMaxBitRate,"
                        + "NewLayer1DownstreamMaxBitRate,NewPhysicalLinkStatus", in -> out(
                        "NewWANAccessType", s.wanAccessType, "NewLayer1UpstreamMaxBitRate", s.upstreamMaxBitRate,
                        "NewLayer1DownstreamMaxBitRate", s.downstreamMaxBitRate,
                        "NewPhysicalLinkStatus", s.physicalLinkStatus));

        box.service(BoxStandIn.FRITZBOX_DEVICE, "urn:schemas-any-com:service:fritzbox:1", "/upnp/control/fritzbox",
                "/fboxSCPD.xml")
                .action("GetMaclist", true, "NewMaclist", in -> out("NewMaclist", String.join("-", s.macList())));
    }

    private static void addWlan(BoxStandIn box, int n) {
        BoxState s = box.state;
        box.service(BoxStandIn.TR064_DEVICE, DSL + "WLANConfiguration:" + n, "/upnp/control/wlanconfig" + n,
                "/wlanconfigSCPD" + n + ".xml")
                .action("SetBeaconType", false, "NewBeaconType", in -> {
                    wlan(s, n).beaconType = required(in, "NewBeaconType");
                    return out();
                })
                .action("SetSecurityKeys", false, "NewWEPKey0,NewWEPKey1,NewWEPKey2,NewWEPKey3,NewPreSharedKey,"
                        + "NewKeyPassphrase", in -> {
                    // Only the passphrase is checked and kept; the WEP keys and pre-shared key
                    // sent with it are ignored, while the TR-064 action sets all of them, and
                    // GetSecurityKeys here answers them empty.
                    String passphrase = required(in, "NewKeyPassphrase");
                    if (passphrase.length() < 8 || passphrase.length() > 63) {
                        throw new BoxStandIn.Fault(402, "Invalid Args");
                    }
                    wlan(s, n).passphrase = passphrase;
                    return out();
                })
                .action("SetSSID", false, "NewSSID", in -> {
                    String ssid = required(in, "NewSSID");
                    if (ssid.length() > 32) {
                        throw new BoxStandIn.Fault(402, "Invalid Args");
                    }
                    wlan(s, n).ssid = ssid;
                    return out();
                })
                .action("SetEnable", false, "NewEnable", in -> {
                    // Only "1" enables; the UPnP boolean type also reads "true" and "yes" as true,
                    // and here those switch the interface off.
                    wlan(s, n).enable = "1".equals(required(in, "NewEnable"));
                    return out();
                })
                .action("GetInfo", false, "NewEnable,NewStatus,NewMaxBitRate,NewChannel,NewSSID,NewBeaconType,"
                        + "NewMACAddressControlEnabled,NewStandard,NewBSSID,NewBasicEncryptionModes,"
                        + "NewBasicAuthenticationMode,NewMinCharsSSID,NewMaxCharsSSID,NewAllowedCharsSSID,"
                        + "NewMinCharsPSK,NewMaxCharsPSK,NewAllowedCharsPSK", in -> {
                    BoxState.Wlan w = wlan(s, n);
                    return out("NewEnable", w.enable, "NewStatus", w.enable ? "Up" : "Disabled",
                            "NewMaxBitRate", "Auto", "NewChannel", w.channel, "NewSSID", w.ssid,
                            "NewBeaconType", w.beaconType, "NewMACAddressControlEnabled", false,
                            "NewStandard", w.standard, "NewBSSID", w.bssid, "NewBasicEncryptionModes", "None",
                            "NewBasicAuthenticationMode", "None", "NewMinCharsSSID", 1, "NewMaxCharsSSID", 32,
                            "NewAllowedCharsSSID", PRINTABLE,
                            "NewMinCharsPSK", 8, "NewMaxCharsPSK", 63,
                            "NewAllowedCharsPSK", PRINTABLE);
                })
                .action("GetSecurityKeys", false, "NewWEPKey0,NewWEPKey1,NewWEPKey2,NewWEPKey3,NewPreSharedKey,"
                        + "NewKeyPassphrase", in -> out("NewWEPKey0", "", "NewWEPKey1", "", "NewWEPKey2", "",
                        "NewWEPKey3", "", "NewPreSharedKey", "", "NewKeyPassphrase", wlan(s, n).passphrase))
                .action("GetSSID", false, "NewSSID", in -> out("NewSSID", wlan(s, n).ssid))
                .action("GetBSSID", false, "NewBSSID", in -> out("NewBSSID", wlan(s, n).bssid))
                .action("GetTotalAssociations", false, "NewTotalAssociations",
                        in -> out("NewTotalAssociations", wlan(s, n).associations.size()))
                .action("GetGenericAssociatedDeviceInfo", false, "NewAssociatedDeviceIndex,"
                        + "NewAssociatedDeviceMACAddress,NewAssociatedDeviceIPAddress,NewAssociatedDeviceAuthState,"
                        + "NewX_AVM-DE_Speed,NewX_AVM-DE_SignalStrength", in -> {
                    BoxState.Association a = item(wlan(s, n).associations, in.get("NewAssociatedDeviceIndex"));
                    return out("NewAssociatedDeviceMACAddress", a.mac, "NewAssociatedDeviceIPAddress", a.ip,
                            "NewAssociatedDeviceAuthState", a.authenticated, "NewX_AVM-DE_Speed", a.speed,
                            "NewX_AVM-DE_SignalStrength", a.signalStrength);
                })
                .action("GetSpecificAssociatedDeviceInfo", false, "NewAssociatedDeviceMACAddress,"
                        + "NewAssociatedDeviceIPAddress,NewAssociatedDeviceAuthState,NewX_AVM-DE_Speed,"
                        + "NewX_AVM-DE_SignalStrength", in -> {
                    for (BoxState.Association a : wlan(s, n).associations) {
                        if (a.mac.equalsIgnoreCase(in.get("NewAssociatedDeviceMACAddress"))) {
                            return out("NewAssociatedDeviceIPAddress", a.ip, "NewAssociatedDeviceAuthState",
                                    a.authenticated, "NewX_AVM-DE_Speed", a.speed,
                                    "NewX_AVM-DE_SignalStrength", a.signalStrength);
                        }
                    }
                    throw new BoxStandIn.Fault(714, "NoSuchEntryInArray");
                })
                .action("X_AVM-DE_GetWLANExtInfo", false, "NewX_AVM-DE_APEnabled,NewX_AVM-DE_APType,"
                        + "NewX_AVM-DE_TimeoutActive,NewX_AVM-DE_Timeout,NewX_AVM-DE_TimeRemain,"
                        + "NewX_AVM-DE_NoForcedOff,NewX_AVM-DE_UserIsolation,NewX_AVM-DE_EncryptionMode,"
                        + "NewX_AVM-DE_LastChangedStamp", in -> {
                    BoxState.Wlan w = wlan(s, n);
                    return out("NewX_AVM-DE_APEnabled", w.enable, "NewX_AVM-DE_APType", w.apType,
                            "NewX_AVM-DE_TimeoutActive", false, "NewX_AVM-DE_Timeout", 0,
                            "NewX_AVM-DE_TimeRemain", 0, "NewX_AVM-DE_NoForcedOff", false,
                            "NewX_AVM-DE_UserIsolation", "guest".equals(w.apType),
                            "NewX_AVM-DE_EncryptionMode", w.beaconType, "NewX_AVM-DE_LastChangedStamp", 0);
                });
    }

    private static BoxState.Wlan wlan(BoxState s, int n) {
        return s.wlans.get(n - 1);
    }

    private static String required(Map<String, String> in, String name) throws BoxStandIn.Fault {
        String value = in.get(name);
        if (value == null) {
            throw new BoxStandIn.Fault(402, "Invalid Args");
        }
        return value;
    }

    private static <T> T item(List<T> list, String index) throws BoxStandIn.Fault {
        try {
            return list.get(Integer.parseInt(index));
        } catch (RuntimeException e) {
            throw new BoxStandIn.Fault(713, "SpecifiedArrayIndexInvalid");
        }
    }

    private static Map<String, Object> out(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }
}
