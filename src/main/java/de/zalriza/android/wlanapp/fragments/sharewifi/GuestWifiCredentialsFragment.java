/*
 * Edits a guest network's name, password and encryption choice, validating as the user types, then
 * posts the result on the event bus. Values packed by newInstance are read and validated in
 * onCreate, then copied into the views in initLayout. The two text watchers and the spinner
 * listener each update ssidState and passwordState, which they share with the save listener, and
 * enable saveButton only when both are STATE_OK. changeMode picks which buttons appear: save and
 * cancel, or activate alone. Save or activate posts NetworkCredentials, and cancel posts
 * CancelGuestWifiChangeEvent.
 */
package de.zalriza.android.wlanapp.fragments.sharewifi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.CancelGuestWifiChangeEvent;
import de.zalriza.android.wlanapp.events.NetworkCredentials;
import de.zalriza.android.wlanapp.fragments.base.DefaultTitleFragment;
import de.zalriza.android.wlanapp.callbacks.SimpleTextWatcher;
import de.zalriza.android.wlanapp.models.GuestWifiInfo;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;

import java.nio.charset.Charset;

public class GuestWifiCredentialsFragment extends DefaultTitleFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Password length bounds in characters, checked on the trimmed text; lengths 8 to 64 inclusive
     * pass.
     */
    private static final int PASSWORD_MINIMUM = 8;
    private static final int PASSWORD_MAXIMUM = 64;

    /**
     * Name length bounds: 1 to 32 characters inclusive pass, so an empty name counts as too short.
     */
    private static final int SSID_MINIMUM = 1;
    private static final int SSID_MAXIMUM = 32;

    /**
     * Validation results used by both fields; only STATE_OK counts as valid, and each other value
     * picks one error string.
     */
    private static final int STATE_OK = 0;
    private static final int STATE_MINIMUM = 1;
    private static final int STATE_MAXIMUM = 2;
    private static final int STATE_BAD_CHARACTERS = 3;

    private EditText ssidEditText;
    private EditText passwordEditText;
    private Spinner encryptionSpinner;

    private String ssid;
    private String password;
    private int cryptoIndex;
    private boolean changeMode;
    /**
     * Both start as too short, so a field counts as invalid until validated; loadArguments
     * overwrites both when arguments exist.
     */
    private int ssidState = STATE_MINIMUM;
    private int passwordState = STATE_MINIMUM;

    private TextWatcher ssidWatcher;
    private TextWatcher passwordWatcher;

    private Button saveButton;

    /**
     * Packs the guest network's values under the keys that loadArguments reads back; changeMode
     * decides the button set in setupButtons.
     */
    public static Fragment newInstance(Context context, GuestWifiInfo guestWifiInfo, boolean changeMode) {
        Bundle args = new Bundle();

        args.putString("ssid", guestWifiInfo.getSsid());
        args.putString("password", guestWifiInfo.getPassword());
        args.putInt("crypto", guestWifiInfo.getCryptoIndex());
        args.putBoolean("is_change_mode", changeMode);
        return Fragment.instantiate(context, GuestWifiCredentialsFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here but attached in initLayout; its body uses saveButton and mContext, so it must
        // fire only after setupButtons has run and while the fragment is attached.
        ssidWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before checking, so surrounding spaces never count toward the length: "
                // ab  " is checked as a 2-character name.
                String ssid = s.toString().trim();
                ssidState = validateSsid(ssid);
                // Save needs both fields valid; the password state is whichever value its watcher
                // or onItemSelected set last.
                saveButton.setEnabled((passwordState == STATE_OK) && (ssidState == STATE_OK));
                switch (ssidState) {
                    case STATE_MINIMUM:
                        ssidEditText.setError(mContext.getString(R.string.share_wifi_tooshort));
                        break;
                    case STATE_MAXIMUM:
                        ssidEditText.setError(mContext.getString(R.string.share_wifi_toolong));
                        break;
                    case STATE_BAD_CHARACTERS:
                        ssidEditText.setError(mContext.getString(R.string.share_wifi_badcharacters));
                        break;
                    default:
                        ssidEditText.setError(null);
                        break;
                }
            }
        };
        passwordWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString().trim();
                updatePasswordError(password);
            }
        };
        // Runs before the view exists, so initLayout can fill the fields from these values.
        loadArguments();
        TrackingHelper.trackScreen(getAnalyticsScreenName());
    }

    /**
     * Shared by the password watcher and onItemSelected, so leaving position 3 re-checks whatever
     * text the field holds.
     */
    private void updatePasswordError(String password) {
        passwordState = validatePassword(password);
        saveButton.setEnabled((passwordState == STATE_OK) && (ssidState == STATE_OK));
        switch (passwordState) {
            case STATE_MINIMUM:
                passwordEditText.setError(mContext.getString(R.string.share_wifi_tooshort));
                break;
            case STATE_MAXIMUM:
                passwordEditText.setError(mContext.getString(R.string.share_wifi_toolong));
                break;
            case STATE_BAD_CHARACTERS:
                passwordEditText.setError(mContext.getString(R.string.share_wifi_badcharacters));
                break;
            default:
                passwordEditText.setError(null);
                break;
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Without arguments, ssid and password stay null, cryptoIndex stays 0, changeMode stays
        // false and both states stay STATE_MINIMUM.
        if (args != null) {
            ssid = args.getString("ssid", "");
            password = args.getString("password", "");
            cryptoIndex = args.getInt("crypto", 0);
            changeMode = args.getBoolean("is_change_mode", false);

            // Validates the raw argument strings without trimming, unlike the watchers, so a
            // stored value with edge spaces can be rated differently here than after an edit.
            ssidState = validateSsid(ssid);
            passwordState = validatePassword(password);
        }
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_share_credentials;
    }

    @Override
    public void initLayout(View rootview, Bundle savedInstanceState) {
        ssidEditText = (EditText) rootview.findViewById(R.id.fritz_box_guest_ssid);
        // The text is set before the watcher is added, so filling in stored values shows no error
        // hint and does not touch saveButton, which is not assigned yet.
        ssidEditText.setText(ssid);
        ssidEditText.addTextChangedListener(ssidWatcher);

        passwordEditText = (EditText) rootview.findViewById(R.id.fritz_box_guest_password);
        passwordEditText.setText(password);
        passwordEditText.addTextChangedListener(passwordWatcher);

        encryptionSpinner = (Spinner) rootview.findViewById(R.id.encryption_spinner);
        encryptionSpinner.setSelection(cryptoIndex);
        encryptionSpinner.setOnItemSelectedListener(this);
        setupButtons(rootview);
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Gastzugang Einstellungen";
    }


    private void setupButtons(View rootView) {
        Button activateButton = (Button) rootView.findViewById(R.id.guest_wifi_activate_button);
        Button cancelButton = (Button) rootView.findViewById(R.id.guest_wifi_cancel_button);
        saveButton = (Button) rootView.findViewById(R.id.guest_wifi_save_button);
        TextView activateMessageTextView = (TextView) rootView.findViewById(R.id.share_wifi_credentials_message_activate);

        // Validation toggles only saveButton; the shared listener also checks the field states
        // before sending, which covers the activate button.
        if (changeMode) {
            cancelButton.setOnClickListener(createCancelListener());
            cancelButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(createSaveListener());
            saveButton.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.GONE);
            activateMessageTextView.setVisibility(View.GONE);
        } else {
            activateButton.setOnClickListener(createSaveListener());
            cancelButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener createCancelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getBus().post(new CancelGuestWifiChangeEvent());
            }
        };
    }

    private View.OnClickListener createSaveListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what gets posted, matching what the watchers validated.
                String textSsid = ssidEditText.getText().toString().trim();
                String textPassword = passwordEditText.getText().toString().trim();
                int selectedEncryption = encryptionSpinner.getSelectedItemPosition();
                if ((passwordState != STATE_OK) || (ssidState != STATE_OK)) {
                    return;
                }

                // The last argument is always true on this path, whether the tap came from save or
                // from activate.
                BusProvider.getBus().post(new NetworkCredentials(textSsid, textPassword, selectedEncryption, true));
            }
        };
    }

    /**
     * Checks run in order (too short, too long, then characters), and the first failure wins: a
     * 5-character non-ASCII password reports too short, while a 9-character one containing "ü"
     * reports bad characters.
     */
    private int validatePassword(String password) {
        if (password.length() < PASSWORD_MINIMUM) {
            return STATE_MINIMUM;
        }
        if (password.length() > PASSWORD_MAXIMUM) {
            return STATE_MAXIMUM;
        }
        // A new US-ASCII encoder is built on each call, and any character outside 7-bit ASCII
        // fails.
        if (!Charset.forName("US-ASCII").newEncoder().canEncode(password)) {
            return STATE_BAD_CHARACTERS;
        }
        return STATE_OK;
    }

    /**
     * Same order as validatePassword with bounds 1 to 32: a 40-character name reports too long
     * even if it also holds non-ASCII characters.
     */
    private int validateSsid(String ssid) {
        if (ssid.length() < SSID_MINIMUM) {
            return STATE_MINIMUM;
        }
        if (ssid.length() > SSID_MAXIMUM) {
            return STATE_MAXIMUM;
        }
        if (!Charset.forName("US-ASCII").newEncoder().canEncode(ssid)) {
            return STATE_BAD_CHARACTERS;
        }
        return STATE_OK;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 3 turns the password field off and drops its hint. No password is needed, so
        // passwordState counts as valid and saveButton follows the name alone.
        if (position == 3) {
            passwordEditText.setEnabled(false);
            passwordEditText.setError(null);
            passwordState = STATE_OK;
            saveButton.setEnabled(ssidState == STATE_OK);

        } else {
            // The field's current text is re-validated before the field is enabled, so leaving
            // position 3 restores the matching error hint and save state.
            updatePasswordError(passwordEditText.getText().toString().trim());
            passwordEditText.setEnabled(true);
        }
    }

    /**
     * Nothing changes here; the last password state and button state remain.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
