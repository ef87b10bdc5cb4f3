/*
 * Wraps the device's NFC adapter in a single, eagerly created instance that builds NDEF messages
 * carrying WLAN credentials and writes them to tags or offers them for push. A credential is a WSC
 * MIME record whose payload is one CRED attribute wrapping network index, SSID, auth type,
 * encryption type, key and this device's MAC address. The full message adds an Android application
 * record and the compact message omits it. Tag writing checks the tech list, then writes through
 * Ndef when it is available or formats an NdefFormatable tag. On an Ndef tag it falls back from
 * the full to the compact message when capacity is short. Push content is chosen anew from
 * pendingConfig each time the push callable runs.
 */
package de.zalriza.android.wlanapp.wifi;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.util.Log;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.models.WifiConfigurationModel;
import de.zalriza.android.wlanapp.nfc.TagFullException;
import de.zalriza.android.wlanapp.nfc.TagNotWritableException;
import de.zalriza.android.wlanapp.nfc.TagTechnologyUnsupportedException;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.utils.WpsConstants;
import de.zalriza.fundamentals.tracking2.TrackingHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helper to provide easy access to the {@link android.nfc.NfcAdapter}. This class will set up
 * the connection when it is created and is accessible as singleton.
 */
public class NfcHelper {

    /**
     * Built when the class is first initialized, so the constructor captures whatever
     * WlanApplication.getAppContext() returns at that moment.
     */
    private static final NfcHelper instance = new NfcHelper();
    private final NfcAdapter adapter;
    private Context context;
    private final boolean nfcAvailable;
    /**
     * Config offered by NFC push; while null, push carries only the application record.
     */
    private WifiConfigurationModel pendingConfig;

    private NfcHelper() {
        context = WlanApplication.getAppContext();

        adapter = NfcAdapter.getDefaultAdapter(context);
        PackageManager pm = context.getPackageManager();
        boolean hasFeature = pm.hasSystemFeature(PackageManager.FEATURE_NFC);
        // Requires both a non-null adapter and the declared system feature; the adapter-using
        // methods other than isEnabled check this flag before touching the adapter.
        nfcAvailable = (adapter != null) && hasFeature;
    }

    public static NfcHelper getInstance() {
        return instance;
    }

    /**
     * Returns whether an NFC adapter and the NFC system feature are available
     *
     * @return true if this device supports NFC tag reading
     */
    public boolean isAvailable() {
        return nfcAvailable;
    }

    /**
     * Checks whether the user has enabled the NFC functionality.
     *
     * @return true if the user has enabled NFC
     */
    public boolean isEnabled() {
        // Not guarded by isAvailable, so callers must check availability first because adapter is
        // null on devices without NFC.
        return adapter.isEnabled();
    }

    public void enableForeground(final Activity activity) {
        if (isAvailable()) {
            // Passes a callable instead of a finished message, so each run reads pendingConfig at
            // that time rather than when this method was called.
            WlanUtils.enableNdefPush(activity, adapter, createMessageCallable());
        }
    }

    private Callable<NdefMessage> createMessageCallable() {
        return new Callable<NdefMessage>() {
            @Override
            public NdefMessage call() throws Exception {
                NdefMessage message;
                // Without a pending config only the application record is sent; with one, a
                // tracking event is recorded and the full credential message is built.
                if (pendingConfig == null) {
                    message = createAppMessage();
                } else {
                    TrackingHelper.trackEvent("Gastzugang", "NFC", "NFC versendet");
                    message = buildFullMessage(pendingConfig);
                }
                return message;
            }
        };
    }

    public void setPendingConfig(WifiConfigurationModel config) {
        this.pendingConfig = config;
    }

    public void enableForegroundDispatch(Activity activity, PendingIntent pendingIntent,
                                         IntentFilter[] filters) {
        if (isAvailable()) {
            //noinspection ConstantConditions
            adapter.enableForegroundDispatch(activity, pendingIntent, filters, (String[][]) null);
        }
    }

    public void disableForegroundDispatch(Activity activity) {
        if (isAvailable()) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    public NdefMessage buildFullMessage(WifiConfigurationModel config) {
        // Full form is the credential record followed by the application record; it is used for
        // push and for Ndef tags with enough room.
        NdefRecord wscRecord = createRecord("application/vnd.wfa.wsc",
                buildCredential(config));

        return createMessage(wscRecord, createPackageRecord());
    }

    public NdefMessage buildCompactMessage(WifiConfigurationModel config) {
        NdefRecord wscRecord = createRecord("application/vnd.wfa.wsc",
                buildCredential(config));

        // Compact form omits the application record; it is used when an Ndef tag is too small for
        // the full message and always when formatting a tag.
        return createMessage(wscRecord);
    }

    public NdefMessage createMessage(NdefRecord... records) {
        return new NdefMessage(records);
    }

    /*************************
     * Private internal methods
     *********************************************************/

    /**
     * @return the Android application record that leads the reader to this app
     */
    private NdefRecord createPackageRecord() {
        byte[] type = "android.com:pkg".getBytes();
        // External-type record with no id; the payload is this app's package name encoded in the
        // platform default charset.
        return new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, type, null, context.getPackageName().getBytes());
    }

    public NdefMessage createAppMessage() {
        final NdefRecord applicationRecord = createPackageRecord();
        return createMessage(applicationRecord);
    }

    /**
     * Creates the WSC credential used to configure the WLAN
     */
    private byte[] buildCredential(WifiConfigurationModel config) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // The connection info is read only to take this device's MAC address for the MAC_ADDR
        // attribute.
        WifiInfo info = wifiManager.getConnectionInfo();

