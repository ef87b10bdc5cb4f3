/*
 * Shows an active guest network's name, password and encryption, shares them as a QR code and
 * writes them to NFC tags. onCreate reads the arguments from newInstance. initLayout binds the
 * views, starts the entry animation and draws the QR code once. Each onResume then rebuilds the
 * WifiConfigurationModel, posts it on the event bus and refreshes the NFC panel. onTagDiscovered
 * writes that model to a tag, and the change and deactivate buttons post events for other code to
 * handle.
 */
package de.zalriza.android.wlanapp.fragments.sharewifi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.FormatException;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.ChangeGuestWifiEvent;
import de.zalriza.android.wlanapp.events.ConfigurationModelEvent;
import de.zalriza.android.wlanapp.events.NetworkCredentials;
import de.zalriza.android.wlanapp.fragments.base.DefaultTitleFragment;
import de.zalriza.android.wlanapp.models.GuestWifiInfo;
import de.zalriza.android.wlanapp.models.WifiConfigurationModel;
import de.zalriza.android.wlanapp.nfc.TagFullException;
import de.zalriza.android.wlanapp.nfc.TagNotWritableException;
import de.zalriza.android.wlanapp.nfc.TagTechnologyUnsupportedException;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.wifi.NfcHelper;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.Toaster;
import de.zalriza.fundamentals.views.IconView;

import java.io.IOException;

public class GuestWifiShareFragment extends DefaultTitleFragment {

    private IconView icon;
    private LinearLayout container;
    private String ssid;
    private String password;
    private int cryptoIndex;
    private ImageView qrCodeImage;
    private TextView nfcTitle;
    private TextView nfcMessage;
    private LinearLayout nfcEnableContainer;
    private NfcHelper nfcManager;
    /**
     * Rebuilt on each onResume from the stored values; writeTag sends this instance, so a tag seen
     * before the first onResume finds it null.
     */
    private WifiConfigurationModel configurationModel;
    /**
     * Holds the tag only during onTagDiscovered; it is cleared after each attempt.
     */
    private Tag tag;
    private Button deactivateButton;
    private Button changeButton;
    private TextView qrMessage;

    /**
     * Uses the same keys as GuestWifiCredentialsFragment.newInstance but carries no change-mode
     * flag.
     */
    public static Fragment newInstance(Context context, GuestWifiInfo guestWifiInfo) {
        Bundle args = new Bundle();

        args.putString("ssid", guestWifiInfo.getSsid());
        args.putString("password", guestWifiInfo.getPassword());
        args.putInt("crypto", guestWifiInfo.getCryptoIndex());
        return Fragment.instantiate(context, GuestWifiShareFragment.class.getName(), args);
    }

    /**
     * Writes the exception with an empty tag and message to the Android log, then shows
     * messageResId through Toaster.showShortResource.
     */
    private static void logError(Exception e, int messageResId) {
        Log.e("", "", e);
        Toaster.showShortResource(messageResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // The helper instance is kept once; updateNfcState and onTagDiscovered query its state on
        // every call.
        nfcManager = NfcHelper.getInstance();
        TrackingHelper.trackScreen(getAnalyticsScreenName());
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            ssid = args.getString("ssid", "");
            password = args.getString("password", "");
            cryptoIndex = args.getInt("crypto", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after initLayout has bound the views, which updateNfcState needs; the encryption
        // name comes from the same string array used for the labels.
        configurationModel = new WifiConfigurationModel(ssid, password, getEncryptionName(cryptoIndex));
        // Posted on every resume, so subscribers get a fresh model each time the screen comes
        // back.
        BusProvider.getBus().post(new ConfigurationModelEvent(configurationModel));
        updateNfcState();
    }

    private void updateNfcState() {
        // Three outcomes: enabled keeps the panel shown but not clickable with the ready text,
        // disabled makes it clickable to open settings, and not available hides it.
        if (nfcManager.isAvailable()) {
            if (nfcManager.isEnabled()) {
                nfcEnableContainer.setEnabled(false);
                nfcTitle.setText(R.string.guest_nfc_title);
                nfcMessage.setText(R.string.guest_nfc_anabled_message);
            } else {
                nfcEnableContainer.setEnabled(true);
                nfcTitle.setText(R.string.guest_nfc_title_activate);
                nfcMessage.setText(R.string.guest_nfc_disabled_message);
            }
        } else {
            nfcEnableContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_share_wifi;
    }

    @Override
    public void initLayout(View rootview, Bundle savedInstanceState) {
        icon = (IconView) rootview.findViewById(R.id.guest_wifi_icon);
        container = (LinearLayout) rootview.findViewById(R.id.guest_wifi_container);
        qrMessage = (TextView) rootview.findViewById(R.id.guest_wifi_qr_message);

        qrCodeImage = (ImageView) rootview.findViewById(R.id.guest_wifi_qr_code_image);
        qrCodeImage.setBackgroundColor(Color.WHITE);
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the current scale: at 1 the image zooms to 2x and slides
                // right by 62 dp (124 px at density 2) while the buttons and QR message fade out;
                // any other scale reverts all of it.
                if (v.getScaleX() == 1) {
                    float scaleFactor = 2f;
                    float translationFactor = 62;
                    v.animate().scaleX(scaleFactor).scaleY(scaleFactor).translationX(translationFactor * getResources().getDisplayMetrics().density);
                    deactivateButton.animate().alpha(0);
                    changeButton.animate().alpha(0);
                    qrMessage.animate().alpha(0);
                    // The buttons are disabled as well as faded, because a view at alpha 0 still
                    // receives taps.
                    deactivateButton.setEnabled(false);
                    changeButton.setEnabled(false);
                } else {
                    v.animate().scaleX(1f).scaleY(1f).translationX(0);
                    deactivateButton.animate().alpha(1f);
                    changeButton.animate().alpha(1f);
                    qrMessage.animate().alpha(1);
                    deactivateButton.setEnabled(true);
                    changeButton.setEnabled(true);
                }
            }
        });

        ((TextView) rootview.findViewById(R.id.guest_wifi_ssid)).setText(ssid);
        TextView passTextView = (TextView) rootview.findViewById(R.id.guest_wifi_password);
        passTextView.setText(getString(R.string.guest_wifi_password_label, password));
        // encryptions[cryptoIndex] throws ArrayIndexOutOfBoundsException if the stored index falls
        // outside the array.
        String[] encryptions = getResources().getStringArray(R.array.guest_wifi_encryptions);
        ((TextView) rootview.findViewById(R.id.guest_wifi_encryption)).setText(getString(R.string.guest_wifi_crypto_label, encryptions[cryptoIndex]));
        // Index 3 hides the password line, the same position at which GuestWifiCredentialsFragment
        // disables its password field.
        if (cryptoIndex == 3) {
            passTextView.setVisibility(View.GONE);
        }
        deactivateButton = (Button) rootview.findViewById(R.id.guest_wifi_deactivate_button);
        deactivateButton.setOnClickListener(createDeactivateListener());
        changeButton = (Button) rootview.findViewById(R.id.guest_wifi_change_button);
        changeButton.setOnClickListener(createChangeListener());

        nfcTitle = (TextView) rootview.findViewById(R.id.guest_wifi_nfc_title);
        nfcMessage = (TextView) rootview.findViewById(R.id.guest_wifi_nfc_message);
        nfcEnableContainer = (LinearLayout) rootview.findViewById(R.id.guest_wifi_nfc_enable_container);
        nfcEnableContainer.setOnClickListener(createNfcSettingsListener());

        // The QR code is drawn once per view creation, while the NFC model is rebuilt on each
        // resume.
        animateIn();
        generateQrCode();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "WLAN Teilen";
    }

