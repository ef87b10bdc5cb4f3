/*
 * Derives one PBE key in the constructor and reuses it for every encrypt and decrypt on the
 * instance. Each operation creates a new Cipher and supplies the fixed SALT bytes and an iteration
 * count of 42, which must be identical on both sides. Encrypted bytes are turned into lowercase
 * hex by toHex and stored as TypedContent data tagged LEGACY; fromHex reverses this before
 * decryption. All failures are logged and rethrown as CipherException.
 */
package de.zalriza.android.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import de.zalriza.android.crypto.util.TextUtils2;

/**
 * Password based PBEWithMD5AndDES encryption. The password is built from the alias and the device identifiers,
 * the encrypted content is stored hex encoded.
 *
 */
public class LegacyCipherWrapper extends CipherUtils {

    private static final String TAG = LegacyCipherWrapper.class.getName();

    /**
     * Lookup table indexed by a nibble value from 0 to 15.
     */
    private final static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Names both the key factory algorithm and the cipher transformation, so the two always agree.
     */
    private static String ALGORITHM = "PBEWithMD5AndDES";
    /**
     * Its UTF-8 bytes serve as the PBE salt in both encrypt and decrypt.
     */
    private static String SALT = "SALT_PLACEHOLDER";
    private SecretKey secretKey;

    LegacyCipherWrapper(final Context context, final String alias) throws CipherException {
        super(context, alias);
        try {
            final String password = buildPassword(context, alias);
            final SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            final PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
            // The key carries only the password; salt and iteration count are supplied later
            // through PBEParameterSpec on each cipher init.
            secretKey = factory.generateSecret(pbeKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new CipherException(e);
        }
    }

    @SuppressLint("HardwareIds")
    private String buildPassword(final Context context, final String alias) {
        // A constant prefix followed by the alias starts the password.
        final StringBuilder builder = new StringBuilder("de.zalriza.android.security.CipherWrapperLegacy");
        builder.append(alias);
        // :android.permission.READ_PHONE_STATE
        final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Missing identifiers are skipped rather than failing; if either identifier later changes,
        // a different key is derived and earlier content no longer decrypts.
        if (!TextUtils2.isNullOrEmpty(deviceId)) {
            builder.append(deviceId);
        }
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils2.isNullOrEmpty(androidId)) {
            builder.append(androidId);
        }
        return builder.toString();
    }

    private static String toHex(final byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        // Two hex characters per byte, so 3 bytes give 6 characters.
        final char[] retVal = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift avoids sign extension: byte -89 (0xA7) gives index 10 ('a')
            // and then 7 ('7'), producing "a7".
            retVal[i * 2] = HEX_DIGITS[(bytes[i] & 0xf0) >>> 4];
            retVal[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(retVal);
    }

    private static byte[] fromHex(final String hexString) throws UnsupportedEncodingException {

        // Null or empty input gives an empty array instead of an error.
        if (hexString == null || hexString.length() == 0) {
            return new byte[0];
        }

        // Each byte needs exactly two characters, so an odd length cannot be decoded.
        if (hexString.length() % 2 != 0) {
            throw new UnsupportedEncodingException("Must have even number of characters.");
        }

        final byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i += 2) {
            final int firstValue = hexDigitValue(hexString.charAt(i));
            final int secondValue = hexDigitValue(hexString.charAt(i + 1));
            // For "a7": 10 << 4 | 7 = 167, which is stored as the byte -89.
            final int combined = firstValue << 4 | secondValue;

            bytes[i / 2] = (byte) (combined & 0xff);
        }
        return bytes;
    }

    private static int hexDigitValue(final char character) throws UnsupportedEncodingException {
        // Character.digit accepts both upper and lower case digits and returns -1 for anything
        // else.
        final int value = Character.digit(character, 16);
        if (value == -1) {
            throw new UnsupportedEncodingException("Illegal hexadecimal character " + character);
        }
        return value;
    }

    @Override
    public CipherType getType() {
        return CipherType.LEGACY;
    }

    @Override
    public boolean isHardwareBacked() {
        return false;
    }

    @Override
    public String encrypt(final String toEncrypt) throws CipherException {

        if (TextUtils2.isNullOrEmpty(toEncrypt)) {
            return "";
        }

        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // 42 is the PBE iteration count; decrypt must pass the same value and salt.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new PBEParameterSpec(SALT.getBytes("UTF-8"), 42));
            final byte[] encryptedBytes = cipher.doFinal(toEncrypt.getBytes("UTF-8"));

            // Stored as hex via setData, not as encoded bytes like the payload-based wrappers.
            return new TypedContent(getType()).setData(toHex(encryptedBytes)).toString();
        } catch (final Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }

    @Override
    public String decrypt(final TypedContent encryptedPath) throws CipherException {

        // Empty data gives an empty string, matching encrypt on empty input.
        if (TextUtils2.isNullOrEmpty(encryptedPath.getData())) {
            return "";
        }

        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new PBEParameterSpec(SALT.getBytes("UTF-8"), 42));
            // Malformed hex raises UnsupportedEncodingException, which the catch below wraps in a
            // CipherException.
            final byte[] decryptedBytes = cipher.doFinal(fromHex(encryptedPath.getData()));

            return new String(decryptedBytes, "UTF-8");
        } catch (final Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }
}
