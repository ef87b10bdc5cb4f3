/*
 * DBFlow model holding a box's login credentials, certificate fingerprint and gateway MAC, keyed
 * by its UDN. The username and password fields hold whatever was last written to them; encrypt and
 * decrypt transform both in place through the cipher from CipherHolder. Whether the fields hold
 * plain or encrypted text therefore depends on which of the two ran last.
 */
package de.zalriza.android.wlanapp.models;

import android.util.Log;

import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zalriza.android.crypto.CipherUtils;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprint;
import de.zalriza.android.wlanapp.wifi.CipherHolder;
import de.zalriza.fundamentals.util.StringUtils;

public class BoxInfo extends BaseModel {
    public static final String COLUMN_UDN = "mUdn";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_CERTIFICATE_FINGERPRINT = "certificate_fingerprint";
    public static final String COLUMN_GATEWAY_MAC = "gateway";

    public String udn;
    public String username;
    public String password;

    public CertificateFingerprint certificateFingerprint;

    public String gatewayMac;

    public BoxInfo() {
    }

    public BoxInfo(String udn, String username, String password, CertificateFingerprint certificateFingerprint) {
        this.udn = udn;
        this.username = username;
        this.password = password;
        this.certificateFingerprint = certificateFingerprint;
        this.gatewayMac = null;
    }

    public BoxInfo(String udn, String username, String password, CertificateFingerprint certificateFingerprint, String gatewayMac) {
        this.udn = udn;
        this.username = username;
        this.password = password;
        this.certificateFingerprint = certificateFingerprint;
        this.gatewayMac = gatewayMac;
    }

    /**
     * Failures are logged and swallowed; if the password decrypts and the username then fails, the
     * password stays decrypted.
     */
    public void decrypt() {
        try {
            password = CipherHolder.getCipherWrapper().decrypt(password);
            username = CipherHolder.getCipherWrapper().decrypt(username);
        } catch (Exception e) {
            Log.e("", "", e);
        }
    }

    /**
     * Username is encrypted before password; unlike decrypt, a failure is rethrown as
     * CipherException, so the caller learns that the fields may be only partly encrypted.
     */
    public void encrypt() throws CipherUtils.CipherException {
        try {
            username = CipherHolder.getCipherWrapper().encrypt(username);
            password = CipherHolder.getCipherWrapper().encrypt(password);
        } catch (Exception e) {
            Log.e("", "", e);
            throw new CipherUtils.CipherException(e);
        }
    }

    public String getUsername() {
        // Falls back to "dslf-config" when no username is stored, so this getter never returns an
        // empty name.
        return StringUtils.isEmpty(username) ? "dslf-config" : username;
    }

    public String getPassword() {
        return password;
    }

    public CertificateFingerprint getCertificateFingerprint() {
        // Never returns null: a missing fingerprint yields a new default-constructed
        // CertificateFingerprint, which is not assigned back to the field.
        return certificateFingerprint != null ? certificateFingerprint : new CertificateFingerprint();
    }
}
