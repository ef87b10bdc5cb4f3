/*
 * Encrypts strings with AES-CBC using a key derived by PBKDF2 with HMAC-SHA1 from the alias and
 * the device identifiers, 1000 iterations and a random 32-byte salt. Encrypt derives its key
 * lazily on the first call and reuses that key and salt for the life of the instance; each result
 * carries version 2, the IV chosen by the cipher, the ciphertext and the salt in a BinaryPayload
 * tagged LEGACY2. Decrypt derives a key again from the salt found in the payload, so content
 * written by another instance decrypts as long as the alias and device identifiers are unchanged.
 */
package de.zalriza.android.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import de.zalriza.android.crypto.util.TextUtils2;

public class Pbkdf2CipherWrapper extends CipherUtils {

    private static final String TAG = Pbkdf2CipherWrapper.class.getName();
    private static final SecureRandom random = new SecureRandom();

    /**
     * Set together by ensureKey; the salt is written into every payload and must be the one the
     * key was derived from.
     */
    private SecretKey secretKey = null;
    private byte[] salt = null;
    /**
     * Kept so buildPassword can read the device identifiers each time a key is derived.
     */
    private Context context;
    private String alias;

    /**
     * No key work happens here, so construction itself cannot throw CipherException; key failures
     * surface on the first encrypt or decrypt.
     */
    Pbkdf2CipherWrapper(final Context context, final String alias) {
        super(context, alias);
        this.context = context;
        this.alias = alias;
    }

    @Override
    public String encrypt(final String toEncrypt) throws CipherException {

        if (TextUtils2.isNullOrEmpty(toEncrypt)) {
            return "";
        }

        try {
            ensureKey();
            BinaryPayload payload = new BinaryPayload((byte) 2);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed, so the provider generates one during init; it is read back with
            // getIV for storage.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            final byte[] bytes = cipher.doFinal(toEncrypt.getBytes("UTF-8"));
            payload.setPayload(bytes); // ref copy

            payload.setIv(cipher.getIV());
            // The salt travels with the content so decrypt can derive the same key.
            payload.setExtra(salt);
            return new TypedContent(getType()).setEncodedBytes(payload.toBytes()).toString();
        }
        catch (final CipherException e) {
            Log.e(TAG, "", e);
            throw e;
        }
        catch (final Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }

    @Override
    public String decrypt(final TypedContent encrypted) throws CipherException {

        if (TextUtils2.isNullOrEmpty(encrypted.getData())) {
            return "";
        }

        try {
            // 32 bytes: length of the salt
            BinaryPayload payload = new BinaryPayload(32, encrypted.getDecodedData());

            // Version 2 is the only one encrypt writes.
            if (payload.getVersion() != 2) {
                throw new IllegalArgumentException("Invalid content version");
            }

            final byte[] payloadSalt = payload.getExtra();
            // Without a salt no key can be derived, so the content is rejected.
            if (payloadSalt == null) {
                throw new IllegalArgumentException("Invalid content");
            }

            // Derives a key per decrypt call from the payload's salt and leaves the cached
            // encryption key untouched.
            final SecretKey key = deriveKey(payloadSalt);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, payload.getIv() == null ? null : new IvParameterSpec(payload.getIv()));
            final byte[] bytes = cipher.doFinal(payload.getPayload());
            return new String(bytes,"UTF-8");
        }
        catch (final CipherException e) {
            Log.e(TAG, "", e);
            throw e;
        }
        catch (final Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }

    @Override
    public CipherType getType() {
        return CipherType.LEGACY2;
    }

    @Override
    public boolean isHardwareBacked() {
        return false;
    }

    private SecretKey deriveKey(byte[] salt) throws CipherException {
        try {
            // 1000 iterations and a 256-bit output, giving a 32-byte AES-256 key.
            PBEKeySpec keySpec = new PBEKeySpec(buildPassword().toCharArray(), salt, 1000, 256);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1");
            final SecretKey secretKey = factory.generateSecret(keySpec);
            // The derived bytes are re-labelled as an AES key, since the factory's key carries the
            // PBKDF2 algorithm name.
            return new SecretKeySpec(secretKey.getEncoded(), "AES");
        }
        catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new CipherException(e);
        }
    }

    private byte[] generateSalt() {
        // 32 bytes, the same length decrypt passes to BinaryPayload for the extra field.
        byte[] salt = new byte[32];
        random.nextBytes(salt);
        return salt;
    }

    private void ensureKey() throws CipherException {
        if (secretKey == null) {
            // The salt is stored only after derivation succeeds, so a failure leaves both fields
            // null and the next call retries.
            final byte[] newSalt = generateSalt();
            secretKey = deriveKey(newSalt);
            salt = newSalt;
        }
    }

    @SuppressLint("HardwareIds")
    private String buildPassword() {
        // Starts with the alias itself, with no prefix; missing identifiers are skipped, and a
        // change to either yields a different key.
        final StringBuilder builder = new StringBuilder(alias);
        final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (!TextUtils2.isNullOrEmpty(deviceId)) {
            builder.append(deviceId);
        }
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils2.isNullOrEmpty(androidId)) {
            builder.append(androidId);
        }
        return builder.toString();
    }
}