    private View.OnClickListener createNfcSettingsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_NFC_SETTINGS exists from API 16; older devices open the general wireless
                // settings instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
                TrackingHelper.trackEvent("Gastzugang", "NFC Settings");
            }
        };
    }

    private View.OnClickListener createChangeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only the event; whatever handles ChangeGuestWifiEvent decides what
                // follows.
                BusProvider.getBus().post(new ChangeGuestWifiEvent());
            }
        };
    }

    private View.OnClickListener createDeactivateListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deactivation posts an argument-less NetworkCredentials, unlike the save path in
                // GuestWifiCredentialsFragment, which fills in all four values.
                BusProvider.getBus().post(new NetworkCredentials());
            }
        };
    }

    private void animateIn() {
        // Icon and container start invisible; both fade in over 200 ms after a 200 ms delay, and
        // the container also slides down from 60 px above its place.
        icon.setAlpha(0);
        icon.animate().alpha(1).setDuration(200).setStartDelay(200);
        container.setAlpha(0);
        container.setTranslationY(-60);
        container.animate().translationY(0).alpha(1).setStartDelay(200).setDuration(200);
    }

    private void generateQrCode() {
        String payload = WlanUtils.buildWifiQrPayload(ssid, password, getEncryptionName(cryptoIndex));
        // The bitmap side is 150 dp in pixels, e.g. 450 x 450 at density 3.
        int size = (int) (getResources().getDisplayMetrics().density * 150);
        // A MARGIN hint of 1 limits the quiet zone to one module, so the code fills more of the
        // bitmap.
        qrCodeImage.setImageBitmap(net.glxn.qrgen.android.QRCode.from(payload)
                .withSize(size, size)
                .withHint(com.google.zxing.EncodeHintType.MARGIN, 1)
                .bitmap());
    }

    /**
     * Maps the index into the same array shown in initLayout; an index outside it throws.
     */
    private String getEncryptionName(int cryptoIndex) {
        String[] encryptions = getResources().getStringArray(R.array.guest_wifi_encryptions);
        return encryptions[cryptoIndex];
    }

    //NFC Handling
    public void onTagDiscovered(Tag tag) {
        this.tag = tag;
        // Writes only when NFC is available and enabled and a tag was passed; otherwise the tag is
        // ignored.
        if (nfcManager.isAvailable() && nfcManager.isEnabled() && (tag != null)) {
            writeTag();
        }
        // Runs after every attempt, success or failure, so no tag reference outlives this call.
        clearTag();
    }

    private void writeTag() {
        try {
            nfcManager.writeToTag(tag, configurationModel);
            Toaster.showLongResource(R.string.guest_nfc_tag_writing_successful);
            TrackingHelper.trackEvent("Gastzugang","Tag","Tag beschrieben");
        } catch (TagTechnologyUnsupportedException e) {
            logError(e, R.string.guest_nfc_message_tag_not_supported);
        } catch (TagFullException e) {
            logError(e, R.string.guest_nfc_message_tag_no_space);
        } catch (TagNotWritableException e) {
            logError(e, R.string.guest_nfc_message_tag_not_writable);
        } catch (IOException e) {
            logError(e, R.string.guest_nfc_message_tag_unknown_error);
        } catch (FormatException e) {
            logError(e, R.string.guest_nfc_message_tag_unknown_error);
        } catch (NullPointerException e) {
            // A NullPointerException is logged and reported as an unknown error.
            logError(e, R.string.guest_nfc_message_tag_unknown_error);
        }
    }

    private void clearTag() {
        tag = null;
    }

}
