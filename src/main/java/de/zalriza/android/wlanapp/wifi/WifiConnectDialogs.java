/*
 * Builds the AlertDialogs through which a user joins, edits or forgets a Wi-Fi network, starting
 * from a scan result, a scanned barcode or NFC tag data. For a scan result with a saved
 * configuration, the known-network dialog offers connect, settings or a forget/edit menu.
 * Otherwise, and for barcode or NFC data, a fresh WifiConfiguration is built and a password dialog
 * is shown; barcode and NFC data with no matching network in range get an error dialog instead.
 * The connect button fills in the SSID and key, disconnects, and posts a WifiConfigurationEvent on
 * the bus rather than connecting directly. The static flags ssidMissing and passwordValid are
 * shared by every dialog and its text watchers, so the connect button's state follows whichever
 * dialog last wrote them.
 */
package de.zalriza.android.wlanapp.wifi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.Barcode.WiFi;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.callbacks.PasswordVisibilityListener;
import de.zalriza.android.wlanapp.callbacks.SimpleTextWatcher;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.NetworkRemovedEvent;
import de.zalriza.android.wlanapp.events.WifiConfigurationEvent;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.models.NfcWifiInformation;
import de.zalriza.android.wlanapp.nfc.TagMessageException;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.wps.WpsManager;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.SystemUtils;
import de.zalriza.fundamentals.util.Toaster;

import java.util.Collections;
import java.util.List;

public class WifiConnectDialogs {

    /**
     * Written from the current scan result, barcode or NFC SSID, or the typed SSID, and read by
     * the password and SSID watchers to decide whether the connect button may be enabled; being
     * static, the most recently written value applies to whatever dialog is open.
     */
    private static boolean ssidMissing = true;
    /**
     * Written by the password watcher on each edit and never reset between dialogs.
     */
    private static boolean passwordValid = false;

    /**
     * Entry point for a tapped scan result. The known-network branch returns a dialog that is only
     * created, so the caller must show it, while the new-network branch returns one already shown
     * by builder.show().
     */
    public static AlertDialog createConnectDialog(final Context context, final ScanResult scanResult) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        final WifiConnectionManager manager = WifiConnectionManager.getInstance(context);
        WifiConfiguration configuration = manager.findConfiguration(scanResult);
        // Must be set before buildNewNetworkDialog, which reads it to decide whether the SSID
        // field and the WPS hint appear and whether watchSsidField is attached.
        ssidMissing = StringUtils.isEmpty(scanResult.SSID);

