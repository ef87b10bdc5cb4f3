/*
 * Discovers the devices that answer two SSDP searches on the current Wi-Fi and stores them, with
 * their MAC lists, as network devices and sub-devices in the app database. discoverDevices, run in
 * the background by the AsyncTask, settles the gateway MAC, loads the scan results and the update
 * checker, records the connected access point, then multicasts the searches and handles each
 * answer until two quiet seconds pass. Each matching answer goes through saveNetworkDevice, which
 * enriches the record with box info, update checks and a TR-064 link query, and then through
 * saveMacListDevices, which turns the device's MAC list into sub-devices. When box info is passed
 * in, stored devices of that gateway that never answer get a missing-answer count and are deleted
 * at the third miss. A static counter tracks running tasks so hasActiveTasks can tell callers
 * whether discovery is in progress.
 */
package de.zalriza.android.wlanapp.arp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.model.CommonLinkProperties;
import de.zalriza.android.tr064.soap.SoapSettings;
import de.zalriza.android.tr064.wanconnection.CommonLinkPropertiesRequest;
import de.zalriza.android.tr064.tls.CertificateProvider;
import de.zalriza.android.tr064.updatecheck.UpdateCheckClient;
import de.zalriza.android.tr064.updatecheck.model.jason.UpdateCheckResult;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.models.UpnpDevice;
import de.zalriza.android.wlanapp.utils.MacListRequest;
import de.zalriza.android.wlanapp.utils.UpdateChecker;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.oui.MacVendors;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Takes an optional box info, publishes no progress and returns nothing; all results end up in the
 * database.
 */
public class DiscoverNetworkDevicesTask extends AsyncTask<JasonBoxinfo, Void, Void> {

   /**
    * Upper-cased BSSID fixed at construction; isBssidChanged compares the live connection against
    * it, and applyConnectedWifi only acts when they match.
    */
   private final String bssid;
   /**
    * Set when saveNetworkDevice stores a UUID not yet in the database or when saveUnknownDevice
    * stores a placeholder device; read at the end of discoverDevices to trigger the device-count
    * event.
    */
   private                boolean newDeviceFound       = false;
   private WifiManager                  wifiManager;
   /**
    * Built and refreshed once per run before any answer is handled; updateLaborUpdateFlag queries
    * it for every repeater or powerline device.
    */
   private UpdateChecker                laborUpdateChecker;
   /**
    * Scan results keyed by upper-cased BSSID; they must be loaded before applyConnectedWifi and
    * before any answer is handled, since both look up sub-device MACs here.
    */
   private Map<String, ScanResult>      scanResultsByBssid;
   /**
    * Shared by every instance: incremented when discoverDevices starts and decremented on each
    * exit path that discoverDevices handles.
    */
   private static AtomicInteger activeTasks  = new AtomicInteger(0);

   /**
    * @param bssid BSSID of the wifi the discovery is started for; answers received after a wifi change are ignored
    */
   protected DiscoverNetworkDevicesTask(String bssid) {
      // A null bssid throws here. The rejected BSSIDs only cause a warning; the task is still
      // built, and answers are later kept only while the live BSSID equals this value.
      this.bssid = bssid.toUpperCase(Locale.US);
      Logger.logDebug("DiscoverNetworkDevicesTask created with bssid: " + this.bssid);
      if ("02:00:00:00:00:00".equals(this.bssid) || "00:00:00:00:00:00".equals(this.bssid)) {
         Logger.logWarn("WifiTopology", "Invalid BSSID detected (" + this.bssid + ")! Device discovery may not work.");
      }
   }

   /**
    * All work happens in discoverDevices; the task publishes no progress and always returns null.
    */
   @SuppressLint("WifiManagerLeak")
   @Override
   protected Void doInBackground(JasonBoxinfo... params) {
      return discoverDevices(params);
   }

   /**
    * Accepts an answer only when it carries a location URL, a UUID and a MAC, and its URN is one
    * of the two search targets sent or ends with aura.xml; any other UPnP device replying to the
    * multicast is dropped by handleSsdpAnswer.
    */
   private static boolean isFritzDevice(final UpnpDevice device) {
      final String urn = device.getUrn();
      return !StringUtils.isEmpty(device.getLocationUrl())
            && !StringUtils.isEmpty(device.getUuid())
            && !StringUtils.isEmpty(device.getMacA())
            && ("urn:schemas-upnp-org:device:fritzbox:1".equals(urn)
                  || "urn:schemas-any-com:service:aura:1".equals(urn)
                  || urn.endsWith("aura.xml"));
   }

