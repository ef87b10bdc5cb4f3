/*
 * Drives the share screen through login against the BoxStandInRule box. It checks the guest
 * network display and QR code, the encrypted stored login, the certificate-change dialog, editing,
 * switching off, and writing to NFC tags. Each test starts in startBoxAndPhone, which enables the
 * box's third WLAN and gives the phone working NFC, and then calls openAndLogIn, which sets
 * controller and activity. stopBox tears that controller down. The helpers shown and text read
 * whichever activity the field holds, so tests reassign it after each recreate.
 */
package de.zalriza.android.wlanapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.ssl.CertificateChangedDialog;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprint;
import de.zalriza.android.wlanapp.wifi.CipherHolder;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.boxstub.BoxState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Collections;

/** The share screen against the box stand-in: login kept encrypted, the guest network, its QR code, on/off, editing, NFC, certificate change. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of its own (fresh statics): NfcHelper decides once per process whether the phone has NFC.
@Config(instrumentedPackages = "de.zalriza.android.wlanapp.wifi")
public class WifiShareActivityTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    /**
     * Taken from the rule in startBoxAndPhone; tests read the box's password and change its
     * certificate through it.
     */
    private BoxStandIn box;
    /**
     * This is a live reference into the box state, so after a save the test reads the new SSID,
     * passphrase, enable flag and beacon type straight from it.
     */
    private BoxState.Wlan guest;
    /**
     * Set by openAndLogIn and reassigned after recreating. stopBox depends on it being set, which
     * holds because every test calls openAndLogIn first.
     */
    private ActivityController<WifiShareActivity> controller;
    private Activity activity;

    @Before
    public void startBoxAndPhone() throws Exception {
        // Singletons are reset first, so state left in them by an earlier test does not reach this
        // one.
        de.zalriza.android.wlanapp.AppStart.resetAppSingletons();
        ShadowBuild.setFingerprint("phone/device:15/release");
        box = standIn.box;
        // Index 2 of the box's WLAN list is the network the screen shows as guest. Enabling it
        // makes the screen show that network rather than the activate button.
        guest = box.state.wlans.get(2);
        guest.enable = true;
        // NFC is reported as a system feature, as existing hardware and as switched on, so the
        // screen's tag-writing path is open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    @After
    public void stopBox() {
        controller.pause().stop().destroy();
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        // Returns false for a missing view as well as a hidden one, so it can be polled before the
        // target layout is inflated.
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the share screen, logs in to the box and waits for the guest network. */
    private void openAndLogIn() throws InterruptedException {
        // The login form appears asynchronously, so the test waits for the password field before
        // typing.
        controller = Robolectric.buildActivity(WifiShareActivity.class).setup();
        activity = controller.get();
        assertTrue(BoxStandInRule.await(() -> shown(R.id.box_finder_login_password)));
        ((EditText) activity.findViewById(R.id.box_finder_login_username)).setText("dslf-config");
        ((EditText) activity.findViewById(R.id.box_finder_login_password)).setText(box.state.password);
        activity.findViewById(R.id.box_finder_fab_button).performClick();
        // Login counts as done only once the guest SSID view becomes visible.
        assertTrue(BoxStandInRule.await(() -> shown(R.id.guest_wifi_ssid)));
    }

    @Test
    public void shareScreenShowsTheGuestNetworkAndItsQrCode() throws Exception {
        openAndLogIn();

        assertEquals("HomeNet Guest", text(R.id.guest_wifi_ssid));
        assertEquals(activity.getString(R.string.guest_wifi_password_label, "guest-pass-123"),
                text(R.id.guest_wifi_password));
        // The guest's encryption is expected to show as entry 1 of the encryption names array,
        // wrapped in the label format.
        String encryption = activity.getResources().getStringArray(R.array.guest_wifi_encryptions)[1];
        assertEquals(activity.getString(R.string.guest_wifi_crypto_label, encryption), text(R.id.guest_wifi_encryption));
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.guest_wifi_qr_code_image)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels go through ZXing's luminance source and binarizer so that the
        // QR code's text can be decoded and checked.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // Only the SSID and password fields of the WIFI payload are checked, and the full payload
        // serves as the failure message.
        assertTrue(payload, payload.contains("S:HomeNet Guest;") && payload.contains("P:guest-pass-123;"));

        // The box password is stored encrypted and, after a restart of the screen, logs in without asking.
        String stored = WlanDataAccess.getAllBoxInfos().get(0).password;
        // The stored value differs from the plain password yet decrypts back to it, so the login
        // is kept encrypted and reversible.
        assertNotEquals(box.state.password, stored);
        assertEquals(box.state.password, CipherHolder.getCipherWrapper().decrypt(stored));
        // recreate destroys and rebuilds the screen. Reaching the guest SSID again without any
        // typing shows that the stored login is used.
        activity = controller.recreate().get();
        assertTrue(BoxStandInRule.await(() -> shown(R.id.guest_wifi_ssid)));
    }

    @Test
    public void changedBoxCertificateRaisesTheDialogAndTheAcceptedOneIsStoredSoTheNextCallPasses() throws Exception {
        openAndLogIn();
        String udn = box.udn(BoxStandIn.TR064_DEVICE);
        // The fingerprint stored at first login is kept for comparison after the box changes its
        // certificate.
        CertificateFingerprint first = WlanDataAccess.getBoxInfoByUdn(udn).certificateFingerprint;
        box.changeCertificate();
        activity = controller.recreate().get();
        String tag = CertificateChangedDialog.class.getSimpleName();
        assertTrue(BoxStandInRule.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null));
        // Until the user answers, the stored fingerprint stays the old one.
        assertTrue(first.isSameFingerprint(WlanDataAccess.getBoxInfoByUdn(udn).certificateFingerprint));
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the accepted answer take effect before the checks that the
        // screen finishes and the stored fingerprint was replaced.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(first.isSameFingerprint(WlanDataAccess.getBoxInfoByUdn(udn).certificateFingerprint));

        // A fresh screen must reach the guest network again, since the newly stored fingerprint
        // matches the box.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(WifiShareActivity.class).setup();
        activity = controller.get();
        assertTrue(BoxStandInRule.await(() -> shown(R.id.guest_wifi_ssid)));
    }

    @Test
    public void guestNetworkIsEditedAndSwitchedOff() throws Exception {
        openAndLogIn();
        activity.findViewById(R.id.guest_wifi_change_button).performClick();
        assertTrue(BoxStandInRule.await(() -> shown(R.id.fritz_box_guest_ssid)));
        EditText ssid = activity.findViewById(R.id.fritz_box_guest_ssid);
        EditText password = activity.findViewById(R.id.fritz_box_guest_password);
        ssid.setText("123456789012345678901234567890123"); // 33 characters
        // One character over the 802.11 SSID limit of 32 disables saving and sets an error on the
        // field.
        assertFalse(activity.findViewById(R.id.guest_wifi_save_button).isEnabled());
        assertNotNull(ssid.getError());
        ssid.setText("Party Net");
        password.setText("party-pass-1");
        activity.findViewById(R.id.guest_wifi_save_button).performClick();
        // The wait needs the new SSID on the display screen, so a screen still showing the old
        // SSID is not taken as updated.
        assertTrue(BoxStandInRule.await(() -> shown(R.id.guest_wifi_ssid) && "Party Net".equals(text(R.id.guest_wifi_ssid))));
        // The save reached the box, whose guest state now holds the new SSID and passphrase.
        assertEquals("Party Net", guest.ssid);
        assertEquals("party-pass-1", guest.passphrase);

        activity.findViewById(R.id.guest_wifi_deactivate_button).performClick();
        // Switching off swaps the screen to the activate button and clears the box's enable flag.
        assertTrue(BoxStandInRule.await(() -> shown(R.id.guest_wifi_activate_button)));
        assertFalse(guest.enable);
    }

    @Test
    public void guestNetworkWithoutPasswordIsSavedOpen() throws Exception {
        openAndLogIn();
        activity.findViewById(R.id.guest_wifi_change_button).performClick();
        assertTrue(BoxStandInRule.await(() -> shown(R.id.fritz_box_guest_password)));
        ((EditText) activity.findViewById(R.id.fritz_box_guest_password)).setText("");
        ((android.widget.Spinner) activity.findViewById(R.id.encryption_spinner)).setSelection(3); // no encryption
        // Idling lets the spinner's selection change reach the screen before the save button is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // With no encryption an empty password is valid, so saving stays enabled.
        assertTrue(activity.findViewById(R.id.guest_wifi_save_button).isEnabled());
        activity.findViewById(R.id.guest_wifi_save_button).performClick();
        // The box must store the open network with beacon type None.
        assertTrue(BoxStandInRule.await(() -> "None".equals(guest.beaconType) && shown(R.id.guest_wifi_ssid)));
    }

    @Test
    public void guestNetworkWrittenToATagIsReadBackIntoTheConnectDialog() throws Exception {
        openAndLogIn();
        Bundle ndef = new Bundle();
        // The tag reports a writable NDEF area of 500 bytes.
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 500);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        NdefMessage[] written = writeToTag(6 /* NDEF */, ndef);
        assertEquals(activity.getString(R.string.guest_nfc_tag_writing_successful), ShadowToast.getTextOfLatestToast());

        // Another phone reads the tag: the guest network is around it.
        ScanResult guestNetwork = new ScanResult();
        guestNetwork.SSID = "HomeNet Guest";
        // The BSSID comes from the box state, so the scan result names the same access point as
        // the guest network.
        guestNetwork.BSSID = guest.bssid;
        guestNetwork.capabilities = "[WPA2-PSK-CCMP][ESS]";
        guestNetwork.frequency = 2437;
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(guestNetwork));
        // The reading phone gets the written message as an NDEF_DISCOVERED intent of the WPS MIME
        // type.
        Intent read = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("application/vnd.wfa.wsc")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{written[0]});
        ActivityController<MainActivity> reader = Robolectric.buildActivity(MainActivity.class, read).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) reader.get().getSupportFragmentManager().findFragmentByTag("main_dialog");
        EditText dialogPassword = dialog.getDialog().findViewById(R.id.connection_dialog_password);
        // The password in the reader's connect dialog comes from the tag, so matching the guest
        // password shows the credential round-trips.
        assertEquals("guest-pass-123", dialogPassword.getText().toString());
        // The reader is not held in controller, so it is torn down here.
        reader.pause().stop().destroy();
    }

    @Test
    public void guestNetworkIsWrittenToABlankTagByFormattingIt() throws Exception {
        openAndLogIn();
        NdefMessage[] written = writeToTag(7 /* NDEF_FORMATABLE */, new Bundle());   // a blank tag: only NDEF formatting
        assertEquals(activity.getString(R.string.guest_nfc_tag_writing_successful), ShadowToast.getTextOfLatestToast());
        // The first record of the formatted tag's message carries the WPS MIME type.
        assertEquals("application/vnd.wfa.wsc", written[0].getRecords()[0].toMimeType());
    }

    /** Holds a tag of the given technology to the share screen; element 0 gets the message written to it. */
    private NdefMessage[] writeToTag(int technology, Bundle extras) throws Exception {
        // A one-element array lets the lambda hand the captured message back to the caller.
        final NdefMessage[] written = new NdefMessage[1];
        // A dynamic proxy answers the tag service calls. ndefWrite keeps argument 1 as the written
        // message and returns 0, which the write accepts, as the success toast shows. isNdef and
        // isTagUpToDate answer true. Any other method returning int gets 0, and every other method
        // gets null.
        INfcTag tagService = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
                new Class<?>[]{INfcTag.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "ndefWrite":
                            written[0] = (NdefMessage) args[1];
                            return 0;
                        case "isNdef":
                        case "isTagUpToDate":
                            return true;
                        default:
                            return method.getReturnType() == int.class ? 0 : null;
                    }
                });
        // The tag lists only the given technology, with its extras at the same index.
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{technology}, new Bundle[]{extras}, 1, 1, tagService);
        // Marks that technology as connected before the screen receives the tag through
        // onNewIntent, as a foreground activity would when a tag is held to it.
        tag.setConnectedTechnology(technology);
        ((WifiShareActivity) activity).onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        return written;
    }
}
