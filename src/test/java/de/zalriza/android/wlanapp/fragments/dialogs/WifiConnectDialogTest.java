/*
 * Checks the connect dialog that AvmDialogFragment.getWifiConnectionDialog builds, with Wi-Fi
 * calls going through the AppStart.PhoneWifiManager shadow. For a secured network, Connect stays
 * disabled until a password is typed, and clicking it stores one WifiConfiguration. For a scan
 * result without a name or security, typing a name enables Connect. In the second test, a first
 * dialog is left holding a short password and dismissed before the second dialog opens, so the
 * check also shows that the text left there does not keep the new dialog's button disabled.
 */
package de.zalriza.android.wlanapp.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppStart.PhoneWifiManager.class)
public class WifiConnectDialogTest {

    @Test
    public void newNetworkDialogRefusesAnEmptyPasswordAndConnectingStoresTheConfiguration() throws Exception {
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Uses the second scan result from the connection manager; the stored SSID checked below
        // is HomeNet.
        ScanResult fiveGhz = WifiConnectionManager.getInstance(activity).getScanResults().get(1);
        AvmDialogFragment dialogFragment = (AvmDialogFragment) AvmDialogFragment.getWifiConnectionDialog(fiveGhz);
        dialogFragment.show(activity.getSupportFragmentManager(), "connect");
        // Idling lets the fragment transaction and dialog creation run, so getDialog and its
        // buttons are available below.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        Button connect = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        EditText password = dialog.findViewById(R.id.connection_dialog_password);
        // With the password field still empty the button is disabled, which is the empty-password
        // refusal under test.
        assertFalse(connect.isEnabled());
        password.setText("secret123");
        assertTrue(connect.isEnabled());
        connect.performClick();
        ShadowLooper.idleMainLooper();

        // Reads back through the system Wi-Fi service, so the configuration must have reached the
        // manager rather than only the dialog.
        List<WifiConfiguration> stored = ((WifiManager) activity.getSystemService(android.content.Context.WIFI_SERVICE)).getConfiguredNetworks();
        // Exactly one entry is expected, so a duplicate save or an extra stored network fails
        // here.
        assertEquals(1, stored.size());
        // Android keeps ASCII SSIDs and pre-shared keys in WifiConfiguration wrapped in double
        // quotes, hence the escaped quotes in both expected values.
        assertEquals("\"HomeNet\"", stored.get(0).SSID);
        assertEquals("\"secret123\"", stored.get(0).preSharedKey);
    }

    @Test
    public void hiddenOpenNetworkCanBeJoinedOnceItsNameIsTyped() throws Exception {
        // Shared app singletons are reset first, so the Wi-Fi state from this class's other test
        // is not carried into this one.
        AppStart.resetAppSingletons();
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An earlier connect dialog was left with a too short password.
        AlertDialog earlier = showConnectDialog(activity, WifiConnectionManager.getInstance(activity).getScanResults().get(1));
        ((EditText) earlier.findViewById(R.id.connection_dialog_password)).setText("short");
        // The earlier dialog is dismissed rather than completed, so its short password is never
        // submitted.
        earlier.dismiss();

        ScanResult hidden = new ScanResult();
        hidden.SSID = "";
        hidden.BSSID = "AA:BB:CC:DD:EE:01";
        // The capabilities list only ESS and no WPA or WEP entry, so the network counts as open
        // and needs no password.
        hidden.capabilities = "[ESS]";
        hidden.frequency = 2437;
        AlertDialog dialog = showConnectDialog(activity, hidden);
        ((EditText) dialog.findViewById(R.id.connection_dialog_ssid)).setText("Hidden Cafe");
        // The button is enabled with no password typed, because the network is open and a name was
        // supplied.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /**
     * Shows a connect dialog under the same "connect" tag each time. It idles the main looper
     * before reading getDialog, which would otherwise not yet hold the created dialog.
     */
    private AlertDialog showConnectDialog(AppCompatActivity activity, ScanResult network) {
        AvmDialogFragment dialogFragment = (AvmDialogFragment) AvmDialogFragment.getWifiConnectionDialog(network);
        dialogFragment.show(activity.getSupportFragmentManager(), "connect");
        ShadowLooper.idleMainLooper();
        return (AlertDialog) dialogFragment.getDialog();
    }
}
