/*
 * Queries every gateway and repeater of one network for its associated Wi-Fi stations and returns
 * them as NetworkSubDevices with a quality value to an RssiQualityCallback. On the background
 * thread, scanRepeaters first waits for running discovery tasks and merges the given
 * configurations into the static customConfigs map. It then loads the stored devices for the
 * gateway MAC and queries each device IP in parallel over a TR-064 session. filterSubDevices drops
 * invalid qualities and adds marker entries, and onPostExecute delivers the list. gatewayConfig
 * and customConfigs are static and outlive each task until resetState or clearCustomConfigs.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.tasks;

import cz.msebera.android.httpclient.client.HttpResponseException;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.model.WLANConfigInfo;
import de.zalriza.android.tr064.model.WLANInfo;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.wlan.AssociatedDeviceRequest;
import de.zalriza.android.tr064.wlan.TotalAssociationsRequest;
import de.zalriza.android.tr064.wlan.WlanExtInfoRequest;
import de.zalriza.android.tr064.wlan.WlanInfoRequest;
import de.zalriza.android.wlanapp.arp.DiscoverNetworkDevicesTask;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.logger.Logger;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.net.NoRouteToHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RssiQualityTask extends AsyncTask<ArrayList<RssiQualityTask.Configuration>, Void, List<NetworkSubDevice>> {

    private static final String LOG_TAG = "Repeater position";

    /**
     * A soft reference, so notifyCallback and reportError skip the call once the callback has been
     * cleared.
     */
    private Reference<RssiQualityCallback> callback;
    /**
     * Taken from the first configuration of the first run and kept for later tasks until
     * resetState. It is the fallback for IPs without their own entry and the source of the name
     * and URL passed to onResult.
     */
    private static Configuration gatewayConfig = null;

    /** map from host(String) to configuration(Configuration) */
    private static HashMap<String, Configuration> customConfigs = new HashMap<>();
    /**
     * Stored devices of the current gateway, loaded once per run and read by worker threads, hence
     * wrapped unmodifiable.
     */
    private List<NetworkDevice> devices;
    /**
     * MACs of devices whose IP raised NoRouteToHostException. Workers add to it concurrently, and
     * findNotFoundDevices skips these devices.
     */
    private List<String> unreachableMacs;
    /**
     * Maps device IP to friendly name, falling back to model name; used to label the stations
     * found on that IP.
     */
    private Map<String, String> friendlyNames = new HashMap<>();

    @Override
    protected List<NetworkSubDevice> doInBackground(ArrayList<Configuration>... params) {
        return scanRepeaters(params);
    }

    @Override
    protected void onPostExecute(List<NetworkSubDevice> networkSubDevices) {
        notifyCallback(networkSubDevices);
    }

    public RssiQualityTask(RssiQualityCallback callback) {
        super();
        this.callback = new SoftReference<>(callback);
    }

    protected List<NetworkSubDevice> scanRepeaters(ArrayList<Configuration>... params) {
        // Polls once a second until no discovery task is active or the thread is interrupted.
        while (DiscoverNetworkDevicesTask.hasActiveTasks()) {
            try {
                Logger.logInfo(LOG_TAG, "A UPnP-Discovery is currently running. Waiting 1 second(s) to allow it to finish and then check again.");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns an empty list without querying any host.
                Thread.currentThread().interrupt();
                return new ArrayList<>();
            }
        }

        Logger.logInfo(LOG_TAG, "Starting repeater positioning.");

        List<Configuration> hostConfigList = params[0];
        // Only a run with no gateway yet picks one, so later runs keep the earlier gateway even
        // when their first entry differs.
        if (gatewayConfig == null) {
            gatewayConfig = hostConfigList.get(0);
        }
        // Synchronized because each worker thread appends its own stations.
        final List<NetworkSubDevice> results = Collections.synchronizedList(new ArrayList<NetworkSubDevice>());

        // The gateway entry goes in first, so when it came from this list the first loop pass logs
        // the replace warning for its own host. Later entries with a repeated host overwrite
        // earlier ones.
        customConfigs.put(gatewayConfig.host, gatewayConfig);
        for (Configuration host : hostConfigList) {
            if (customConfigs.containsKey(host.host)) {
                Logger.logWarn(LOG_TAG, "Additional configuration for host '" + host.host+"'. Replacing old config.");
            }
            customConfigs.put(host.host, host);
        }

        // For example, a UDN whose fifth dash token is 0123456789ab yields 01:23:45:67:89:AB,
        // which selects the stored devices and the gateway IP below.
        String mac = parseMacFromUdn(gatewayConfig.udn);
        devices = Collections.unmodifiableList(WlanDataAccess.getDevicesByGatewayMac(mac));
        friendlyNames = buildFriendlyNameMap(devices);
        unreachableMacs = Collections.synchronizedList(new ArrayList<String>());
        try {
            // The gateway IP plus every stored device IP, with duplicates merged by the set.
            Set<String> hosts = findGatewayIps(mac);
            // One thread per host so all hosts are queried at once. An empty host set makes the
            // pool constructor throw IllegalArgumentException, which the catch below logs.
            ExecutorService workerPool = Executors.newFixedThreadPool(hosts.size());
            for (final String ip : hosts) {
                final Configuration config;
                // Locked because a worker of this task may already be writing errorConfig through
                // handleUnauthorized.
                synchronized (customConfigs) {
                    // Entries are keyed by their host field and looked up by IP, so a
                    // configuration only applies when its host is that exact IP string.
                    if (customConfigs.containsKey(ip)) {
                        Logger.logDebug(LOG_TAG, "Using custom configuration for " + ip);
                        config = customConfigs.get(ip);
                    } else {
                        config = gatewayConfig;
                    }
                }
                workerPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        List<NetworkSubDevice> networkSubDevices = fetchSubDevices(ip, config);
                        results.addAll(networkSubDevices);
                    }
                });
            }
            workerPool.shutdown();
            // Waits at most 30 seconds. Stations a worker adds after that are not returned,
            // because results is copied right below.
            workerPool.awaitTermination(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.logError(LOG_TAG, e.getMessage(), e);
        }
        // Copied into a plain list so filtering can remove and append entries.
        return filterSubDevices(new ArrayList<>(results));
    }

    /** add special devices
     * <ul>
     * <li>filter subDevices without value
     * <li>add unknown devices for devices not found
     */
    private List<NetworkSubDevice> filterSubDevices(List<NetworkSubDevice> results){
        // Worked example: quality 57 stays, -1 (error) and -2 (unknown) stay as markers, while 0,
        // -3 or any other non-positive value is removed and tracked.
        Iterator<NetworkSubDevice> iterator = results.iterator();
        while (iterator.hasNext()) {
            NetworkSubDevice subDevice = iterator.next();
            int quality = subDevice.getQuality();
            boolean isKnownState = quality == - 2 || quality == - 1;
            boolean noProperValue = quality <= 0 && ! isKnownState;
            if (noProperValue) {
                iterator.remove();
                Logger.logDebug(LOG_TAG, "Invalid Quality value for SubDevice '" + subDevice.getMacA() + "'! Removing...");
                TrackingHelper.trackEvent("Repeaterposition", "Ungueltiger Quality-Wert (quality<=0)");
            }
        }

        // Each reachable, non-gateway device with no station entry is added as an unknown entry of
        // quality -2.
        List<NetworkDevice> notFoundDevices = findNotFoundDevices(results);
        for (NetworkDevice device : notFoundDevices) {
            NetworkSubDevice unknownDevice = createUnknownDevice(device.getIp());
            results.add(unknownDevice);
        }
        return results;
    }

    /**
     * Returns the stored devices that are reachable, are not the gateway, and match no sub
     * device's network device MAC when compared ignoring case.
     */
    private List<NetworkDevice> findNotFoundDevices(List<NetworkSubDevice> subDevices) {
        List<NetworkDevice> notFoundDevices = new ArrayList<>();
        OUTER:
        for (NetworkDevice device : devices) {
            if (!isReachable(device)) {
                Logger.logDebug(LOG_TAG, "Ignoring '" + device.getMacA() + "' while searching for " +
                        "notFoundDevices: Device is unreachable!");
                continue;
            }
            if (device.isGateway()) {
                continue;
            }
            for (NetworkSubDevice subdevice : subDevices) {
                boolean isAlsoGateway = device.getMacA().equalsIgnoreCase(subdevice.getNetworkDeviceMacA());
                if (isAlsoGateway) {
                    // gateway or found in QualityTask
                    continue OUTER;
                }
            }
            notFoundDevices.add(device);
            Logger.logDebug(LOG_TAG, "Device{mac=" + device.getMacA() + "; " +
                        "ip=" + device.getIp() +
                        "} not found in Wifi-Environment.");
        }
        return notFoundDevices;
    }

    private boolean isReachable(NetworkDevice device) {
        return !unreachableMacs.contains(device.getMacA());
    }

    /**
     * Null input gives an immutable empty map. Devices with neither friendly nor model name are
     * left out, so lookups for their IP return null.
     */
    private Map<String, String> buildFriendlyNameMap(List<NetworkDevice> devices) {
        Map<String, String> result;
        if (devices == null) {
            result = Collections.emptyMap();
        } else {
            result = new HashMap<>(devices.size());
            for (NetworkDevice device : devices) {
                String friendlyName = device.mFriendlyName;
                if (friendlyName == null) {
                    friendlyName = device.mModelName;
                }
                if (friendlyName != null) {
                    result.put(device.getIp(), friendlyName);
                }
            }
        }
        return result;
    }

    /**
     * Runs on the main thread. When the callback was cleared or resetState nulled gatewayConfig in
     * the meantime, the results are dropped with a warning.
     */
    protected void notifyCallback(List<NetworkSubDevice> results) {
        RssiQualityCallback rssiQualityCallback = callback.get();
        if (rssiQualityCallback == null || gatewayConfig == null) {
            Logger.logWarn(LOG_TAG, "callback or gatewayConfig is null");
        } else {
            rssiQualityCallback.onResult(results, gatewayConfig.getGatewayName(), gatewayConfig.getGatewayUrl());
        }
    }

    /**
     * Runs on a worker thread for one IP. Failures become an error entry, an unreachable mark, an
     * onError call or a log line, and the returned list holds whatever was collected.
     */
    private List<NetworkSubDevice> fetchSubDevices(String ip, Configuration config) {
        List<NetworkSubDevice> result = new ArrayList<>();
        // An identity check: hosts that earlier answered Unauthorized were mapped to errorConfig,
        // so later runs skip the login and return only an error entry of quality -1.
        if (config == Configuration.errorConfig) {
            Logger.logDebug(LOG_TAG, "Skipping request and returning error device to prevent" +
                    " BFP for " + ip);
            NetworkSubDevice subDevice = createErrorDevice(ip);
            if (subDevice != null) {
                result.add(subDevice);
            }
        } else {
            Logger.logDebug(LOG_TAG, "Requesting sub devices from " + ip);

            final int tr064Port = Endpoints.port(49000);
            // Stays -1 when open fails; the finally block still passes it to close.
            int sessionId = -1;
            try {
                sessionId = Tr064Session.open(ip, config.port, tr064Port, config.user,
                        config.password, null, false, false, false);
                List<NetworkSubDevice> gatewayResult = new ArrayList<>();

                // query all devices connected to this gateway
                gatewayResult.addAll(queryInterfaceDevices(sessionId, 1));
                gatewayResult.addAll(queryInterfaceDevices(sessionId, 2));

                // The name stored for this IP labels each station found here as its counterpart;
                // it is null when the IP has no stored name.
                String ssid = friendlyNames.get(ip);
                for (NetworkSubDevice subDevice : gatewayResult) {
                    subDevice.setCounterpartStationName(ssid);
                }
                result.addAll(gatewayResult);
            } catch (Tr064Exception e) {
                Throwable cause = e.getCause();
                // Only an HTTP response cause with the message Unauthorized counts as rejected
                // credentials; other TR-064 errors are just logged.
                if (cause instanceof HttpResponseException && "Unauthorized".equalsIgnoreCase(cause.getMessage())) {
                    handleUnauthorized(ip, result);
                } else {
                    Logger.logError(LOG_TAG, "Exception during requesting RSSI quality values", e);
                }
            } catch (NoRouteToHostException e) {
                // The mark keeps findNotFoundDevices from adding an unknown entry for this device.
                markUnreachable(ip);
            } catch (Exception e) {
                Logger.logError(LOG_TAG, "Exception during requesting RSSI quality values", e);
                String udn = config.udn;
                // The udn of the configuration used for this host is reported alongside the
                // exception.
                reportError(e, udn);
            } finally {
                Tr064Session.close(sessionId);
            }
        }
        return result;
    }

    private void markUnreachable(String ip) {
        Logger.logDebug(LOG_TAG, "No Route to host '" + ip + "'!");
        NetworkDevice device = findDeviceByLocation(ip);
        if (device != null) {
            unreachableMacs.add(device.getMacA());
        }
    }

    /**
     * Storing errorConfig in the static map makes later tasks skip this host until
     * clearCustomConfigs or resetState.
     */
    private void handleUnauthorized(String ip, List<NetworkSubDevice> result) {
        // Mark the host with the error configuration and insert an error device
        synchronized (customConfigs) {
            customConfigs.put(ip, Configuration.errorConfig);
        }
        NetworkSubDevice subDevice = createErrorDevice(ip);
        if (subDevice != null) {
            result.add(subDevice);
        } else {
            Logger.logWarn(LOG_TAG, "No network device for host found: " + ip);
        }
    }

    private NetworkSubDevice createErrorDevice(String ip) {
        return createSubDevice(ip, -1);
    }

    private NetworkSubDevice createUnknownDevice(String ip) {
        return createSubDevice(ip, -2);
    }

    /**
     * Returns null when no device's location URL has the IP as its host.
     */
    private NetworkSubDevice createSubDevice(String ip, int quality) {
        NetworkSubDevice subDevice = null;
        NetworkDevice device = findDeviceByLocation(ip);
        if (device != null) {
            // Only the network device MAC and quality are set; -1 marks an error and -2 an unknown
            // device, the two negative values filterSubDevices keeps.
            subDevice = new NetworkSubDevice();
            subDevice.setNetworkDeviceMacA(device.getMacA());
            subDevice.setQuality(quality);
        }
        return subDevice;
    }

    /**
     * Compares the IP with the host part of each stored location URL, not with getIp; the first
     * match wins.
     */
    private NetworkDevice findDeviceByLocation(String ip) {
        for (NetworkDevice device : devices) {
            if (device.mLocationUrl != null && ip.equals(Uri.parse(device.mLocationUrl).getHost())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Returns an empty set when the gateway MAC has no stored device, so no host is queried.
     */
    private Set<String> findGatewayIps(String mac) {
        NetworkDevice gateway = WlanDataAccess.getDeviceByMac(mac);
        Set<String> ips = new HashSet<>();
        if (null != gateway) {
            ips.add(gateway.getIp());
            for (NetworkDevice device : devices) {
                ips.add(device.getIp());
            }
        } else {
            Logger.logWarn(LOG_TAG, "Gateway is null. Unable to query NetworkDevices for gateway!");
            TrackingHelper.trackEvent("Repeaterposition", "Gateway-NetworkDevice kann nicht aus der DB geladen werden");
        }

        return ips;
    }

    /**
     * Takes the fifth dash-separated token and inserts a colon after every second character except
     * at the end, then upper-cases it. A null UDN or one with fewer than five tokens gives null.
     */
    public static String parseMacFromUdn(String udn) {
        try {
            String[] tokens = udn.split("-");
            String macTokens = tokens[4];
            StringBuilder macAddress = new StringBuilder();
            for (int i = 0; i < macTokens.length(); ++i) {
                macAddress.append(macTokens.charAt(i));
                if (i % 2 == 1 && i < macTokens.length() - 1) {
                    macAddress.append(":");
                }
            }
            return macAddress.toString().toUpperCase(Locale.US);
        } catch (Exception e) {
            Logger.logDebug(LOG_TAG, "Could not parse mac from udn: " + udn);
        }
        return null;
    }

    /**
     * Fetches the associated stations for the given interface (1 = 2.4GHz, 2 = 5GHz).
     * Returns an empty list for the guest interface.
     */
    private List<NetworkSubDevice> queryInterfaceDevices(int sessionId, int index) throws IOException {
        List<NetworkSubDevice> interfaceResult;
        if (isGuestInterface(sessionId, index)) {
            // if this is a GuestInterface we early exit and won't loop further devices
            interfaceResult = new ArrayList<>();
        } else {
            interfaceResult = new ArrayList<>();
            WLANConfigInfo info = new WlanInfoRequest(sessionId, index).buildEnvelope();
            // The station count for the interface; indexes 0 to count-1 are fetched one request at
            // a time.
            int devices = new TotalAssociationsRequest(sessionId, index).buildEnvelope();

            for (int i = 0; i < devices; ++i) {
                NetworkSubDevice device = queryClientDevice(sessionId, index, i, info);
                // Null associations and stations flagged as gateway are left out.
                if (device != null && !device.isGateway()) {
                    interfaceResult.add(device);
                }
            }
        }
        return interfaceResult;
    }

    /**
     * Reads the station MAC from getSsid, its IP from getMode, the new entry's mSsid from getKey
     * and the quality from getMaxBitRate of the association reply.
     */
    private NetworkSubDevice queryClientDevice(int sessionId, int interfaceIndex, int deviceIndex,
            WLANConfigInfo info) throws IOException {
        WLANInfo wlanInfo = new AssociatedDeviceRequest(sessionId, interfaceIndex, deviceIndex).buildEnvelope();
        String macA = wlanInfo.getSsid();
        String ipA = wlanInfo.getMode();

        Logger.logDebug(LOG_TAG, "[" + info.getBssid() + "] Interface " + interfaceIndex + ", sub device " + deviceIndex + ": " + macA + "; " + ipA);

        NetworkSubDevice subDevice;
        if (ipA == null) {
            Logger.logDebug(LOG_TAG, "Found 'null' association, ignoring...");
            subDevice = null;
        } else {
            if (wlanInfo.getMode().equals("0.0.0.0")) {
                Logger.logDebug(LOG_TAG, "Found '0.0.0.0' association!");
                TrackingHelper.trackEvent("Repeaterposition", "Association mit IP 0.0.0.0");
            }
            // A stored station is looked up by upper-case MAC, updated with band and quality, then
            // saved. A new one is built here and is not saved.
            subDevice = WlanDataAccess.getSubDeviceByMac(wlanInfo.getSsid().toUpperCase(Locale.US));
            boolean exists = subDevice != null;
            if (subDevice == null) {
                subDevice = new NetworkSubDevice();
                subDevice.setMacA(wlanInfo.getSsid());
                subDevice.mSsid = wlanInfo.getKey();
                subDevice.setGatewayMacA(info.getBssid());
            }
            subDevice.mIs5Ghz = interfaceIndex == 2;
            subDevice.setQuality(wlanInfo.getMaxBitRate());
            if (exists) {
                subDevice.save();
            }
        }
        return subDevice;
    }

    private boolean isGuestInterface(int sessionId, int index) throws IOException {
        // Compares the interface type with guest ignoring case, so a null type counts as not
        // guest.
        return "guest".equalsIgnoreCase(new WlanExtInfoRequest(sessionId, index).buildEnvelope().getType());
    }

    /**
     * Called from worker threads, so onError runs off the main thread, once for each host that
     * fails with an unexpected exception.
     */
    private void reportError(Exception e, String udn) {
        Reference<RssiQualityCallback> callbackReference = callback;
        RssiQualityCallback rssiQualityCallback = callbackReference.get();
        if (rssiQualityCallback != null) {
            rssiQualityCallback.onError(e, udn);
        }
    }

    public static void clearCustomConfigs() {
        customConfigs.clear();
    }

    /**
     * Also drops gatewayConfig, so the next task takes its gateway from its first configuration
     * again.
     */
    public static void resetState() {
        clearCustomConfigs();
        gatewayConfig = null;
    }

    /**
     * onResult runs once on the main thread after the scan; onError may run earlier from worker
     * threads.
     */
    public interface RssiQualityCallback {
        void onResult(List<NetworkSubDevice> subDevices, String gatewayName, String gatewayUrl);
        void onError(Exception e, String udn);
    }

    /**
     * Connection settings for one host. host keys customConfigs, user, password and port open the
     * session, and udn gives the gateway MAC and is reported on errors.
     */
    public static class Configuration implements Parcelable {
        private String host;
        private String user;
        private String password;
        private int port;
        private String udn;
        private String gatewayUrl;
        private String gatewayName;

        public String getGatewayUrl() {
            return gatewayUrl;
        }

        public String getGatewayName() {
            return gatewayName;
        }

        public String getUdn() {
            return udn;
        }

        /**
         * Uninitialized configuration that marks hosts which rejected the authorization
         */
        static Configuration errorConfig = new Configuration();

        Configuration() {
        }

        public Configuration(String host, String user, String password, int port, String udn,
                String gatewayUrl,  String gatewayName) {
            this.host = host;
            this.user = user;
            this.password = password;
            this.port = port;
            this.udn = udn;
            this.gatewayUrl = gatewayUrl;
            this.gatewayName = gatewayName;
            // An empty user is replaced by dslf-config.
            if (StringUtils.isEmpty(this.user)) {
                this.user = "dslf-config";
            }
        }

        /**
         * Reads the fields in the order writeToParcel writes them; gatewayUrl and gatewayName are
         * not part of the parcel and stay null.
         */
        Configuration(Parcel in) {
            host = in.readString();
            user = in.readString();
            password = in.readString();
            port = in.readInt();
            udn = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(host);
            dest.writeString(user);
            dest.writeString(password);
            dest.writeInt(port);
            dest.writeString(udn);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Configuration> CREATOR
                = new Parcelable.Creator<Configuration>() {
            public Configuration createFromParcel(Parcel in) {
                return new Configuration(in);
            }

            public Configuration[] newArray(int size) {
                return new Configuration[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            boolean isEqual = false;
            if (o instanceof Configuration) {
                Configuration config = (Configuration)o;
                isEqual = udn != null && udn.equals(config.udn);
            }
            return isEqual;
        }

        @Override
        public int hashCode() {
            int hashCode = host.hashCode() + 31;
            hashCode = hashCode * 5 + user.hashCode();
            hashCode = hashCode * 7 + password.hashCode();
            hashCode = hashCode * 17 + port;
            hashCode = hashCode * 17 + udn.hashCode();
            hashCode = hashCode * 17 + gatewayUrl.hashCode();
            hashCode = hashCode * 11 + gatewayName.hashCode();
            return hashCode;
        }
    }
}