   /**
    * True while at least one discoverDevices call, in any instance, has started and not yet
    * decremented the counter.
    */
   public static boolean hasActiveTasks() {
      return activeTasks.get() > 0;
   }

   /**
    * Fetches box info from the answer's location URL; on failure it logs and returns null, which
    * callers treat as no box info rather than as an error.
    */
   private static JasonBoxinfo fetchBoxInfo(UpnpDevice upnpDevice) {
      Logger.logDebug("WifiTopology", "Get JasonBoxInfo for " + upnpDevice.getModelName() + "(" + upnpDevice.getLocationUrl() + ")");
      JasonBoxinfo jasonBoxinfo = JasonBoxinfo.fetchFromUri(Uri.parse(upnpDevice.getLocationUrl()), 0);
      if (jasonBoxinfo == null) {
         Logger.logError("WifiTopology", "ERROR -> Failed to get JasonBoxInfo for " + upnpDevice.getModelName());
      }
      return jasonBoxinfo;
   }

   /**
    * ScanResult.frequency is in MHz, so 2437 counts as 2.4 GHz and 5180 as 5 GHz; a null result,
    * meaning the MAC was not in the scan, counts as not 5 GHz.
    */
   private static boolean is5GhzResult(final ScanResult hotspot) {
      return hotspot != null && hotspot.frequency > 2500;
   }

   private static boolean isGuestMac(final String mac) {
      return MacVendors.isGuestMac(mac);
   }

   /**
    * Builds a standard SSDP M-SEARCH for the upnp-org device URN; MX:2 lets responders delay their
    * reply up to two seconds, which fits inside the two-second receive timeout. The destination
    * comes from Endpoints.host and Endpoints.port applied to the standard multicast group and
    * port.
    */
   private static DatagramPacket createFritzSearchPacket() throws UnknownHostException {
      byte[] fbLuaDiscoverMsg = ("M-SEARCH * HTTP/1.1\r\n" +
                                 "HOST:239.255.255.250:1900\r\n" +
                                 "MAN:\"ssdp:discover\"\r\n" +
                                 "ST:urn:schemas-upnp-org:device:fritzbox:1\r\n" +
                                 "MX:2\r\n" +
                                 "\r\n").getBytes();
      int msgLength = fbLuaDiscoverMsg.length;
      return new DatagramPacket(fbLuaDiscoverMsg,
                                msgLength,
                                InetAddress.getByName(Endpoints.host("239.255.255.250")),
                                Endpoints.port(1900));
   }

   /**
    * Same request as createFritzSearchPacket, but searching for the aura service URN, which
    * isFritzDevice also accepts.
    */
   private static DatagramPacket createAuraSearchPacket() throws UnknownHostException {
      byte[] auraDiscoverMsg = ("M-SEARCH * HTTP/1.1\r\n" +
                                "HOST:239.255.255.250:1900\r\n" +
                                "MAN:\"ssdp:discover\"\r\n" +
                                "ST:urn:schemas-any-com:service:aura:1\r\n" +
                                "MX:2\r\n" +
                                "\r\n").getBytes();
      int msgLength = auraDiscoverMsg.length;
      return new DatagramPacket(auraDiscoverMsg,
                                msgLength,
                                InetAddress.getByName(Endpoints.host("239.255.255.250")),
                                Endpoints.port(1900));
   }

   /**
    * Runs the whole discovery: picks the gateway MAC, prepares shared state, searches, then ages
    * the devices that did not answer. The counter goes up first so hasActiveTasks is true during
    * the run; the early return and the normal end both decrement it. IOException and
    * RuntimeException, including the one an empty params array causes, are logged and end the run.
    */
   @SuppressLint("WifiManagerLeak")
   protected Void discoverDevices(JasonBoxinfo... params) {
      Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());
      activeTasks.incrementAndGet();
      try {
         wifiManager = (WifiManager) WlanApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
         JasonBoxinfo boxinfo = params != null ? params[0] : null;
         String gatewayMac;

         Map<String, NetworkDevice> forgottenDevices = new HashMap<>();
         // With box info, its formatted serial becomes the gateway MAC and the stored devices of
         // that gateway become the candidates for missing-answer counting; without it the
         // candidate map stays empty, so no stored device is aged in this run.
         if(boxinfo != null) {
            gatewayMac = boxinfo.getFormattedSerial().toUpperCase(Locale.US);
            forgottenDevices = WlanDataAccess.getDevicesMapByGatewayMac(gatewayMac);
            Logger.logDebug("WifiTopology", "Using gateway MAC address from JasonBoxInfo: " + gatewayMac);
         }
         else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Without box info the BSSID is the only source for the gateway MAC; a missing BSSID
            // or the rejected value stops the run before any state is touched.
            if(wifiInfo == null || wifiInfo.getBSSID() == null || "02:00:00:00:00:00".equals(wifiInfo.getBSSID())) {
               Logger.logDebug("WifiTopology", "No (valid) Gateway Mac-Address found!");
               activeTasks.decrementAndGet();
               return null;
            }

            // If the connected access point is already stored as a sub-device, for example a MAC
            // taken from a discovered device's MAC list, its recorded gateway MAC is used instead
            // of the BSSID itself.
            NetworkSubDevice subDevice = WlanDataAccess.getSubDeviceByMac(wifiInfo.getBSSID().toUpperCase(Locale.US));
            // In order to make sure the correct gateway MAC is used
            if (subDevice == null) {
               gatewayMac = wifiInfo.getBSSID().toUpperCase(Locale.US);
               Logger.logDebug("WifiTopology", "Using BSSID as gateway MAC address: " + gatewayMac);
            }
            else {
               gatewayMac = subDevice.getGatewayMacA();
               Logger.logDebug("WifiTopology", "Using gateway MAC address from NetworkSubDevice: " + gatewayMac);
            }
         }

