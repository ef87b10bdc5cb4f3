/*
 * Shows one of several Wi-Fi alert dialogs and, for a scanned network, can run WPS while the
 * dialog is open. Factory methods put the dialog type and its data into the arguments. onCreate
 * reads them back and may start WPS, and onCreateDialog hands them to the matching
 * WifiConnectDialogs builder. Between onResume and onPause the fragment listens on the event bus:
 * a connected event ends a running WPS session, and a configuration event either cancels WPS or
 * connects at once. Every dismissal cancels WPS that is still busy.
 */
package de.zalriza.android.wlanapp.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.google.android.gms.vision.barcode.Barcode;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.WifiConfigurationEvent;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.models.NfcWifiInformation;
import de.zalriza.android.wlanapp.models.RssiAverage;
import de.zalriza.android.wlanapp.utils.RepeaterIpInfo;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WpsConstants;
import de.zalriza.android.wlanapp.utils.WpsConstants.EncryptionType;
import de.zalriza.android.wlanapp.utils.WpsConstants.WpsAttribute;
import de.zalriza.android.wlanapp.wifi.WifiConnectDialogs;
import de.zalriza.android.wlanapp.wps.WpsManager;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.SystemUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AvmDialogFragment extends DialogFragment implements WpsManager.WpsCallback {

    /**
     * Argument keys. Each factory writes the type and only the keys its dialog needs, and
     * handleArguments reads all of them, so absent ones come back as null or 0.
     */
    private static final String BUNDLE_DIALOG_TYPE = "bundle_dialog_type";
    private static final String BUNDLE_SCAN_RESULT = "bundle_scan_result";
    private static final String BUNDLE_WIFI_NFC = "bundle_wifi_nfc";
    private static final String BUNDLE_WIFI_QR = "bundle_wifi_qr";
    private static final String BUNDLE_ERROR_TITLE = "bundle_error_title";
    private static final String BUNDLE_ERROR_MESSAGE = "bundle_error_message";
    private static final String BUNDLE_IS_FROM_QR = "is_from_qr";

    private DialogType mDialogType;
    private ScanResult mScanResult;
    private NfcWifiInformation mNfcWifiInformation;
    private Barcode.WiFi mWifi;
    private int mTitleResId;
    private int mMessageResId;

    /**
     * mWps is set whenever the fragment has an activity in onCreate, even when WPS is not started.
     * mWifiConfiguration is filled only by onWpsCancelEvent, and connectToWifi logs an error while
     * it is still null.
     */
    private WpsManager mWps;
    private WifiConfiguration mWifiConfiguration;
    /**
     * Static, so these listeners are shared by all instances. getNfcDialog sets them and
     * onCreateDialog clears them after building the NFC dialog.
     */
    private static DialogInterface.OnClickListener mNfcShareClickListener;
    private static DialogInterface.OnClickListener mNfcReceiveClickListener;

    private static Date mTestResultTime;
    private static RssiAverage mTestResultRssiAverage;
    private static RepeaterIpInfo mTestResultRepeaterIp;
    private static boolean mTestResultIPerfUnavailable;

    public static DialogFragment getInvalidQrCodeDialog() {
        AvmDialogFragment dialogFragment = new AvmDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_DIALOG_TYPE, DialogType.QR_CODE_INVALID.name());
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * The scan result is parceled into the arguments; startWpsIfAvailable later checks its
     * capabilities and saved configuration to decide on WPS.
     */
    public static DialogFragment getWifiConnectionDialog(final ScanResult wifiToConnect) {
        AvmDialogFragment dialogFragment = new AvmDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_DIALOG_TYPE, DialogType.WIFI_CONNECTION_SCAN_RESULT.name());
        bundle.putParcelable(BUNDLE_SCAN_RESULT, wifiToConnect);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Turns WPS attributes read from an NFC tag into NfcWifiInformation. The encryption type is
     * reduced to the two strings that getEncryptionType returns.
     */
    public static DialogFragment getWifiConnectionNfcDialog(final List<WpsConstants.WpsAttribute> wpsAttributes) {
        AvmDialogFragment dialogFragment = new AvmDialogFragment();

        final NfcWifiInformation nfcWifiInformation = new NfcWifiInformation();
        // Payloads other than the encryption type are turned into text with the platform default
        // charset, and a missing attribute gives an empty string. Attributes are looked up by enum name.
        nfcWifiInformation.setSsid(getAttributeString(WpsAttribute.SSID, wpsAttributes));
        nfcWifiInformation.setPassword(getAttributeString(WpsAttribute.NETWORK_KEY, wpsAttributes));
        nfcWifiInformation.setEncryptionType(getEncryptionType(wpsAttributes));
        nfcWifiInformation.setAuthenticationType(getAttributeString(WpsAttribute.AUTH_TYPE, wpsAttributes));
        nfcWifiInformation.setMacAdress(getAttributeString(WpsAttribute.MAC_ADDR, wpsAttributes));

        final Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_DIALOG_TYPE, DialogType.WIFI_CONNECTION_STRINGS.name());
        bundle.putParcelable(BUNDLE_WIFI_NFC, nfcWifiInformation);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Compares the ENCR_TYPE payload with the tag bytes of each EncryptionType in declaration
     * order. The first match gives "nopass" if that constant is NONE and "WPA" for any other
     * constant. A payload that matches no constant gives "nopass". A missing attribute makes the
     * payload null, which Arrays.equals only matches to a null tag array.
     */
    private static String getEncryptionType(final List<WpsConstants.WpsAttribute> wpsAttributes) {
        for (final EncryptionType encryptionType : EncryptionType.values()) {
            final WpsAttribute attribute = getAttributeFromArray(WpsAttribute.ENCR_TYPE, wpsAttributes);
            final byte[] value = attribute != null ? attribute.getPayload() : null;

            if (Arrays.equals(encryptionType.getTagBytes(), value)) {
                return StringUtils.areEqual("NONE", encryptionType.name()) ? "nopass" : "WPA";
            }
        }

        return "nopass";
    }

    private static String getAttributeString(final WpsAttribute attribute, final List<WpsAttribute> wpsAttributes) {
        final WpsAttribute element = getAttributeFromArray(attribute, wpsAttributes);
        return element != null ? new String(element.getPayload()) : "";
    }

    /**
     * Linear search that returns the first element with the same enum name, so later duplicates
     * are ignored; returns null when nothing matches.
     */
    private static WpsAttribute getAttributeFromArray(final WpsAttribute attribute, final List<WpsAttribute> elementList) {
        for (final WpsAttribute wpsAttributeElement : elementList) {
            if (attribute.name().equals(wpsAttributeElement.name())) {
                return wpsAttributeElement;
            }
        }
        return null;
    }

    /**
     * Besides the barcode data, this sets the from-QR flag, which no other factory writes.
     */
    public static DialogFragment getWifiConnectionQrDialog(final Barcode.WiFi wifi) {
        AvmDialogFragment dialogFragment = new AvmDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_DIALOG_TYPE, DialogType.WIFI_CONNECTION_QR.name());
        bundle.putParcelable(BUNDLE_WIFI_QR, wifi);
        bundle.putBoolean(BUNDLE_IS_FROM_QR, true);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * The ids are stored as ints; a missing key reads back as 0 in handleArguments.
     */
    public static DialogFragment getErrorDialog(final int titleResId, final int messageResId) {
        AvmDialogFragment dialogFragment = new AvmDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_DIALOG_TYPE, DialogType.ERROR_DIALOG.name());
        bundle.putInt(BUNDLE_ERROR_TITLE, titleResId);
        bundle.putInt(BUNDLE_ERROR_MESSAGE, messageResId);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * The listeners do not go into the bundle but into the static fields. They last only until the
     * next NFC onCreateDialog, and a second getNfcDialog call before then replaces them for both
     * dialogs.
     */
    public static DialogFragment getNfcDialog(final DialogInterface.OnClickListener shareListener, final DialogInterface.OnClickListener receiveListener) {
        AvmDialogFragment dialogFragment = new AvmDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_DIALOG_TYPE, DialogType.NFC_DIALOG.name());
        mNfcShareClickListener = shareListener;
        mNfcReceiveClickListener = receiveListener;
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Arguments must be read first, because startWpsIfAvailable tests mDialogType and mScanResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleArguments();
        startWpsIfAvailable();
    }

    private void startWpsIfAvailable() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            mWps = WpsManager.getInstance();

            // WPS starts only for a scan-result dialog whose network has no saved configuration,
            // whose capabilities string contains "WPS", on Jelly Bean or newer.
            if (mScanResult != null
                    && WifiConnectionManager.getInstance(activity).findConfiguration(mScanResult) == null
                    && mDialogType.equals(DialogType.WIFI_CONNECTION_SCAN_RESULT)
                    && mScanResult.capabilities.contains("WPS")
                    && SystemUtils.isJellyBeanOrNewer()) {
                boolean wpsPollingStarted = mWps.startWps2(this);
                Logger.logDebug("WPS gestartet: " + wpsPollingStarted);
                // Retaining the instance keeps this fragment, which was passed to startWps2 as the
                // callback, alive across configuration changes.
                setRetainInstance(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // keeps a retained dialog from being dismissed when its view is destroyed
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    /**
     * Every factory sets a type. A bundle without one falls back to the scan-result type, and an
     * unknown name makes valueOf throw IllegalArgumentException.
     */
    private void handleArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            mDialogType = DialogType.valueOf(args.getString(BUNDLE_DIALOG_TYPE, DialogType.WIFI_CONNECTION_SCAN_RESULT.name()));
            mScanResult = args.getParcelable(BUNDLE_SCAN_RESULT);
            mNfcWifiInformation = args.getParcelable(BUNDLE_WIFI_NFC);
            mWifi = args.getParcelable(BUNDLE_WIFI_QR);
            mTitleResId = args.getInt(BUNDLE_ERROR_TITLE);
            mMessageResId = args.getInt(BUNDLE_ERROR_MESSAGE);
        }
    }

    /**
     * Returns null when there is no activity. TEST_RESULT_DIALOG has no case and falls to the
     * default, which builds the could-not-find-Wi-Fi error dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        AlertDialog returnValue = null;
        if (activity != null) {

            switch (mDialogType) {
                case QR_CODE_INVALID:
                    returnValue = WifiConnectDialogs.createInvalidBarcodeDialog(activity);
                    break;
                case WIFI_CONNECTION_SCAN_RESULT:
                    returnValue = WifiConnectDialogs.createConnectDialog(activity, mScanResult);
                    break;
                case WIFI_CONNECTION_STRINGS:
                    returnValue = WifiConnectDialogs.createDialogFromNfc(activity, mNfcWifiInformation);
                    break;
                case WIFI_CONNECTION_QR:
                    returnValue = WifiConnectDialogs.createDialogFromBarcode(activity, mWifi);
                    break;
                case ERROR_DIALOG:
                    returnValue = WifiConnectDialogs.createErrorDialog(activity, mTitleResId, mMessageResId);
                    break;
                case NFC_DIALOG:
                    returnValue = WifiConnectDialogs.createNfcPromptDialog(activity, mNfcShareClickListener, mNfcReceiveClickListener);
                    // Clearing after use stops the static fields from holding the listeners. An
                    // NFC dialog that is rebuilt afterwards gets null listeners.
                    mNfcShareClickListener = null;
                    mNfcReceiveClickListener = null;
                    break;
                default:
                    returnValue = WifiConnectDialogs.createErrorDialog(activity, R.string.error_dialog_title, R.string.message_couldn_not_find_wifi);
                    break;
            }
        }

        return returnValue;
    }

    /**
     * WPS joined the network by itself, so there is nothing left to connect.
     */
    @Override
    public void onWpsSuccess() {
        dismiss();
    }

    /**
     * Falls back to a normal connect with the configuration that came from the bus, if one
     * arrived.
     */
    @Override
    public void onWpsFailure(int statusCode) {
        connectToWifi();
        dismiss();
    }

    /**
     * cancelWps runs from onWpsCancelEvent while WPS is busy; this callback then connects with the
     * configuration stored there.
     */
    @Override
    public void onWpsCancelled() {
        connectToWifi();
    }

    /**
     * Dismisses in every case, including when the connect could not be started.
     */
    private void connectToWifi() {
        if (mWifiConfiguration != null) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                WifiConnectionManager.getInstance(activity).connect(mWifiConfiguration);
            } else {
                Logger.logError("Connect to wifi failed - context was null");
            }
        } else {
            Logger.logError("Connect to wifi failed - WifiConfiguration was null");
        }
        dismiss();
    }

    /**
     * Acts only while a WPS session is busy: the device is already connected, so the session is
     * stopped and the dialog closed.
     */
    @Subscribe
    public void onWifiStateChangedToConnected(final WifiConnectedEvent wifiConnectedEvent) {
        if (mWps != null && mWps.isAvailable() && mWps.isBusy()) {
            cancelWps();
            dismiss();
        }
    }

    /**
     * The configuration is stored first so that connectToWifi can use it. While WPS is busy, only
     * cancelWps runs here, and connectToWifi is reached from onWpsCancelled or onWpsFailure.
     * Otherwise it connects directly. A missing BSSID is only logged.
     */
    @Subscribe
    public void onWpsCancelEvent(final WifiConfigurationEvent wifiConfigurationEvent) {
        mWifiConfiguration = wifiConfigurationEvent.getWifiConfiguration();
        if (StringUtils.isEmpty(mWifiConfiguration.BSSID)) {
            Logger.logError("Verbindungsaufbau: WifiConfiguration enth\u00e4lt keine BSSID");
        }
        if (mWps != null && mWps.isAvailable() && mWps.isBusy() && SystemUtils.isJellyBeanOrNewer()) {
            cancelWps();
        } else {
            connectToWifi();
        }
    }

    /**
     * Registration lasts from here until onPause, so events posted while the fragment is paused
     * are not delivered to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
    }

    /**
     * A registration failure is logged instead of crashing the lifecycle callback.
     */
    private void registerEventBus() {
        try {
            BusProvider.getBus().register(this);
        } catch (IllegalArgumentException iae) {
            Logger.logError(AvmDialogFragment.class.getName(), "EventBusProvider konnte nicht registriert werden", iae);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    /**
     * Dismissal by any path, including the back button or an outside touch, stops a busy WPS
     * session.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        cancelWps();
    }

    /**
     * Otto's unregister throws IllegalArgumentException for an object that is not registered; that
     * case is only logged.
     */
    private void unregisterEventBus() {
        try {
            BusProvider.getBus().unregister(this);
        } catch (IllegalArgumentException iae) {
            Log.e("", "", iae);
        }
    }

    /**
     * Does nothing unless WPS is busy, so it can be called repeatedly, for example from onDismiss
     * after a bus handler has already called it.
     */
    private void cancelWps() {
        if (mWps != null) {
            if (mWps.isBusy()) {
                mWps.cancelWps2(this);
                Logger.logDebug("WPS abgebrochen");
            }
        }
    }

    /**
     * Stored in the arguments with name() and read with valueOf.
     */
    public enum DialogType {
        ERROR_DIALOG,
        QR_CODE_INVALID,
        WIFI_CONNECTION_SCAN_RESULT,
        WIFI_CONNECTION_STRINGS,
        WIFI_CONNECTION_QR,
        NFC_DIALOG,
        TEST_RESULT_DIALOG
    }
}
