package de.zalriza.android.crypto;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import de.zalriza.android.crypto.util.TextUtils2;

/**
 *
 * Use to store String objects in encrypted form and create their clear-text versions as required
 *
 * Stores encrypted content with type information
 * Use {@link CipherUtils#getTypeForAlias(String)} to get the type information, {@link CipherUtils#getDefaultType()} to get the
 * default type of the cipher wrapper
 *
 */
public abstract class CipherUtils {

    private static final String TAG = CipherUtils.class.getName();

    public enum CipherType {
        NONE, LEGACY, LEGACY2,
        /**
         * AndroidKeyStore based, needs Android Jelly Bean MR2 (API 18+)
         */
        AKS,
        /**
         * Needs Android Marshmallow (API 23+)
         */
        NAKS;
        public CipherUtils createWrapper(Context context, String alias) throws CipherException {
            CipherUtils cipherUtils;
            try {
                switch (this) {
                case LEGACY:
                    cipherUtils = new LegacyCipherWrapper(context, alias);
                    break;
                case LEGACY2:
                    cipherUtils = new Pbkdf2CipherWrapper(context, alias);
                    break;
                case AKS:
                    cipherUtils = new KeyStoreCipherWrapper(context, alias);
                    break;
                case NAKS:
                    cipherUtils = new KeyStoreCipher(context, alias);
                    break;
                default:
                    cipherUtils = null;
                    break;
                }
            }
            catch (CipherException ce) {
                Log.e(TAG, ce.getMessage(), ce);
                throw ce;
            }
            catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage(), e);
                throw new CipherException(e);
            }

