/*
 * Keeps one process-wide Wi-Fi manager that classifies network security, caches the device's saved
 * network configurations, connects to networks and moves 2.4 GHz connections to a neighbouring 5
 * GHz network. Scan results come in through setScanResults or through a lazy scan in
 * getScanResults. Each call to setScanResults reloads the configuration cache on a background
 * thread and refreshes the shared WifiNetworkInfo. Connecting first makes synchronous WifiManager
 * calls, then waits for that reload before it enables the saved copy of the network. Failed
 * WifiManager calls are turned into TagMessageException, which the public entry points log instead
 * of passing on.
 */
package de.zalriza.android.wlanapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.google.android.gms.vision.barcode.Barcode;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.nfc.TagMessageException;
import de.zalriza.android.wlanapp.wifi.JasonBoxInfoLoader;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.android.wlanapp.listeners.BoxInfoListener;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.android.wlanapp.models.NfcWifiInformation;
import de.zalriza.android.wlanapp.repeaterpositioning.fragments.LoginFragment;
import de.zalriza.android.wlanapp.repeaterpositioning.tasks.RssiQualityTask;
import de.zalriza.android.wlanapp.arp.FiveGhzSwitchTask;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.SystemUtils;
import de.zalriza.fundamentals.util.Toaster;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class WifiConnectionManager {
    /**
     * Created lazily by getInstance. After that, every caller shares the same cache, scan list and
     * flags.
     */
    private static WifiConnectionManager instance;

    /**
     * Order matters for the substring checks below. "WPA2" is tested before "WPA" because any text
     * that contains "WPA2" also contains "WPA". For example, "[WPA2-PSK-CCMP][ESS]" yields "WPA2",
     * not "WPA".
     */
    private static final String[] SECURITY_TYPES = new String[] { "IEEE8021X", "WPA-EAP", "WPA2", "WPA", "WEP" };
    private final WifiManager wifiManager;
    private final Context appContext;
    private WifiNetworkInfo networkInfo;
    private List<ScanResult> scanResults;
    /**
     * Keyed by SSID with the surrounding quotes stripped. It is a ConcurrentHashMap because
     * LoadConfigurationsTask clears and refills it on a background thread while other threads read
     * it.
     */
    private Map<String, WifiConfiguration> configurationsBySsid = new ConcurrentHashMap<>();
    /**
     * Set after connect finds the saved copy of the target network, or by
     * updateActiveConfiguration. removeActiveNetwork uses it to know which network to drop.
     */
    private WifiConfiguration activeConfiguration;
    /**
     * Re-entry guard for switchTo5GhzIfNeeded. It is true from the start of a box info download
     * until the loader reports back.
     */
    private boolean switchingTo5Ghz;

    @SuppressLint("WifiManagerPotentialLeak")
    private WifiConnectionManager(final Context context) {
        // Only the application context is kept, so the Context passed in is not held beyond this
        // call.
        appContext = context.getApplicationContext();

        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        networkInfo = new WifiNetworkInfo(appContext);
        // Starts the first asynchronous load of saved networks, so configurationsBySsid is empty
        // until that task finishes.
        updateConfiguredNetworks();
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static WifiConnectionManager getInstance(final Context context) {
        if (instance == null) {
            instance = new WifiConnectionManager(context);
        }
        return instance;
    }

    public static String getSecurityType(final WifiConfiguration configuration) {
        // KeyMgmt.NONE covers both open and WEP networks. It counts as WEP only when a WEP40 or
        // WEP104 group cipher is allowed and CCMP is not.
        if (configuration.allowedKeyManagement.get(KeyMgmt.NONE)) {
            if (!configuration.allowedGroupCiphers.get(GroupCipher.CCMP)
                    && (configuration.allowedGroupCiphers.get(GroupCipher.WEP40) || configuration.allowedGroupCiphers.get(GroupCipher.WEP104))) {
                return "WEP";
            }
            return "Open";
        }
        // The branches are checked in order, so an RSN protocol bit reports "WPA2" even if WPA_EAP
        // or IEEE8021X key management is also set. If nothing matches, the method falls back to
        // "Open".
        if (configuration.allowedProtocols.get(WifiConfiguration.Protocol.RSN)) {
            return "WPA2";
        }
        else if (configuration.allowedKeyManagement.get(KeyMgmt.WPA_EAP)) {
            return "WPA-EAP";
        }
        else if (configuration.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            return "WPA";
        }
        else if (configuration.allowedKeyManagement.get(4)) { // WPA2_PSK
            return "WPA2";
        }
        else if (configuration.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            return "IEEE8021X";
        }
        else if (configuration.allowedProtocols.get(WifiConfiguration.Protocol.WPA)) {
            return "WPA";
        }

        Logger.logWarn("Unknown security type from WifiConfiguration, falling back on open.");
        return "Open";
    }

    public static String getSecurityType(final ScanResult result) {
        String capabilities = result.capabilities;

        // Returns the first entry of SECURITY_TYPES found as a substring of the capabilities text,
        // or "Open" when none is found.
        for (String securityType : SECURITY_TYPES) {
            if (capabilities.contains(securityType)) {
                return securityType;
            }
        }
        return "Open";
    }

    public static String getSecurityType(final NfcWifiInformation nfcWifiInformation) {
        String auth = nfcWifiInformation.getAuthenticationType();

        for (String securityType : SECURITY_TYPES) {
            if (auth.contains(securityType)) {
                return securityType;
            }
        }
        // Unlike the ScanResult version, an unmatched authentication type defaults to "WPA2"
        // rather than "Open".
        return "WPA2";
    }

    public static String getSecurityType(final Barcode.WiFi wifi) {
        switch (wifi.encryptionType) {
        // A barcode's WPA type is reported as "WPA2". Any value other than WPA or WEP is treated
        // as open.
        case Barcode.WiFi.WPA:
            return "WPA2";
        case Barcode.WiFi.WEP:
            return "WEP";
        default:
            return "Open";
        }
    }

    public void onWifiConnected(Intent wifiEvent) {
        // The switch check runs before the preference is written on the next line. canSwitchTo5Ghz
        // therefore reads the value left by earlier runs, not the one set here.
        switchTo5GhzIfNeeded();
        PreferenceHelper.set5GhzSwitchDisabled(true);
        networkInfo.update(scanResults);

        // Clears cached per-connection state in other components, so that a new network is not
        // judged with the previous network's gateway or signal data.
        LoginFragment.resetGatewayMac();
        RssiQualityTask.resetState();

        // Saved after networkInfo.update, so the history entry records the new connection's
        // values.
        ConnectionHistoryEntry.saveConnectedHistoryEntry(networkInfo);
    }

    public void refreshInfo() {
        networkInfo.update(scanResults);
    }

    public void onWifiDisconnected(Intent wifiEvent) {
        networkInfo.update(scanResults);
        ConnectionHistoryEntry.saveDisconnectedHistoryEntry(networkInfo);
    }

    public void reconnect() {
        // The current network is removed before reconnecting. If the removal fails, it is only
        // logged and the reconnect is still attempted.
        removeActiveNetwork();
        try {
            reconnectWifi();
        }
        catch (TagMessageException ex) {
            Logger.logError(ex.getMessage());
        }
    }

    private void removeActiveNetwork() {
        if (activeConfiguration != null) {
            try {
                removeNetwork(activeConfiguration.networkId);
            }
            catch (TagMessageException ex) {
                Logger.logError(ex.getMessage());
            }
        }
    }

    /**
     * Replaces the list as given. getScanResults triggers a new scan only while the list is null
     * or empty.
     */
    public void setScanResults(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
        updateConfiguredNetworks();
        networkInfo.update(scanResults);
    }

    private void updateConfiguredNetworks() {
        loadConfigurationsAsync(null);
    }

    private void loadConfigurationsAsync(final ConnectionCallback callback) {
        WlanUtils.executeOnThreadPool(new LoadConfigurationsTask(this, callback));
    }

    public WifiNetworkInfo getNetworkInfo() {
        // Runs a synchronous scan read when no results are cached, so the returned info reflects
        // the current scan list.
        if (scanResults == null || scanResults.isEmpty()) {
            scanNetworks();
        }
        return networkInfo;
    }

    private void scanNetworks() {
        // Non-empty results go through setScanResults, which also reloads configurations and
        // updates networkInfo. An empty read leaves an empty list, so the next call reads again.
        List<ScanResult> results = WifiUtils.normalizeScanResults(wifiManager.getScanResults());
        if (results != null && !results.isEmpty()) {
            setScanResults(results);
        }
        else {
            scanResults = new ArrayList<>();
        }
    }

    public void connect(final WifiConfiguration config) {
        try {
            Logger.logDebug("Start connecting...");
            // The steps run in order: disconnect, obtain a network id, enable the network without
            // disabling the others, then save. If any step throws, the rest are skipped and no
            // reload is started.
            disconnectNetwork();

            int id = ensureNetworkId(config);
            enableNetwork(id, false);
            saveConfiguration();

            // After saving, the saved copy may have a different id from the config passed in. The
            // callback therefore looks the network up again in the reloaded cache before enabling
            // it exclusively. If the lookup finds nothing, the connect attempt ends here.
            loadConfigurationsAsync(new ConnectionCallback() {
                @Override
                public void onLoaded() {
                    WifiConfiguration newConfig = findMatchingConfiguration(config);
                    if (newConfig != null) {
                        try {
                            enableNetwork(newConfig.networkId, true);
                            reconnectWifi();
                        }
                        catch (TagMessageException ex) {
                            Logger.logError(ex.getMessage());
                        }
                        // This assignment is outside the try block. activeConfiguration is updated
                        // even when enabling or reconnecting failed.
                        activeConfiguration = newConfig;
                    }
                }
            });
        }
        catch (TagMessageException ex) {
            Logger.logError(ex.getMessage());
        }
        catch (IllegalArgumentException ex) {
            Logger.logError(ex.getMessage());
            Toaster.showShortResource(R.string.error_connection_failed);
        }
    }

    private void disconnectNetwork() throws TagMessageException {
        if (!wifiManager.disconnect()) {
            throw new TagMessageException("disconnect failed");
        }
    }

    private int ensureNetworkId(final WifiConfiguration config) throws TagMessageException {
        int id;
        // A networkId of -1 marks a configuration that is not yet known to WifiManager. Such a
        // configuration is added first, and -1 from addNetwork means the add failed.
        if (config.networkId != -1) {
            id = config.networkId;
        }
        else {
            id = wifiManager.addNetwork(config);
            if (id == -1) {
                throw new TagMessageException("add network failed");
            }
        }
        return id;
    }

    private void saveConfiguration() throws TagMessageException {
        if (!wifiManager.saveConfiguration()) {
            throw new TagMessageException("save configuration failed");
        }
    }

    private void enableNetwork(final int networkId, boolean disableOthers) throws TagMessageException {
        if (!wifiManager.enableNetwork(networkId, disableOthers)) {
            throw new TagMessageException("enable network failed");
        }
    }

    private void reconnectWifi() throws TagMessageException {
        // Chooses reassociate on Marshmallow and newer, and reconnect on older versions. Either
        // call failing raises TagMessageException.
        if (SystemUtils.isMarshmallowOrNewer()) {
            reassociateNetwork();
        }
        else {
            reconnectNetwork();
        }
    }

    private void reconnectNetwork() throws TagMessageException {
        if (!wifiManager.reconnect()) {
            throw new TagMessageException("reconnect failed");
        }
    }

    private void reassociateNetwork() throws TagMessageException {
        if (!wifiManager.reassociate()) {
            throw new TagMessageException("reassociate failed");
        }
    }

    public void removeNetwork(final int networkId) throws TagMessageException {
        if (!wifiManager.removeNetwork(networkId)) {
            throw new TagMessageException("remove network failed");
        }
        // After a successful removal, the change is saved and the cache is reloaded in the
        // background. Until that reload finishes, isConfigured may still report the removed SSID.
        saveConfiguration();
        updateConfiguredNetworks();
    }

    public boolean isConfigured(ScanResult result) {
        // The cache keys have their quotes stripped, and the scan result's SSID is looked up
        // exactly as given.
        return configurationsBySsid.containsKey(result.SSID);
    }

    public void switchTo5GhzIfNeeded() {
        // switchingTo5Ghz blocks re-entry and is cleared once the box info load reports back. With
        // non-null box info, the switch task then runs 20000 ms (20 s) later.
        if (canSwitchTo5Ghz()) {
            // This branch runs on the 2.4 GHz band.
            if (isConnectedTo24Ghz()) {
                switchingTo5Ghz = true;
                Logger.logDebug("Start Timer for 5GHz-Switching");
                // The loader reports back through this listener. A null boxInfo skips scheduling,
                // but the guard flag is cleared in both cases.
                new JasonBoxInfoLoader(wifiManager, new BoxInfoListener() {
                    @Override public void onBoxInfoLoaded(final JasonBoxinfo boxInfo) {
                        if (boxInfo != null) {
                            // This Timer is used once. Cancelling it in finally ends its thread
                            // even if the switch task throws.
                            final Timer timer = new Timer();
                            // Receives the shared singleton, not a reference taken at the start of
                            // this call.
                            final FiveGhzSwitchTask switchTask = new FiveGhzSwitchTask(instance, boxInfo);
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    try {
                                        switchTask.run();
                                    }
                                    finally {
                                        timer.cancel();
                                    }
                                }
                            }, 20000);
                        }
                        switchingTo5Ghz = false;
                    }
                }).downloadBoxInfo();
            }
            else {
                Logger.logDebug("Connected to 5GHz wifi");
            }
        }
    }

    public void connectTo5GhzIfAvailable() throws TagMessageException {
        if (wifiManager.getConnectionInfo() != null) {
            // Acts only on the 2.4 GHz band. It then tries the saved configuration for the
            // neighbouring BSSID.
            if (isConnectedTo24Ghz()) {
                // Refreshes activeConfiguration from the cache before connect replaces it.
                updateActiveConfiguration();
                WifiConfiguration config = find5GhzConfiguration();
                if (config != null) {
                    Logger.logDebug("Found 5GHz wifi - try to connect...");
                    connect(config);
                }
                else {
                    Logger.logDebug("No 5GHz wifi found");
                }
            }
            else {
                Logger.logDebug("Already connected to a 5GHz wifi");
            }
        }
    }

    private WifiConfiguration find5GhzConfiguration() throws TagMessageException {
        WifiInfo info = wifiManager.getConnectionInfo();

        if (info != null && info.getBSSID() != null) {
            // The BSSID is read as a 48-bit hexadecimal number. For example, "AA:BB:CC:DD:EE:0F"
            // becomes 0xAABBCCDDEE0F, so the wanted neighbour is ...EE:10. The first scan result
            // with that value decides the outcome; if it has no saved configuration, the method
            // returns null.
            long macAddress = macToLong(info.getBSSID().toUpperCase(Locale.US));
            // look for the BSSID directly following the current one
            long finalMacAddress = macAddress + 1;

            for (ScanResult result : getScanResults()) {
                if (macToLong(result.BSSID) == finalMacAddress) {
                    return getConfigurationFor(result);
                }
            }
        }
        return null;
    }

    private WifiConfiguration getConfigurationFor(ScanResult result) throws TagMessageException {
        // Returns whatever findConfiguration finds, which is null when no saved network matches.
        WifiConfiguration config = findConfiguration(result);
        if (config == null) {
            return null;
        }
        return config;
    }

    /**
     * Returns 0 for null input. Parsing is case-insensitive hex, so "aa:bb" and "AA:BB" give the
     * same value.
     */
    public long macToLong(final String macAddress) {
        if (macAddress == null) {
            return 0;
        }

        String[] macAddressParts = macAddress.split(":");

        // join the hex parts without separators
        StringBuilder address = new StringBuilder();
        for (String macAddressPart : macAddressParts) {
            address.append(macAddressPart);
        }

        // convert hex string to long
        return Long.parseLong(address.toString(), 16);
    }

    private boolean canSwitchTo5Ghz() {
        // All six conditions must hold: a version older than Lollipop, no switch already in
        // progress, Wi-Fi enabled, both preferences set, and 5 GHz support.
        return !SystemUtils.isLollipopOrNewer()
                && !switchingTo5Ghz
                && wifiManager.isWifiEnabled()
                && PreferenceHelper.is5GhzSwitchDisabled()
                && PreferenceHelper.isWifiSwitchingEnabled(appContext)
                && WlanUtils.supports5GHz(appContext);
    }

    public boolean isConnectedTo24Ghz() {
        WifiInfo info = wifiManager.getConnectionInfo();

        // Finds the scan result whose BSSID equals the connected BSSID in upper case. Only that
        // result's frequency is used: for example, 2437 MHz gives true and 5180 MHz gives false.
        // It returns false when there is no connection info or no scan result matches.
        for (ScanResult result : getScanResults()) {
            if (info != null
                    && info.getBSSID() != null
                    && result.BSSID.equals(info.getBSSID().toUpperCase(Locale.US))) {
                return result.frequency < 2500;
            }
        }
        return false;
    }

    public void updateActiveConfiguration() {
        // If several configurations have status CURRENT, the last one iterated wins. If none does,
        // activeConfiguration keeps its old value.
        for (WifiConfiguration config : getConfigurations()) {
            if (config.status == WifiConfiguration.Status.CURRENT) {
                activeConfiguration = config;
            }
        }
    }

    public List<ScanResult> getScanResults() {
        if (scanResults == null || scanResults.isEmpty()) {
            scanNetworks();
        }
        return scanResults;
    }

    public Collection<WifiConfiguration> getConfigurations() {
        // This is a live view of the concurrent map. An iteration that overlaps a reload may see
        // the cache partly cleared or partly refilled.
        return configurationsBySsid.values();
    }

    public boolean isRepeaterModel(JasonBoxinfo boxInfo) {
        // The result depends only on whether the hardware string equals one of three fixed values.
        return (boxInfo.getHw().equals("185"))
                || (boxInfo.getHw().equals("213"))
                || (boxInfo.getHw().equals("212"));
    }

    public WifiConfiguration findConfiguration(final ScanResult result) {
        // Returns the first saved network that matches by BSSID or SSID and has the same security
        // type. Map iteration order decides which one wins when several match.
        for (WifiConfiguration configuration : getConfigurations()) {
            if (matches(result, configuration)) {
                return configuration;
            }
        }
        return null;
    }

    public WifiConfiguration findMatchingConfiguration(final WifiConfiguration config) {
        for (WifiConfiguration configuration : getConfigurations()) {
            if (matches(config, configuration)) {
                return configuration;
            }
        }
        return null;
    }

    private boolean matches(final ScanResult result, final WifiConfiguration configuration) {
        boolean sameBssid = bssidEquals(result.BSSID, configuration.BSSID);
        boolean sameSsid = ssidEquals(result.SSID, WifiUtils.stripQuotes(configuration.SSID));
        boolean sameSecurity = securityMatches(result, configuration);
        return (sameBssid || sameSsid) && sameSecurity;
    }

    private boolean matches(final WifiConfiguration config, final WifiConfiguration other) {
        // A BSSID of "any" does not count as a BSSID match, so such configs match only by SSID.
        // The equals call runs only after bssidEquals has established that the BSSID is non-null.
        boolean sameBssid = bssidEquals(config.BSSID, other.BSSID) && !config.BSSID.equals("any");
        boolean sameSsid = ssidEquals(WifiUtils.stripQuotes(config.SSID), WifiUtils.stripQuotes(other.SSID));
        boolean sameSecurity = securityMatches(config, other);
        return (sameBssid || sameSsid) && sameSecurity;
    }

    private boolean bssidEquals(final String value, final String other) {
        return (other != null && value != null && value.equals(other));
    }

    private boolean ssidEquals(final String value, final String other) {
        return (value != null && other != null && value.equals(other));
    }

    private boolean securityMatches(final ScanResult result, final WifiConfiguration configuration) {
        // Both sides are reduced to the same short labels. A scan result with "WPA2" in its
        // capabilities matches a config with the RSN protocol bit set.
        return getSecurityType(result).equals(getSecurityType(configuration));
    }

    private boolean securityMatches(final WifiConfiguration configuration1, final WifiConfiguration configuration2) {
        return getSecurityType(configuration1).equals(getSecurityType(configuration2));
    }

    /**
     * This method only sets bits and never clears them, so any bits already on the configuration
     * stay in place. An unrecognised type leaves the configuration unchanged.
     */
    public void applySecurity(final WifiConfiguration configuration, final String security) {
        String type = security;
        if (StringUtils.isEmpty(security)) {
            Logger.logWarn("Empty security, assuming open");
            type = "Open";
        }

        switch (type) {
        case "Open":
            configuration.allowedKeyManagement.set(KeyMgmt.NONE);
            break;
        case "WPA2":
        case "WPA":
            configuration.allowedGroupCiphers.set(GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(GroupCipher.CCMP);
            configuration.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
            // For the two WPA cases, the same ciphers and PSK key management are set. Only the
            // protocol differs: RSN for "WPA2", WPA for "WPA".
            configuration.allowedProtocols.set(security.equals("WPA2")
                    ? WifiConfiguration.Protocol.RSN
                    : WifiConfiguration.Protocol.WPA
            );
            break;
        case "WPA-EAP":
        case "IEEE8021X":
            configuration.allowedGroupCiphers.set(GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(GroupCipher.CCMP);

            if (security.equals("WPA-EAP")) {
                configuration.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
            }
            else {
                configuration.allowedKeyManagement.set(KeyMgmt.IEEE8021X);
            }
            break;
        case "WEP":
            // WEP uses key index 0 and allows both open and shared authentication, which matches
            // what getSecurityType(WifiConfiguration) detects as WEP.
            configuration.wepTxKeyIndex = 0;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedKeyManagement.set(KeyMgmt.NONE);
            configuration.allowedGroupCiphers.set(GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(GroupCipher.WEP104);
        }
    }

    /**
     * Called on the main thread once a configuration reload has finished.
     */
    private interface ConnectionCallback {
        void onLoaded();
    }

    private static class LoadConfigurationsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Null for plain cache refreshes. connect passes one so that it can continue after the
         * reload.
         */
        private ConnectionCallback callback;
        private WeakReference<WifiConnectionManager> managerRef;

        LoadConfigurationsTask(final WifiConnectionManager manager, final ConnectionCallback callback) {
            this.managerRef = new WeakReference<>(manager);
            this.callback = callback;
        }

        protected Void doInBackground(Void... params) {
            List<WifiConfiguration> configurations = null;
            try {
                // A RuntimeException while reading leaves configurations null, so the previous
                // cache is kept rather than cleared.
                configurations = managerRef.get().wifiManager.getConfiguredNetworks();
            }
            catch (RuntimeException ignored) {
            }
            if (configurations != null) {
                // The cache is cleared and then refilled. Networks whose SSIDs are equal after
                // quote stripping share one key, and the last one listed wins.
                managerRef.get().configurationsBySsid.clear();
                for (WifiConfiguration configuration : configurations) {
                    managerRef.get().configurationsBySsid.put(WifiUtils.stripQuotes(configuration.SSID), configuration);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            // Runs on the main thread after doInBackground, so the callback sees the refilled
            // cache.
            notifyLoaded(unused);
        }

        protected void notifyLoaded(final Void unused) {
            if (callback != null) {
                callback.onLoaded();
            }
        }
    }
}