         // These three steps must come before applyConnectedWifi and the SSDP search: both read
         // scanResultsByBssid, and saveNetworkDevice reads laborUpdateChecker.
         scanResultsByBssid = loadScanResults();
         laborUpdateChecker = new UpdateChecker();
         laborUpdateChecker.refreshReleases();

         applyConnectedWifi(gatewayMac);

         // Returns the candidates whose UUID never arrived in a kept answer; reportMissingDevices
         // ages them.
         HashMap<String, NetworkDevice> portalDevices = searchSsdpAnswers(gatewayMac, forgottenDevices);
         reportMissingDevices(portalDevices);
         // The device count is tracked only when this run stored at least one new device.
         if (newDeviceFound) {
            long deviceCount = WlanDataAccess.countDevicesByGatewayMac(gatewayMac);
            TrackingHelper.trackEvent("Geräte", "Geräteanzahl", String.valueOf(deviceCount), deviceCount);
         }
         Logger.logDebug("WifiTopology", "End DiscoverNetworkDevicesTask");
      }
      catch (IOException | RuntimeException e) {
          Logger.logError("WifiTopology", "GetMacList konnte nicht abgerufen werden - " + e.getMessage());
      }
      activeTasks.decrementAndGet();
      return null;
   }

   /**
    * Each device left over gets its missing-answer count raised by one and is deleted once it
    * reaches 3, otherwise saved with the new count. Example: a device stored with count 2 that
    * stays silent goes to 3 and is deleted; one with count 0 goes to 1 and is kept.
    */
   private void reportMissingDevices(HashMap<String, NetworkDevice> devicesMissingAnswerCountZero) {
      Logger.logDebug("WifiTopology", "Network devices which didn't answer:");
      final Iterator<NetworkDevice> remainingDevices = devicesMissingAnswerCountZero.values().iterator();

      NetworkDevice oldDevice;
      while(remainingDevices.hasNext()) {
         oldDevice = remainingDevices.next();
         Logger.logDebug(oldDevice.toString());
         ++oldDevice.mMissingUpnpAnswerCount;
         if (oldDevice.mMissingUpnpAnswerCount >= 3) {
            oldDevice.delete();
            Logger.logDebug("WifiTopology", "3 Missing UPnP Answers! Deleted " + oldDevice.mModelName + " (" + oldDevice.getMacA() + ")");
         } else {
            oldDevice.save();
         }
      }
   }

   /**
    * Sends the searches, then reads answers on the same socket until one receive waits 2000 ms
    * with nothing arriving; every packet restarts that wait, so a busy network lengthens the loop.
    * The timeout exception is the normal exit; any other IOException propagates after finally
    * closes the socket.
    */
   private HashMap<String, NetworkDevice> searchSsdpAnswers(String gatewayMac, Map<String, NetworkDevice> forgottenDevices) throws IOException {
      final HashMap<String, NetworkDevice> unseenDevices = new HashMap(forgottenDevices); // copy map to keep original untouched!
      final DatagramSocket socket = new DatagramSocket();
      try {
         socket.setReuseAddress(true);
         socket.setSoTimeout(2000);
         Logger.logDebug("WifiTopology", "Send ssdp requests into network");
         sendSearchRequests(socket);
         Logger.logDebug("WifiTopology", "Waiting for answers...");
         do {
            // DatagramSocket.receive truncates answers longer than 1000 bytes and discards the
            // rest.
            byte[] buffer = new byte[1000];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            handleSsdpAnswer(gatewayMac, packet, unseenDevices);
         } while (true);
      } catch (SocketTimeoutException date) {
         Logger.logDebug("WifiTopology", "Waiting for answers finished");
      } finally {
         socket.disconnect();
         socket.close();
      }
      return unseenDevices;
   }

   private void sendSearchRequests(DatagramSocket socket) throws IOException {
      // Three rounds, 500 ms apart, each sending both search packets: six datagrams over about one
      // second, so a single lost datagram does not hide a device.
      for (int i = 0; i < 3; i++) {
         if (i > 0) {
            // pause between the repeated requests
            try {
               Thread.sleep(500);
            } catch (InterruptedException e) {
               // On interrupt the flag is restored and sending stops early; the receive loop still
               // runs afterwards.
               Thread.currentThread().interrupt();
               return;
            }
         }
         socket.send(createFritzSearchPacket());
         socket.send(createAuraSearchPacket());
      }
   }

   /**
    * Parses one datagram; answers that fail isFritzDevice are ignored silently. The UUID leaves
    * the missing-answer candidates before the MAC list and box info are fetched, so a device that
    * answers but whose later fetches fail is not counted as missing. Answers arriving after the
    * wifi changed are skipped entirely and keep the device a candidate. An IOException from
    * parsing or saving is logged and the loop goes on.
    */
   private void handleSsdpAnswer(String gatewayMac, DatagramPacket packet, HashMap<String, NetworkDevice> unseenDevices) {
      try {
         UpnpDevice device = new UpnpDevice(packet);
         if (isFritzDevice(device)) {
            Logger.logDebug("WifiTopology", "Handle UPnPDevice - " + device.getModelName());
            if (!isBssidChanged()) {
               // remove device from list which includes devices without answer
               unseenDevices.remove(device.getUuid());

               // fetchMacList returns an empty array on failure, which then produces no
               // sub-devices.
               String macList[] = fetchMacList(device);
               final NetworkDevice networkDevice = saveNetworkDevice(device, gatewayMac, macList, fetchBoxInfo(device));
               saveMacListDevices(macList, networkDevice);
            } else {
               Logger.logError("ERROR -> SSDP Antwort mit gewechselter BSSID");
               TrackingHelper.trackEvent("Error", "handleUPnPDevice BSSID gewechselt");
            }
         }
      } catch (IOException e) {
         Logger.logError("WifiTopology", "Ssdp answer couldn't be handled", e);
      }
   }

   /**
    * Missing connection info counts as a change, so answers are dropped whenever the BSSID cannot
    * be read.
    */
   private boolean isBssidChanged() {
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      if(wifiInfo != null && wifiInfo.getBSSID() != null) {
         String currentBssid = wifiInfo.getBSSID().toUpperCase(Locale.US);
         // Gateway changed?
         return !bssid.equals(currentBssid);
      }
      return true;
   }

   /**
    * Keys are upper-cased so lookups by the upper-cased MACs used elsewhere match; when two
    * results share a BSSID the later one wins, and a null normalized list yields an empty map.
    */
   private HashMap<String,ScanResult> loadScanResults() {
      List<ScanResult> scanResults = WifiUtils.normalizeScanResults(wifiManager.getScanResults());
      HashMap<String, ScanResult> scanResultsByBssid = new HashMap<>();
      if(scanResults != null) {
         for (ScanResult scanResult : scanResults) {
            scanResultsByBssid.put(scanResult.BSSID.toUpperCase(Locale.US), scanResult);
         }
      }
      return scanResultsByBssid;
   }

   /**
    * Records the access point the phone is on. Nothing happens without connection info, or when
    * the live BSSID differs from the one this task was created for.
    */
   private void applyConnectedWifi(String gatewayMacA) {
      final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      if(wifiInfo == null || wifiInfo.getBSSID() == null)
      {
         return;
      }

      String currentBssid = wifiInfo.getBSSID().toUpperCase(Locale.US);
      if(StringUtils.isEmpty(currentBssid) || bssid.equalsIgnoreCase(currentBssid)) {
         // apply currently connected wifi (only if it is not already processed)
         Logger.logDebug("WifiTopology", "Apply current connected wifi with BSSID: " + currentBssid + " and gateway: " + gatewayMacA);
         if (!"00:00:00:00:00:00".equalsIgnoreCase(currentBssid) && !"02:00:00:00:00:00".equalsIgnoreCase(currentBssid)) {
            currentBssid = currentBssid.toUpperCase(Locale.US);
            final ScanResult scanResult = scanResultsByBssid.get(currentBssid);
            final NetworkSubDevice subDevice = WlanDataAccess.getSubDeviceByMac(currentBssid);

            if (subDevice == null) {
               Logger.logDebug("WifiTopology", "No NetworkSubDevice found for: " + currentBssid);
               // Unknown access point: a placeholder device keyed by the BSSID plus a sub-device
               // pointing at that same MAC, with no name and not marked as repeater. If a later
               // MAC list contains this BSSID, saveSubDevice deletes the placeholder device and
               // relinks the sub-device.
               saveUnknownDevice(currentBssid, gatewayMacA);
               saveNetworkSubDevice(currentBssid, scanResult, gatewayMacA, currentBssid, "", false);
            } else {
               Logger.logDebug("WifiTopology", "NetworkSubDevice already handled");
               // Known sub-device: only a linked placeholder device is refreshed; devices found
               // through SSDP are left to the search.
               NetworkDevice networkDevice = WlanDataAccess.getDeviceByMac(subDevice.getNetworkDeviceMacA());
               if (networkDevice != null && networkDevice.isUnknownDevice()) {
                  updateUnknownDevice(networkDevice, gatewayMacA);
               }
            }
         } else {
            Logger.logWarn("WifiTopology", "Invalid BSSID detected (" + currentBssid + ")! No NetworkDevice will be created for this BSSID.");
         }
      }
   }

   /**
    * Merges one answer into the record stored under its UUID and saves it. Order matters:
    * checkForUpdate may set mNewVersion, updateVersionInfo overwrites it when the firmware version
    * changed, and the labor flag is decided after both. The IOException comes only from
    * resolveLocationUrl failing to build the location URL.
    */
   private NetworkDevice saveNetworkDevice(UpnpDevice upnpDevice, String gatewayMacA, String[] macList, JasonBoxinfo upnpBoxinfo) throws IOException {
      Logger.logDebug("WifiTopology", "Saving NetworkDevice " + upnpDevice.getModelName() + ", GatewayMacA: " + gatewayMacA);
      boolean hasLab = false;
      String revision = "";

      NetworkDevice deviceFromDb = WlanDataAccess.getDeviceByUuid(upnpDevice.getUuid());
      final NetworkDevice networkDevice = new NetworkDevice(deviceFromDb);

      // Without box info, hasLab stays false, the revision stays empty and the hardware id keeps
      // its stored value.
      if(upnpBoxinfo != null) {
         hasLab = !StringUtils.isEmpty(upnpBoxinfo.getLab());
         revision = upnpBoxinfo.getRevision();
         networkDevice.mHardwareId = upnpBoxinfo.getHw();
      }
      checkForUpdate(upnpBoxinfo, networkDevice);

      networkDevice.mUUID = upnpDevice.getUuid();
      networkDevice.mModelName = upnpDevice.getModelName();

      networkDevice.setMacA(upnpDevice.getMacA());

      // Only answers to the upnp-org device URN set the friendly name and get a redirect-resolved
      // URL; aura answers keep the raw location URL.
      if("urn:schemas-upnp-org:device:fritzbox:1".equals(upnpDevice.getUrn())) {
         networkDevice.mFriendlyName = upnpDevice.getFriendlyName();
         networkDevice.mLocationUrl = resolveLocationUrl(upnpDevice);
      }
      else {
         networkDevice.mLocationUrl = upnpDevice.getLocationUrl();
      }

      networkDevice.setGatewayMacA(gatewayMacA);
      updateVersionInfo(upnpBoxinfo, networkDevice);
      networkDevice.mIsAvmProduct = MacVendors.isKnownMac(upnpDevice.getMacA());
      networkDevice.setMacList(macList);
      updateLaborUpdateFlag(networkDevice, hasLab, revision);
      updateTr064LinkProperties(networkDevice);
      WlanDataAccess.save(networkDevice);

      // deviceFromDb is null only for a UUID never stored before, which counts as a new device for
      // tracking.
      if (deviceFromDb == null) {
         TrackingHelper.trackEvent("Geräte", networkDevice.mModelName);
         newDeviceFound = true;
      }

      Logger.logDebug("WifiTopology", "\u2500┬─> " + networkDevice.toString());

      return networkDevice;
   }

   /**
    * Queries WAN link properties only for a gateway flagged mIsAvmProduct that has a location URL.
    * Any exception, including the one a null link status causes in isLinkStateUp, is logged and
    * leaves the WAN fields as they were; finally closes the session id even when it is still 0
    * because opening failed.
    */
   private void updateTr064LinkProperties(NetworkDevice networkDevice) {
      if (networkDevice.isAvmProduct() && !StringUtils.isEmpty(networkDevice.mLocationUrl) && networkDevice.isGateway()) {
         final String host = networkDevice.getIp();
         final int port = networkDevice.getPort();
         int connectionId = 0;
         try {
            connectionId =  Tr064Session.open(host, 0, port, null, null, null, false, true, false);
            final CommonLinkProperties commonLinkProperties = new CommonLinkPropertiesRequest(connectionId).buildEnvelope();
            if (commonLinkProperties != null && isLinkStateUp(commonLinkProperties.getLinkStatus())){
               networkDevice.mBitrateWanDownstream = commonLinkProperties.getDownstreamBitRate();
               networkDevice.mBitrateWanUpstream = commonLinkProperties.getUpstreamBitRate();
               networkDevice.mIsLinkUp = true;
               networkDevice.mLinkType = NetworkDevice.getLinkTypeFromModelname(networkDevice);
            }
            else {
               // Bit rates of -1 and link type Other mark a link that is down or returned no
               // properties.
               networkDevice.mBitrateWanDownstream = -1;
               networkDevice.mBitrateWanUpstream = -1;
               networkDevice.mIsLinkUp = false;
               networkDevice.mLinkType = "Other";
            }
         } catch (Exception e) {
            Log.e("", "", e);
         }
         finally {
            Tr064Session.close(connectionId);
         }
      }
   }

   /**
    * Case-insensitive match, so UP and Up both count as up.
    */
   private boolean isLinkStateUp(String linkStatus) {
      return StringUtils.areEqual(linkStatus.toLowerCase(), "Up".toLowerCase());
   }

   /**
    * Follows the redirect of jason_boxinfo.xml to find the address of the box.
    */
   private String resolveLocationUrl(UpnpDevice upnpDevice) throws IOException {
      String ip;
      URL upnpHostUrl = new URL(upnpDevice.getLocationUrl());
      try {
         Uri.Builder builder = new Uri.Builder();
         Uri jasonUri = builder.scheme("http").encodedAuthority(upnpHostUrl.getHost() + ":" + Endpoints.port(80)).appendPath("jason_boxinfo.xml").build();
         URL url = new URL(jasonUri.toString());
         HttpURLConnection connection = (HttpURLConnection) url.openConnection();
         // Redirects stay unfollowed so the target address can be read from the Location header
         // instead of being loaded.
         connection.setInstanceFollowRedirects(false);
         connection.connect();
         connection.getInputStream().close();
         ip = connection.getHeaderField("Location");
         if (StringUtils.isEmpty(ip)) {
            ip = upnpHostUrl.toString();
         }
      } catch (final Exception e) {
         Logger.logError("parse redirected ip address failed: " + e.getMessage());
         ip = upnpHostUrl.getHost();
      }
      return ip;
   }

   /**
    * The flag is reset first, so it is only true when this run finds a labor update. The checker
    * is asked only when no regular update is known, the box info has no lab value, and the device
    * is a repeater or powerline device flagged mIsAvmProduct.
    */
   private void updateLaborUpdateFlag(NetworkDevice networkDevice, boolean hasLab, String revision) {
      networkDevice.setLaborUpdateAvailable(false);
      if (!networkDevice.isUpdateAvailable() && !hasLab) {
         // labor Update are only available for Avm repeaters or powerline
         if (networkDevice.isAvmProduct() && networkDevice.isRepeaterOrPowerline()) {
            boolean isUpdateAvailable = laborUpdateChecker.isUpdateAvailable(networkDevice.mModelName, revision);
            networkDevice.setLaborUpdateAvailable(isUpdateAvailable);
         }
      }
   }

   /**
    * Runs the online check at most once per week and only with box info. The age is counted in
    * whole days: a check 8.5 days ago gives 8, above 7, so it runs again; one 7.9 days ago gives 7
    * and is skipped. A timestamp of 0 means never checked.
    */
   private void checkForUpdate(JasonBoxinfo jasonBoxinfo, NetworkDevice networkDevice) {
      if (jasonBoxinfo != null) {
         long now = System.currentTimeMillis();
         long difference = (now - networkDevice.mLastUpdateCheckTimestamp) / (1000L * 60L * 60L * 24L);
         if (networkDevice.mLastUpdateCheckTimestamp == 0L || difference > 7) {
            Logger.logDebug("WifiTopology", "Check if update is available for " + jasonBoxinfo.getName() + " with version " + jasonBoxinfo.getFirmwareVersion());
            UpdateCheckResult result = null;
            try {
               UpdateCheckClient updateCheckClient = new UpdateCheckClient();
               result = updateCheckClient.checkForUpdate("FRITZ!App WLAN Android", jasonBoxinfo);
            } catch(NullPointerException e) {
               Logger.logDebug("WifiTopology", e.getMessage());
            }
            if (result != null) {
               networkDevice.mLastUpdateCheckTimestamp = System.currentTimeMillis();
               if (result.getFound()) {
                  Logger.logDebug("WifiTopology", "Update available for " + jasonBoxinfo.getName() + " - current version: " + jasonBoxinfo.getFirmwareVersion() + " new version: " + result.getVersion());
                  networkDevice.mNewVersion = result.getVersion();
               }
               else {
                  Logger.logDebug("WifiTopology", "No update available for " + jasonBoxinfo.getName() + ". (jason) current version: " + jasonBoxinfo.getFirmwareVersion() + ". (update result) new version: " + result.getVersion());
                  // With no update found, mNewVersion is set to the current version from box info.
                  networkDevice.mNewVersion = jasonBoxinfo.getVersion();
               }
            }
            else {
               Logger.logDebug("WifiTopology", "No Update check result for " + jasonBoxinfo.getName());
            }
         }
         else {
            Logger.logDebug("WifiTopology", "Update check skipped for " + jasonBoxinfo.getName());
         }
      }
   }

   /**
    * Without box info the version is cleared. Otherwise a stored version that differs from the
    * box's version moves the box version into mNewVersion: stored 7.50 and box 7.57 give
    * mNewVersion 7.57 and mVersion 7.57. A null stored version is only set.
    */
   private void updateVersionInfo(JasonBoxinfo jasonBoxinfo, NetworkDevice networkDevice) {
      if (jasonBoxinfo == null) {
         networkDevice.mVersion = "";
         return;
      }
      if (networkDevice.mVersion != null && !jasonBoxinfo.getVersion().equals(networkDevice.mVersion)) {
         networkDevice.mNewVersion = jasonBoxinfo.getVersion();
      }
      networkDevice.mVersion = jasonBoxinfo.getVersion();
   }

   /**
    * Creates a placeholder device for an access point no discovered device has listed; its MAC
    * list holds only its own upper-cased MAC and its URL is resolved only if it is a gateway.
    */
   private void saveUnknownDevice(String macA, String gatewayMacA) {
      NetworkDevice networkDevice = new NetworkDevice();
      networkDevice.setMacA(macA);
      networkDevice.setGatewayMacA(gatewayMacA);
      networkDevice.mIsAvmProduct = MacVendors.isKnownMac(macA);
      networkDevice.setMacList(new String[]{macA.toUpperCase(Locale.US)});
      networkDevice.mModelName = "unknown_device_model";
      networkDevice.mLocationUrl = resolveGatewayUrl(networkDevice);
      WlanDataAccess.save(networkDevice);
      newDeviceFound = true;
      TrackingHelper.trackEvent("Geräte", "Unbekanntes Gerät");
      Logger.logDebug("WifiTopology", "Save unknown wifi device " + networkDevice.toString());
   }

   /**
    * Refreshes the URL and replaces the gateway MAC only when both the stored and the new value
    * are non-empty and differ case-insensitively; an empty stored gateway MAC stays empty.
    */
   private void updateUnknownDevice(NetworkDevice networkDevice, String gatewayMacA) {
      networkDevice.mLocationUrl = resolveGatewayUrl(networkDevice);
      if(!StringUtils.isEmpty(networkDevice.getGatewayMacA()) && !StringUtils.isEmpty(gatewayMacA)) {
         if (!networkDevice.getGatewayMacA().equalsIgnoreCase(gatewayMacA)) {
            networkDevice.setGatewayMacA(gatewayMacA);
         }
      }

      WlanDataAccess.update(networkDevice);
      Logger.logDebug("WifiTopology", "Update unknown wifi device " + networkDevice.toString());
   }

   private String resolveGatewayUrl(NetworkDevice networkDevice) {
      String ip = null;
      if(networkDevice.isGateway()) {
         ip = ArpTableParser.findHostUrl(networkDevice.getMacA());
         if(StringUtils.isEmpty(ip)) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
               ip = "http://" + WifiUtils.ipv4ToString(dhcpInfo.gateway);
            }
         }
      }
      return ip;
   }

   /**
    * Skips the device's own MAC by exact string comparison before any upper-casing; every other
    * entry becomes or refreshes a sub-device.
    */
   private void saveMacListDevices(String[] macList, NetworkDevice networkDevice) {
      if(networkDevice != null) {
         for (String macA : macList) {
            // skip the device's own MAC
            if (!macA.equals(networkDevice.getMacA())) {
               saveSubDevice(macA, networkDevice);
            }
         }
      }
   }

   /**
    * Reads the device's MAC list over a TR-064 session built from its location URL; any failure is
    * logged and yields an empty array, and the session is closed in every case.
    */
   private String[] fetchMacList(UpnpDevice upnpDevice) {
      String macList[] = new String[0];
      int connectionId = 0;
      try {
         Logger.logDebug("WifiTopology", "Get Mac-List for " + upnpDevice.getModelName());
         SoapSettings soapSettings = createConnectionSettings(new URL(upnpDevice.getLocationUrl()));
         connectionId =  Tr064Session.open(soapSettings);
         MacListRequest macListRequest = new MacListRequest(connectionId);
         macList = macListRequest.buildEnvelope();
      } catch (IOException | Tr064Exception e) {
         Logger.logError("WifiTopology", "GetMacList action failed", e);
      }
      finally {
         Tr064Session.close(connectionId);
      }
      return macList;
   }

   /**
    * Plain connection settings taken from the location URL's host and port: not secure and not
    * authenticated.
    */
   private SoapSettings createConnectionSettings(final URL url) {
      return new SimpleUrlConnectionSettings(url);
   }

   private void saveSubDevice(String macA, NetworkDevice networkDevice) {
      // Upper-casing first keeps the database and scan-result lookups consistent with their
      // upper-cased keys.
      macA = macA.toUpperCase(Locale.US);

      // delete /NetworkDevice/ by macA.
      // Because if this NetworkDevice exists as a SubDevice -> it will be deleted from db.
      deleteNetworkDeviceByMac(macA);

      NetworkSubDevice subDevice = WlanDataAccess.getSubDeviceByMac(macA);
      // Null when the MAC is not among this run's scan results.
      ScanResult scanResult = scanResultsByBssid.get(macA);
      if(subDevice == null) {
         saveNetworkSubDevice(macA, scanResult, networkDevice.getGatewayMacA(), networkDevice.getMacA(), networkDevice.getFriendlyNameIfAvailable(), networkDevice.isRepeaterOrPowerline());
      }
      else {
         // ensure that subDevice is still hooked to NetworkDevice
         subDevice.mName = networkDevice.getFriendlyNameIfAvailable();
         subDevice.setNetworkDeviceMacA(networkDevice.getMacA());
         subDevice.mIsRepeater = networkDevice.isRepeaterOrPowerline();
         subDevice.updateDetails(scanResult);
         WlanDataAccess.save(subDevice);
         Logger.logDebug("WifiTopology", " \u251C\u2500> NetworkSubDevice updated (" + subDevice.getMacA() + ")");
      }
   }

   private void deleteNetworkDeviceByMac(String macA) {
      NetworkDevice networkDevice = WlanDataAccess.getDeviceByMac(macA);
      if(networkDevice != null) {
         networkDevice.delete();
      }
   }

   /**
    * A sub-device without a scan result is marked unknown, and is5GhzResult then reports false for
    * it.
    */
   private void saveNetworkSubDevice(String macA, ScanResult scanResult, String gatewayMacA, String networkDeviceMacA, String name, boolean isRepeaterOrPowerline) {
      NetworkSubDevice subDevice = new NetworkSubDevice();
      subDevice.setMacA(macA);
      subDevice.setGatewayMacA(gatewayMacA);
      subDevice.setNetworkDeviceMacA(networkDeviceMacA);
      subDevice.mName = name;
      subDevice.mIs5Ghz = is5GhzResult(scanResult);
      subDevice.mIsGuest = isGuestMac(macA);
      subDevice.mIsRepeater = isRepeaterOrPowerline;
      subDevice.mIsUnknown = scanResult == null;
      subDevice.updateDetails(scanResult);
      Logger.logDebug("WifiTopology", " \u251C\u2500> " + subDevice.toString());
      WlanDataAccess.save(subDevice);
   }

   // Plain connection settings taken from a device location URL
   private static final class SimpleUrlConnectionSettings implements SoapSettings {

      private final URL url;

      SimpleUrlConnectionSettings(URL surl) { url = surl; }

      @Override
      public String getHost() { return url.getHost(); }

      /**
       * The secure flag is ignored; a URL without an explicit port gives -1 from URL.getPort.
       */
      @Override
      public int getPort(boolean secure) { return url.getPort(); }

      @Override
      public boolean isSslDisabled() { return false; }

      @Override
      public boolean isSecure() { return false; }

      @Override
      public String getPathPrefix() { return ""; }

      @Override
      public String getEndpointName() { return ""; }

      @Override
      public CertificateProvider getConnection() { return null; }

      @Override
      public boolean isAuthenticated() { return false; }
   }
}