        byte[] defaultAuth;
        byte[] defaultEnc;
        // Only an exact "None" selects open auth with no encryption; any other value, including
        // null, gets mixed-mode auth with AES/TKIP.
        if ("None".equals(config.mEncryptionType)) {
            defaultAuth = WpsConstants.AuthType.OPEN.getTagBytes();
            defaultEnc = WpsConstants.EncryptionType.NONE.getTagBytes();
        } else {
            defaultAuth = WpsConstants.AuthType.MIXED_MODE.getTagBytes();
            defaultEnc = WpsConstants.EncryptionType.AES_TKIP.getTagBytes();
        }
        // Each attribute is encoded on its own and the results are joined in this order to form
        // the credential body; SSID and key use the platform default charset.
        final byte[] value = concatenate(
                WpsConstants.WpsAttribute.NETWORK_INDEX.encode(new byte[]{0x01}),
                WpsConstants.WpsAttribute.SSID.encode(config.mSsid.getBytes()),
                WpsConstants.WpsAttribute.AUTH_TYPE.encode(defaultAuth),
                WpsConstants.WpsAttribute.ENCR_TYPE.encode(defaultEnc),
                WpsConstants.WpsAttribute.NETWORK_KEY.encode((config.mKey.getBytes())),
                WpsConstants.WpsAttribute.MAC_ADDR.encode(macToBytes(info.getMacAddress()))
        );

        // The joined attributes are wrapped once more as a single CRED attribute, which becomes
        // the MIME record payload.
        return WpsConstants.WpsAttribute.CRED.encode(value);
    }

    private static byte[] macToBytes(String mac) {
        // Expects colon-separated hex pairs, e.g. "0a:1b:2c:3d:4e:5f" gives
        // {0x0A,0x1B,0x2C,0x3D,0x4E,0x5F}; a pair such as "ff" parses to 255 and casts to byte -1.
        // The output has one byte per part.
        String[] parts = mac.split(":");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    private byte[] concatenate(byte[]... arr) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(byte[]) is inherited from OutputStream and declares IOException, which this
        // in-memory stream does not raise in normal use; the catch only logs it.
        try {
            for (byte[] i : arr) {
                out.write(i);
            }
        } catch (IOException e) {
            Log.e("", "", e);
        }
        return out.toByteArray();
    }

    public void writeToTag(Tag tag, WifiConfigurationModel config) throws TagTechnologyUnsupportedException,
                                                                          TagFullException, TagNotWritableException, IOException, FormatException {
        // Tags that list neither the Ndef nor the NdefFormatable technology are rejected before
        // any connection is attempted.
        List<String> techList = Arrays.asList(tag.getTechList());
        boolean isFormatSupported = techList.contains(Ndef.class.getName())
                || techList.contains(NdefFormatable.class.getName());
        if (!isFormatSupported) {
            throw new TagTechnologyUnsupportedException();
        }
        writeTag(tag, config);
    }

    /**
     * Writes the provided {@link WifiConfigurationModel} to the given tag of if the tag type is not
     * supported, provides the appropriate exceptions.
     *
     * @param tag    to write the {@link WifiConfigurationModel}
     * @param config to be stored on the tag as NDEF message
     * @throws FormatException
     * @throws TagFullException
     * @throws TagNotWritableException
     * @throws IOException
     */
    private void writeTag(Tag tag, WifiConfigurationModel config) throws FormatException, TagFullException,
                                                                         TagNotWritableException, IOException {
        // Ndef.get returns null for a tag not yet NDEF-formatted; such tags go to formatTag, which
        // throws TagNotWritableException if they cannot be formatted either.
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            writeNdef(ndef, config);
        } else {
            formatTag(tag, config);
        }
    }

    private void writeNdef(Ndef messages, WifiConfigurationModel config) throws IOException, TagNotWritableException,
                                                                                FormatException, TagFullException {
        // Connecting must come before the writability check and the size query; close runs in
        // finally so the connection is released even when a step throws.
        messages.connect();
        try {
            ensureWritable(messages);
            final NdefMessage ndefMessage = chooseMessage(messages, config);
            messages.writeNdefMessage(ndefMessage);
        } finally {
            messages.close();
        }
    }

    private NdefMessage chooseMessage(Ndef messages, WifiConfigurationModel config) throws TagFullException {
        // Both candidates are built up front because the choice depends on their serialized sizes.
        NdefMessage fullMessage = buildFullMessage(config);
        NdefMessage compactMessage = buildCompactMessage(config);
        // Example: with maxSize 200, a 230-byte full message and a 190-byte compact one, the
        // compact message is written; had the compact one been 210 bytes, TagFullException is
        // thrown.
        final int maxSize = messages.getMaxSize();
        if (maxSize < fullMessage.toByteArray().length) {
            if (maxSize < compactMessage.toByteArray().length) {
                throw new TagFullException();
            }
            return compactMessage;
        }
        return fullMessage;
    }

    private void ensureWritable(Ndef messages) throws TagNotWritableException {
        if (!messages.isWritable()) {
            throw new TagNotWritableException();
        }
    }

    private void formatTag(Tag tag, WifiConfigurationModel config) throws IOException, FormatException,
                                                                          TagNotWritableException {
        NdefFormatable formatable = NdefFormatable.get(tag);
        if (formatable != null) {
            formatable.connect();
            try {
                // Formatting writes the compact message in one step, with no capacity check and no
                // attempt at the full message on this path.
                formatable.format(buildCompactMessage(config));
            } finally {
                formatable.close();
            }
        } else {
            throw new TagNotWritableException();
        }
    }

    private NdefRecord createRecord(String type, byte[] payload) {
        // MIME-media record with no id; the type string is encoded in the platform default
        // charset.
        return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, type.getBytes(), null, payload);
    }
}