        if (configuration != null) {
            return buildKnownNetworkDialog(context, configuration, scanResult, wifiManager);
        }
        else {
            return buildNewNetworkDialog(context, wifiManager, scanResult, null);
        }
    }

    /**
     * Returns the strongest access point whose SSID equals the given one exactly, because the list
     * is sorted by descending signal before the first match is taken; e.g. two Home access points
     * at -50 and -70 dBm yield the -50 one. Returns null when the scan list is null or nothing
     * matches.
     */
    private static ScanResult findScanResult(WifiManager wifiManager, String SSID)
    {
        List<ScanResult> scanResults = WifiUtils.normalizeScanResults(wifiManager.getScanResults());
        if(scanResults!= null) {
            Collections.sort(scanResults, WifiUtils.signalDescending);
            for(ScanResult result : scanResults)
            {
                if(result.SSID.equals(SSID))
                    return result;
            }
        }
        return null;
    }

    /**
     * True as soon as any scan result has an empty SSID; the barcode and NFC entry points use this
     * to decide whether a network missing from the scan may be a hidden one.
     */
    private static boolean hasHiddenSsid(WifiManager wifiManager)
    {
        List<ScanResult> scanResults = WifiUtils.normalizeScanResults(wifiManager.getScanResults());
        if(scanResults!= null) {
            Collections.sort(scanResults, WifiUtils.signalDescending);
            for(ScanResult result : scanResults)
            {
                if(StringUtils.isEmpty(result.SSID))
                    return true;
            }
        }
        return false;
    }

    /**
     * Dialog for a network that already has a saved configuration; the title adds the device name
     * when the BSSID, upper-cased for the lookup, belongs to a known sub-device.
     */
    private static AlertDialog buildKnownNetworkDialog(final Context context, final WifiConfiguration configuration, final ScanResult scanResult, WifiManager wifiManager) {
        NetworkSubDevice networkSubDevice = WlanDataAccess.getSubDeviceByMac(scanResult.BSSID.toUpperCase());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflateDetailsView(context, scanResult));
        if (networkSubDevice != null) {
            builder.setTitle(WifiUtils.stripQuotes(configuration.SSID) + " - " + WlanUtils.getDeviceName(networkSubDevice));
        }
        else {
            builder.setTitle(WifiUtils.stripQuotes(configuration.SSID));
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        // The connect button is left out when the device is already associated with this exact
        // access point.
        if (!isConnectedTo(scanResult, info)) {
            builder.setPositiveButton(R.string.connect, forgetOrUpdateListener(context, configuration, scanResult));
        }
        builder.setNegativeButton(R.string.cancel, dismissListener());

        // From Marshmallow on, the neutral button opens the system Wi-Fi picker; before that it
        // opens this class's own menu to forget or edit the saved network.
        if (SystemUtils.isMarshmallowOrNewer()) {
            builder.setNeutralButton(R.string.settings, openWifiSettingsListener(context));
        }
        else {
            builder.setNeutralButton(R.string.more, moreClickListener(context, wifiManager, configuration, scanResult));
        }

        // Only created, not shown; the caller of createConnectDialog must call show().
        return builder.create();
    }

    /**
     * Opens the system network picker; where no activity handles that action, the
     * ActivityNotFoundException is caught and a short toast is shown.
     */
    private static OnClickListener openWifiSettingsListener(final Context context) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    context.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(context, R.string.no_activity_found_for_wlansettings, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * True only when there is connection info with a BSSID equal to the scan result's BSSID,
     * ignoring case; a null info, BSSID or scan result gives false.
     */
    private static boolean isConnectedTo(ScanResult scanResult, WifiInfo info) {
        boolean wifiConnected = false;
        if (info != null) {
            wifiConnected = true;
        }

        return wifiConnected && info.getBSSID() != null && scanResult != null && info.getBSSID().equalsIgnoreCase(scanResult.BSSID);
    }

    /**
     * Details view for a saved network: MAC address, channel and security text, with the WPS hint
     * always hidden and the password field left as the layout defines it.
     */
    private static View inflateDetailsView(Context context, ScanResult scanResult) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wifi_connect_dialog, null);
        ((TextView) view.findViewById(R.id.connection_dialog_mac_address)).setText(scanResult.BSSID);
        ((TextView) view.findViewById(R.id.connection_dialog_connection_details)).setText(describeNetwork(context, scanResult));
        ((LinearLayout) view.findViewById(R.id.wps_info_container)).setVisibility(View.GONE);
        return view;
    }

    /**
     * Dialog for an unsaved network found in a scan. The SSID field is made visible only when the
     * scan result had no SSID, and the WPS hint is allowed only when it had one. The dialog is
     * shown here, before the watchers run, because getButton returns null until the dialog's
     * buttons exist.
     */
    private static AlertDialog buildNewNetworkDialog(Context context, WifiManager wifiManager, ScanResult scanResult, String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        WifiConfiguration configuration = createConfiguration(scanResult);
        View view = createScanResultView(context, configuration, scanResult, !ssidMissing);
        EditText ssidEditText = (EditText) view.findViewById(R.id.connection_dialog_ssid);
        ssidEditText.setVisibility(ssidMissing ? View.VISIBLE : View.GONE);
        EditText passwordEditText = (EditText) view.findViewById(R.id.connection_dialog_password);
        // A null password, as passed from createConnectDialog, leaves the field empty.
        passwordEditText.setText(password);
        builder.setView(view);
        builder.setTitle(WifiUtils.stripQuotes(configuration.SSID));
        builder.setPositiveButton(R.string.connect, connectClickListener(wifiManager, configuration, passwordEditText, ssidEditText));
        // No listener is needed, since an AlertDialog closes itself when any of its buttons is
        // clicked.
        builder.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.show();
        // The SSID watcher is attached only for hidden networks; it is what clears ssidMissing
        // once a name is typed.
        watchPasswordField(configuration, dialog, passwordEditText);
        if(ssidMissing) {
            watchSsidField(configuration, dialog, ssidEditText);
        }

        return dialog;
    }

    /**
     * Dialog for a network that is in the scan and named by a barcode or NFC tag, with the
     * password field prefilled from that source. No SSID watcher is attached, so the callers set
     * ssidMissing from the scan result before calling.
     */
    private static AlertDialog buildPasswordDialog(Context context, WifiManager wifiManager, ScanResult scanResult, String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        WifiConfiguration configuration = createConfiguration(scanResult);
        View view = createScanResultView(context, configuration, scanResult, false);
        EditText passwordEditText = (EditText) view.findViewById(R.id.connection_dialog_password);
        EditText ssidEditText = (EditText) view.findViewById(R.id.connection_dialog_ssid);
        passwordEditText.setText(password);
        builder.setView(view);
        builder.setTitle(WifiUtils.stripQuotes(configuration.SSID));
        builder.setPositiveButton(R.string.connect, connectClickListener(wifiManager, configuration, passwordEditText, ssidEditText));
        builder.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.show();
        watchPasswordField(configuration, dialog, passwordEditText);
        return dialog;
    }

    /**
     * Dialog for a barcode whose SSID was not found in the scan while a hidden network was; the
     * configuration is built from the barcode alone.
     */
    private static AlertDialog buildBarcodeDialog(Context context, WifiManager wifiManager, Barcode.WiFi barcodeWiFi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        WifiConfiguration configuration = createConfigurationFromBarcode(barcodeWiFi);
        View view = createBarcodeView(context, configuration, barcodeWiFi, false);
        EditText passwordEditText = (EditText) view.findViewById(R.id.connection_dialog_password);
        EditText ssidEditText = (EditText) view.findViewById(R.id.connection_dialog_ssid);
        // Tested on the value after quoteSsid, so outside Lollipop up to Oreo an empty barcode
        // SSID still becomes two quote characters and counts as present.
        ssidMissing = StringUtils.isEmpty(configuration.SSID);

        passwordEditText.setText(barcodeWiFi.password);
        builder.setView(view);
        builder.setTitle(WifiUtils.stripQuotes(configuration.SSID));
        builder.setPositiveButton(R.string.connect, connectClickListener(wifiManager, configuration, passwordEditText, ssidEditText));
        builder.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.show();
        watchPasswordField(configuration, dialog, passwordEditText);
        return dialog;
    }

    /**
     * NFC counterpart of buildBarcodeDialog, with SSID and password taken from the tag data.
     */
    private static AlertDialog buildNfcDialog(Context context, WifiManager wifiManager, NfcWifiInformation nfcWifiInformation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        WifiConfiguration configuration = createConfigurationFromNfc(nfcWifiInformation);
        View view = createNfcView(context, configuration, nfcWifiInformation, false);
        EditText passwordEditText = (EditText) view.findViewById(R.id.connection_dialog_password);
        EditText ssidEditText = (EditText) view.findViewById(R.id.connection_dialog_ssid);
        ssidMissing = StringUtils.isEmpty(configuration.SSID);

        passwordEditText.setText(nfcWifiInformation.getPassword());
        builder.setView(view);
        builder.setTitle(WifiUtils.stripQuotes(configuration.SSID));
        builder.setPositiveButton(R.string.connect, connectClickListener(wifiManager, configuration, passwordEditText, ssidEditText));
        builder.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.show();
        watchPasswordField(configuration, dialog, passwordEditText);
        return dialog;
    }

    /**
     * Fresh configuration for a scan result. With an empty SSID only hiddenSSID is set and SSID
     * stays unset, which later lets connectClickListener fill it from the typed name. Key
     * management and auth algorithms come from applySecurity, and the isWpa, isWep and isOpen
     * checks in this class read only those bits.
     */
    private static WifiConfiguration createConfiguration(final ScanResult scanResult) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        if(StringUtils.isEmpty(scanResult.SSID)) {
            wifiConfiguration.hiddenSSID = true;
        }
        else {
            wifiConfiguration.SSID = quoteSsid(scanResult.SSID);
        }
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        WifiConnectionManager.getInstance(WlanApplication.getAppContext()).applySecurity(wifiConfiguration, WifiConnectionManager.getSecurityType(scanResult));
        return wifiConfiguration;
    }

    /**
     * Always marks the network hidden, because the barcode path builds its configuration this way
     * only when the SSID did not show up in the scan.
     */
    private static WifiConfiguration createConfigurationFromBarcode(final WiFi barcodeWifi) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = quoteSsid(barcodeWifi.ssid);
        wifiConfiguration.hiddenSSID = true;
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        WifiConnectionManager.getInstance(WlanApplication.getAppContext()).applySecurity(wifiConfiguration, WifiConnectionManager.getSecurityType(barcodeWifi));
        return wifiConfiguration;
    }

    /**
     * Same as the barcode version, with SSID and security type taken from the NFC data.
     */
    private static WifiConfiguration createConfigurationFromNfc(final NfcWifiInformation nfcWifiInformation) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = quoteSsid(nfcWifiInformation.getSsid());
        wifiConfiguration.hiddenSSID = true;
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        WifiConnectionManager.getInstance(WlanApplication.getAppContext()).applySecurity(wifiConfiguration, WifiConnectionManager.getSecurityType(nfcWifiInformation));
        return wifiConfiguration;
    }

    /**
     * Wraps the SSID in double quotes except from Lollipop up to, not including, Oreo, where it is
     * returned unchanged; e.g. on Oreo the SSID Home is stored as "Home" with the quotes included.
     */
    private static String quoteSsid(String ssid) {
        if(SystemUtils.isLollipopOrNewer() && !SystemUtils.isOreoOrNewer()) {
            return ssid;
        }
        return "\"" + ssid + "\"";
    }

    /**
     * Never forces the password field; the isEditDialog flag only decides whether the WPS hint may
     * be shown.
     */
    private static View createScanResultView(Context context, WifiConfiguration configuration, ScanResult scanResult, boolean isEditDialog) {
        return createScanResultViewWithFlags(context, configuration, scanResult, false, isEditDialog);
    }

    /**
     * Inflates the shared connect layout; without a scan result, the MAC and details texts keep
     * their layout defaults.
     */
    private static View createScanResultViewWithFlags(Context context, WifiConfiguration configuration, ScanResult scanResult, boolean forceShowPassword, boolean showWPSInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.wifi_connect_dialog, null);
        TextView textViewBissd = (TextView) view.findViewById(R.id.connection_dialog_mac_address);
        TextView textViewDetails = (TextView) view.findViewById(R.id.connection_dialog_connection_details);
        if (scanResult != null) {
            textViewBissd.setText(scanResult.BSSID);
            textViewDetails.setText(describeNetwork(context, scanResult));
        }

        LinearLayout wpsInfoContainer = (LinearLayout) view.findViewById(R.id.wps_info_container);
        ImageView wpsIconImage = (ImageView) view.findViewById(R.id.wps_icon_image);
        WpsManager wpsManager = WpsManager.getInstance();
        // The rotating WPS hint needs all of these: no forced password, the caller allowing it,
        // WPS in the capabilities, an available WpsManager, and Jelly Bean or newer; in every
        // other case the container is hidden.
        if (!forceShowPassword && showWPSInfo && scanResult != null && scanResult.capabilities.contains("WPS") && wpsManager != null && wpsManager.isAvailable() && SystemUtils.isJellyBeanOrNewer()) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(wpsIconImage.getContext(), R.anim.rotate_animation);
            wpsIconImage.startAnimation(rotateAnimation);
        }
        else {
            wpsInfoContainer.setVisibility(View.GONE);
        }

        // WEP configurations carry the KeyMgmt.NONE bit just like open ones, as isWep shows, so
        // the explicit isWep test is what shows the password field for them; the checkbox is wired
        // to a PasswordVisibilityListener on that field.
        if (!configuration.allowedKeyManagement.get(KeyMgmt.NONE) || forceShowPassword || isWep(configuration)) {
            EditText passwordEditText = (EditText) view.findViewById(R.id.connection_dialog_password);
            passwordEditText.setVisibility(View.VISIBLE);
            CheckBox showPassword = (CheckBox) view.findViewById(R.id.connection_dialog_show_password);
            showPassword.setVisibility(View.VISIBLE);
            showPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(passwordEditText));
        }

        return view;
    }

    /**
     * Barcode variant of the details view: the MAC address slot shows the SSID, the details line
     * shows the network_ssid_is_hidden string, and the WPS hint is always off.
     */
    private static View createBarcodeView(Context context, WifiConfiguration configuration, WiFi barcodeWifi, boolean forceShowPassword) {
        View view = LayoutInflater.from(context).inflate(R.layout.wifi_connect_dialog, null);
        TextView textViewSsid = (TextView) view.findViewById(R.id.connection_dialog_mac_address);
        TextView textViewDetails = (TextView) view.findViewById(R.id.connection_dialog_connection_details);
        if (barcodeWifi != null) {
            textViewSsid.setText(barcodeWifi.ssid);
            textViewDetails.setText(R.string.network_ssid_is_hidden);
        }

        LinearLayout wpsInfoContainer = (LinearLayout) view.findViewById(R.id.wps_info_container);
        wpsInfoContainer.setVisibility(View.GONE);

        if (!configuration.allowedKeyManagement.get(KeyMgmt.NONE) || forceShowPassword || isWep(configuration)) {
            EditText passwordEditText = (EditText) view.findViewById(R.id.connection_dialog_password);
            passwordEditText.setVisibility(View.VISIBLE);
            CheckBox showPassword = (CheckBox) view.findViewById(R.id.connection_dialog_show_password);
            showPassword.setVisibility(View.VISIBLE);
            showPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(passwordEditText));
        }

        return view;
    }

    /**
     * Same layout for NFC data, with the tag's SSID placed in the MAC address slot.
     */
    private static View createNfcView(Context context, WifiConfiguration configuration, NfcWifiInformation nfcWifiInformation, boolean forceShowPassword) {
        View view = LayoutInflater.from(context).inflate(R.layout.wifi_connect_dialog, null);
        TextView textViewSsid = (TextView) view.findViewById(R.id.connection_dialog_mac_address);
        TextView textViewDetails = (TextView) view.findViewById(R.id.connection_dialog_connection_details);
        if (nfcWifiInformation != null) {
            textViewSsid.setText(nfcWifiInformation.getSsid());
            textViewDetails.setText(R.string.network_ssid_is_hidden);
        }

        LinearLayout wpsInfoContainer = (LinearLayout) view.findViewById(R.id.wps_info_container);
        wpsInfoContainer.setVisibility(View.GONE);

        if (!configuration.allowedKeyManagement.get(KeyMgmt.NONE) || forceShowPassword || isWep(configuration)) {
            EditText passwordEditText = (EditText) view.findViewById(R.id.connection_dialog_password);
            passwordEditText.setVisibility(View.VISIBLE);
            CheckBox showPassword = (CheckBox) view.findViewById(R.id.connection_dialog_show_password);
            showPassword.setVisibility(View.VISIBLE);
            showPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(passwordEditText));
        }

        return view;
    }

    /**
     * The channel text comes from WifiUtils.formatFrequency applied to the scan result's
     * frequency, then goes into the channel_number format string.
     */
    private static String describeNetwork(Context context, ScanResult scanResult) {
        String channelInfo = WifiUtils.formatFrequency(context.getResources(), scanResult.frequency);
        String channelNumberFormat = context.getString(R.string.channel_number, channelInfo);
        return channelNumberFormat + " - " + securityLabel(context, scanResult);
    }

    /**
     * Falls back to the open_network string when describeSecurity yields an empty description for
     * the capabilities.
     */
    private static String securityLabel(Context context, ScanResult scanResult) {
        String description = WifiUtils.describeSecurity(scanResult.capabilities);
        if (StringUtils.isEmpty(description)) {
            return context.getString(R.string.open_network);
        }
        else {
            return description;
        }
    }

    /**
     * The menu is built only when the button is clicked, from the configuration and scan result
     * captured when the known-network dialog was built.
     */
    private static OnClickListener moreClickListener(final Context context, final WifiManager wifiManager, final WifiConfiguration configuration, final ScanResult scanResult) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showMoreMenu(context, wifiManager, configuration, scanResult);
            }
        };
    }

    /**
     * Picks one of two menu arrays by whether the saved network is open; menuItemListener handles
     * the items of both arrays by position.
     */
    private static void showMoreMenu(final Context context, WifiManager wifiManager, final WifiConfiguration configuration, final ScanResult scanResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(WifiUtils.stripQuotes(configuration.SSID));
        if (isOpen(configuration)) {
            builder.setItems(R.array.wifi_context_menu_moreforget, menuItemListener(context, wifiManager, configuration, scanResult));
        }
        else {
            builder.setItems(R.array.wifi_context_menu_more, menuItemListener(context, wifiManager, configuration, scanResult));
        }

        builder.create().show();
    }

    private static OnClickListener menuItemListener(final Context context, final WifiManager wifiManager, final WifiConfiguration configuration, final ScanResult scanResult) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedIndex) {
                // Position 0 forgets and position 1 edits, whichever array was shown; other
                // positions do nothing.
                switch (selectedIndex) {
                    case 0:
                        forgetNetwork(context, configuration);
                        break;
                    case 1:
                        showEditDialog(context, wifiManager, configuration, scanResult);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Edit dialog for a saved network; Save reads only the password field and writes it into the
     * existing configuration through saveClickListener.
     */
    private static void showEditDialog(final Context context, final WifiManager wifiManager, final WifiConfiguration configuration, final ScanResult scanResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = createScanResultView(context, configuration, scanResult, false);
        EditText passwordEditText = (EditText) view.findViewById(R.id.connection_dialog_password);
        builder.setView(view);
        builder.setTitle(WifiUtils.stripQuotes(configuration.SSID));

        builder.setPositiveButton(R.string.save, saveClickListener(wifiManager, configuration, passwordEditText));
        builder.setNegativeButton(R.string.cancel, dismissListener());

        // Shown first so that the positive button exists when watchPasswordField looks it up.
        AlertDialog alertDialog = builder.show();
        watchPasswordField(configuration, alertDialog, passwordEditText);
    }

    /**
     * Keeps the positive button in step with the password field. The initial state set at the end
     * enables the button for open networks whatever the text, and for others once the prefilled
     * text is long enough; it does not look at ssidMissing.
     */
    private static void watchPasswordField(final WifiConfiguration configuration, final AlertDialog alertDialog, final EditText passwordEditText) {
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
                String password = passwordEditText.getText().toString();
                // The minimum is 5 characters for WEP and 8 otherwise; e.g. a 7-character WPA
                // password keeps the button off, while 8 characters turn it on if no SSID is
                // missing. This listener has no open-network exemption, so once an open network's
                // field is edited the 8-character rule applies there too.
                final int passwordLenght = isWep(configuration) ? 5 : 8;
                passwordValid = !StringUtils.isEmpty(password) && password.length() >= passwordLenght;
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(passwordValid && !ssidMissing);

            }
        });

        final boolean canConnect = configuration.allowedKeyManagement.get(KeyMgmt.NONE) && !isWep(configuration);
        final boolean isPasswordLongEnough = passwordEditText.getText().toString().length() >= (isWep(configuration) ? 5 : 8);

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(canConnect || isPasswordLongEnough);
    }

    /**
     * Enabling here still needs a valid password, checked against this dialog's own password field.
     */
    private static void watchSsidField(final WifiConfiguration configuration, final AlertDialog alertDialog, final EditText ssidEditText) {
        ssidEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
                // Recomputes the button state from scratch on each edit: the SSID text sets the
                // shared ssidMissing, and the password is read from the dialog's own view rather
                // than from passwordValid.
                String ssid = ssidEditText.getText().toString();
                ssidMissing = StringUtils.isEmpty(ssid);
                EditText passwordEditText = (EditText) alertDialog.findViewById(R.id.connection_dialog_password);
                // Open networks, meaning KeyMgmt.NONE without WEP, need no password at all, and a
                // password field that cannot be found only passes for them.
                boolean open = configuration.allowedKeyManagement.get(KeyMgmt.NONE) && !isWep(configuration);
                boolean passwordOk = open || (passwordEditText != null && passwordEditText.getText().length() >= (isWep(configuration) ? 5 : 8));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(passwordOk && !ssidMissing);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
        });
    }

    /**
     * Writes the typed password into the saved configuration and re-applies it. updateNetwork
     * returns a negative id on failure, and then nothing else happens; on success the network is
     * enabled without disabling others, and the device reassociates only if enabling succeeded.
     */
    private static OnClickListener saveClickListener(final WifiManager wifiManager, final WifiConfiguration configuration, final EditText passwordEditText) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = passwordEditText.getText().toString();
                setPreSharedKey(configuration, password);
                int netId = wifiManager.updateNetwork(configuration);
                if (netId >= 0) {
                    boolean result = wifiManager.enableNetwork(configuration.networkId, false);
                    if (result) {
                        wifiManager.reassociate();
                    }
                }
            }
        };
    }

    /**
     * Removes the saved network through WifiConnectionManager; NetworkRemovedEvent is posted only
     * when removal does not throw, and a TagMessageException is only logged.
     */
    private static void forgetNetwork(final Context context, final WifiConfiguration configuration) {
        try {
            WifiConnectionManager.getInstance(context).removeNetwork(configuration.networkId);
            BusProvider.getBus().post(new NetworkRemovedEvent());
        } catch (TagMessageException e) {
            Logger.logError(e.getMessage());
        }
    }

    /**
     * Completes a new-network configuration from the dialog fields and hands it off on the bus;
     * the connection itself is left to whatever handles WifiConfigurationEvent.
     */
    private static OnClickListener connectClickListener(final WifiManager wifiManager, final WifiConfiguration configuration, final EditText passwordEditText, final EditText ssidEditText) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String password = passwordEditText.getText().toString();
                final String ssid = ssidEditText.getText().toString();

                final boolean ssidAvailable = !StringUtils.isEmpty(ssid);
                // A typed SSID is used only when the configuration has none, as for hidden scan
                // results, and is stored as typed without passing through quoteSsid.
                if(StringUtils.isEmpty(configuration.SSID) && ssidAvailable) {
                    configuration.SSID = ssid;
                }

                // An empty password leaves the key fields as applySecurity set them and is tracked
                // as a manual connection to an unknown network.
                if (!StringUtils.isEmpty(password)) {
                    setPreSharedKey(configuration, password);
                }
                else {
                    TrackingHelper.trackEvent("Verbinden", "Manuell Verbunden", "Unbekanntes Netzwerk");
                }

                // The current connection is dropped before the event is posted.
                disconnectIfConnected(wifiManager);
                BusProvider.getBus().post(new WifiConfigurationEvent(configuration));
            }
        };
    }

    /**
     * Stores the password in the form WifiConfiguration expects for the security type. For
     * WPA-PSK, exactly 64 hex digits are taken as a raw key and anything else is quoted as a
     * passphrase, e.g. secret123 becomes "secret123" with the quotes. Empty passwords and open
     * networks leave the configuration unchanged.
     */
    private static void setPreSharedKey(WifiConfiguration configuration, String password) {
        if (isWpa(configuration)) {
            if (password.length() != 0) {
                if (password.matches("[0-9A-Fa-f]{64}")) {
                    configuration.preSharedKey = password;
                }
                else {
                    configuration.preSharedKey = '"' + password + '"';
                }
            }
        }
        else if (isWep(configuration)) {
            if (password.length() != 0) {
                // Only key slot 0 is written; e.g. the 10-digit 0123456789 is kept as hex, while
                // the 5-character abcde is quoted as an ASCII key.
                int length = password.length();
                // hex keys for 40-, 104- and 232-bit WEP are used as they are, everything else is quoted
                if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
                    configuration.wepKeys[0] = password;
                }
                else {
                    configuration.wepKeys[0] = '"' + password + '"';
                }
            }
        }
    }

    private static boolean isWpa(WifiConfiguration configuration) {
        return configuration.allowedKeyManagement.get(KeyMgmt.WPA_PSK);
    }

    /**
     * WEP is recognised by KeyMgmt.NONE together with both the OPEN and SHARED auth algorithms;
     * KeyMgmt.NONE without both of them counts as open.
     */
    private static boolean isWep(WifiConfiguration configuration) {
        return configuration.allowedKeyManagement.get(KeyMgmt.NONE) && configuration.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)
                && configuration.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED);
    }

    /**
     * Anything that is neither WPA-PSK nor WEP counts as open here, including configurations with
     * other key management types.
     */
    private static boolean isOpen(WifiConfiguration configuration) {
        return !isWpa(configuration) && !isWep(configuration);
    }

    /**
     * Connect action of the known-network dialog. If the scan result and the saved configuration
     * disagree on whether the network is encrypted, the user is told and the saved network is
     * removed instead of connecting; otherwise WifiConnectionManager connects with the saved
     * configuration.
     */
    private static OnClickListener forgetOrUpdateListener(final Context context, final WifiConfiguration configuration, final ScanResult scanResult) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WifiConnectionManager wifiConnectionManager = WifiConnectionManager.getInstance(context);
                if (encryptionChanged(configuration, scanResult)) {
                    Toaster.showLongResource(R.string.wifi_encryption_changed);

                    try {
                        wifiConnectionManager.removeNetwork(configuration.networkId);
                    } catch (TagMessageException e) {
                        Logger.logError("Netzwerk konnte nicht entfernt werden - " + e.getMessage());
                    }
                }
                else {
                    wifiConnectionManager.connect(configuration);
                    TrackingHelper.trackEvent("Verbinden", "Manuell Verbunden", "Bekanntes Netzwerk");
                }
            }
        };
    }

    /**
     * Compares only whether each side is encrypted, not how: PSK or WEP in the capabilities
     * against a WEP or WPA-PSK configuration. E.g. capabilities [WPA2-PSK-CCMP] with an open saved
     * configuration give true, while WPA-PSK against WEP gives false; capabilities with neither
     * PSK nor WEP, such as EAP only, count as unencrypted.
     */
    private static boolean encryptionChanged(WifiConfiguration configuration, ScanResult scanResult) {
        final boolean isEncryptedScanResult = (scanResult.capabilities.contains("PSK") || scanResult.capabilities.contains("WEP"));
        final boolean isEncryptedConfiguration = (isWep(configuration) || isWpa(configuration));

        return isEncryptedScanResult != isEncryptedConfiguration;
    }

    /**
     * Disconnects only when Wi-Fi is enabled and connection info is available.
     */
    private static void disconnectIfConnected(WifiManager wifiManager) {
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo() != null) {
            wifiManager.disconnect();
        }
    }

    /**
     * Chooses among three dialogs for a scanned Wi-Fi barcode. If no scan result has the barcode's
     * SSID but a hidden network is in range, the dialog is built from the barcode alone; if the
     * SSID is in the scan, the strongest match is used with the barcode's password prefilled;
     * otherwise an error dialog is returned. The first two come back already shown, the error
     * dialog only created.
     */
    public static AlertDialog createDialogFromBarcode(Context context, Barcode.WiFi barcodeWiFi) {
        final AlertDialog dialog;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ScanResult scanResultForSSID = findScanResult(wifiManager, barcodeWiFi.ssid);
        if(hasHiddenSsid(wifiManager) && scanResultForSSID == null) {
            dialog = buildBarcodeDialog(context, wifiManager, barcodeWiFi);
        } else if(scanResultForSSID != null) {
            // Set here because buildPasswordDialog does not set ssidMissing, although its password
            // watcher reads it.
            ssidMissing = StringUtils.isEmpty(scanResultForSSID.SSID);
            dialog = buildPasswordDialog(context, wifiManager, scanResultForSSID, barcodeWiFi.password);
        } else {
            dialog = createErrorDialog(context, R.string.error_dialog_title, R.string.message_couldn_not_find_wifi);
        }

        return dialog;
    }

    /**
     * NFC counterpart of createDialogFromBarcode with the same three cases; the WifiManager is
     * taken from the application context.
     */
    public static AlertDialog createDialogFromNfc(Context context, NfcWifiInformation nfcWifiInformation) {
        final AlertDialog dialog;

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ScanResult scanResultForSsid = findScanResult(wifiManager, nfcWifiInformation.getSsid());
        if(hasHiddenSsid(wifiManager) && scanResultForSsid == null) {
           dialog = buildNfcDialog(context, wifiManager, nfcWifiInformation);
        } else if(scanResultForSsid != null) {
            ssidMissing = StringUtils.isEmpty(scanResultForSsid.SSID);
            dialog = buildPasswordDialog(context, wifiManager, scanResultForSsid, nfcWifiInformation.getPassword());
        } else {
            dialog = createErrorDialog(context, R.string.error_dialog_title, R.string.message_couldn_not_find_wifi);
        }

        return dialog;
    }

    private static OnClickListener dismissListener() {
        return new OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
    }

    public static AlertDialog createInvalidBarcodeDialog(Context context) {
        return createErrorDialog(context, R.string.barcode_invalid_title, R.string.barcode_invalid);
    }

    /**
     * Message dialog with only an OK button; it is returned created but not shown.
     */
    public static AlertDialog createErrorDialog(Context context, int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(android.R.string.ok, new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    private static AlertDialog buildDialog(AlertDialog.Builder builder) {
        return builder.create();
    }

    /**
     * Offers to receive Wi-Fi data over NFC with the positive button or to set it up with the
     * negative one, and returns the dialog unshown. The button check runs in onShow because
     * getButton has no button to return before the dialog is shown.
     */
    public static AlertDialog createNfcPromptDialog(final Context context, OnClickListener setUpListener, OnClickListener receiveListener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.nfc_dialog_title);
        builder.setMessage(R.string.nfc_dialog_message);
        builder.setPositiveButton(R.string.nfc_dialog_receive_now, receiveListener);
        builder.setNegativeButton(R.string.nfc_dialog_set_up_now, setUpListener);
        final AlertDialog dialog = WifiConnectDialogs.buildDialog(builder);
        dialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // In offline mode set up nfc is not allowed
                if(!WlanUtils.isConnectedToLocalWifi(context))
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            }
        });

        return dialog;
    }
}