            return cipherUtils;
        }
    }

    CipherUtils(Context context, String alias) {
        // Native support is optional, failures to load it are ignored
        try {
            NativeLoader.load();
        } catch (UnsatisfiedLinkError e) {
        } catch (NoClassDefFoundError e) {
        }

        if (context == null) {
            throw new IllegalArgumentException("Argument context must not be null.");
        }
        if (TextUtils2.isNullOrEmpty(alias)) {
            throw new IllegalArgumentException("Argument alias must not be null or empty.");
        }
    }

    /**
     * Get the default type for the running SDK version.
     *
     * @return CipherType
     */
    public static CipherType getDefaultType() {
        return Build.VERSION.SDK_INT < 10 ? CipherType.LEGACY : CipherType.LEGACY2;
    }

    /**
     * Get the type of Cipher used for the encrypted content
     *
     * @param encryptedContent
     * @return CipherType
     */
    public static CipherType getTypeForAlias(final String encryptedContent) {
        return TextUtils2.isNullOrEmpty(encryptedContent) ? CipherType.NONE : new TypedContent(encryptedContent).getType();
    }

    /**
     * Create the wrapper of the default type (if possible)
     *
     * @param context
     * @param alias
     * @return the wrapper or null if creating it failed
     */
    public static CipherUtils create(final Context context, final String alias) {
        return create(context, getDefaultType(), alias);
    }

    /**
     * Create the wrapper (if possible)
     *
     * @param context
     * @param type
     * @param alias
     * @return the wrapper or null if creating it failed
     */
    public static CipherUtils create(final Context context, final CipherType type, final String alias) {
        checkSupported(type);
        try {
            final CipherUtils cipherWrapper = type.createWrapper(context, alias);
            if (cipherWrapper != null) {
                return cipherWrapper;
            }
        }
        catch (IllegalArgumentException | CipherException e) {
            Log.e(TAG, "Casting to a CipherWrapper variant failed.", e);
            return null;
        }
        throw new IllegalArgumentException("Argument type not supported");
    }

    /**
     * Static helper to encrypt a string to an 'encrypted string'
     *
     * @param context
     * @param alias
     * @param plainTextContent
     * @return the encrypted content
     * @throws CipherException
     */
    public static String encrypt(final Context context, final String alias, final String plainTextContent) throws CipherException {

        if (TextUtils2.isNullOrEmpty(plainTextContent)) {
            return "";
        }

        try {
            final CipherUtils cipherUtils = create(context, alias);
            if (cipherUtils != null) {
                return cipherUtils.encrypt(plainTextContent);
            }
            else {
                throw new CipherException("Casting to a CipherWrapper variant failed.");
            }
        }
        catch (CipherException e) {
            Log.e(TAG, "", e);
            throw e;
        }
        catch (Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }

    /**
     * Static helper to decrypt a string
     *
     * @param context
     * @param alias
     * @param encryptedContent
     * @param type
     * @return the decrypted content
     * @throws CipherException
     */
    public static String decrypt(final Context context, final String alias, final String encryptedContent, final CipherType type) throws CipherException {

        if (TextUtils2.isNullOrEmpty(encryptedContent)) {
            return "";
        }

        try {
            final TypedContent typedContent = new TypedContent(encryptedContent, type);
            checkSupported(typedContent.getType());
            final CipherUtils cipherUtils = typedContent.getType().createWrapper(context, alias);
            if (cipherUtils != null) {
                return cipherUtils.decrypt(typedContent);
            }
            else {
                throw new CipherException("Casting to a CipherWrapper variant failed.");
            }
        }
        catch (CipherException e) {
            Log.e(TAG, "", e);
            throw e;
        }
        catch (Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }

    /**
     * Throws if the type is not supported by the running SDK version
     *
     * @param type
     */
    private static void checkSupported(final CipherType type) {
        if (type == CipherType.LEGACY2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            throw new IllegalArgumentException("Type.LEGACY2 needs SDK >= GINGERBREAD_MR1 (API 10+)");
        }
        if (type == CipherType.AKS && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            throw new IllegalArgumentException("Type.AKS needs SDK >= JELLY_BEAN_MR2 (API 18+)");
        }
        if (type == CipherType.NAKS && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new IllegalArgumentException("Type.NAKS needs SDK >= M (API 23+)");
        }
    }

    /**
     * Get the type of the cipher used
     *
     * @return CipherType
     */
    public abstract CipherType getType();

    /**
     * @return true if the key is hardware-backed
     */
    public abstract boolean isHardwareBacked();

    /**
     * Encrypt and return
     *
     * @param toEncrypt
     * @return the encrypted content
     */
    public abstract String encrypt(String toEncrypt) throws CipherException;

    /**
     * Decrypt and return
     *
     * @param encrypted
     * @return the decrypted content
     */
    protected abstract String decrypt(TypedContent encrypted) throws CipherException;

    /**
     * Decrypt strictly according to the set up type and return the decrypted String
     *
     * @param encrypted
     * @return the decrypted content
     */
    public String decrypt(final String encrypted) throws CipherException {

        if (TextUtils2.isNullOrEmpty(encrypted)) {
            return "";
        }
        final TypedContent typedContent = new TypedContent(encrypted, getType());
        if (typedContent.getType() != getType()) {
            throw new CipherException("Invalid content type");
        }
        return decrypt(typedContent);
    }

    /**
     * Check if a string survives being encoded to and decoded from UTF-8 unchanged
     *
     * @param value
     * @return true for null or empty strings, false if the round trip changes the string
     */
    public static boolean isUtf8(final String value) {

        if (TextUtils2.isNullOrEmpty(value)) {
            return true;
        }

        try {
            final String reEncoded = new String(value.getBytes("UTF-8"), "UTF-8");
            return reEncoded.equals(value);
        }
        catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    /**
     * Exception thrown during encryption and decryption
     *
     */
    public static class CipherException extends Exception {

        public CipherException(final Exception e) {
            super(e == null ? null : e.getMessage(), e);
        }

        public CipherException(final String message) {
            super(TextUtils2.isNullOrEmpty(message) ? null : message);
        }
    }
}
