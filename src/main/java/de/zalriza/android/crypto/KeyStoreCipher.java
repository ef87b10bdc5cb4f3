/*
 * Encrypts and decrypts strings with an AES-256 CBC key held in the Android keystore under the
 * given alias, and creates that key when it is missing. The constructor resolves the key entry
 * once and keeps it. encrypt wraps the ciphertext and the provider-chosen IV in a version-2
 * BinaryPayload and renders it as TypedContent tagged NAKS; decrypt reverses those steps. Key
 * metadata for isHardwareBacked is looked up lazily and then cached.
 */
package de.zalriza.android.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Log;

import de.zalriza.android.crypto.util.TextUtils2;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.NoSuchElementException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;

/**
 * API level M is required because KeyGenParameterSpec and KeyInfo only exist from that level on.
 */
@TargetApi(Build.VERSION_CODES.M)
public class KeyStoreCipher extends CipherUtils {
    private static final String TAG = KeyStoreCipher.class.getName();

    private KeyStore.SecretKeyEntry secretKeyEntry;
    private KeyInfo keyInfo = null;

    KeyStoreCipher(Context context, String aliasName) throws CipherException {
        super(context, aliasName);

        try {
            /*
             * Lade den key store und den entsprechenden key.
             */
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded before it can be queried; it takes no stream
            // here.
            keyStore.load(null);
            // The key is generated only when the alias is missing, so later instances reuse the
            // same key and can decrypt earlier output.
            if (!keyStore.containsAlias(aliasName)) {
                generateKey(aliasName);
            }
            KeyStore.Entry key = keyStore.getEntry(aliasName, null);
            if (key instanceof KeyStore.SecretKeyEntry) {
                secretKeyEntry = (KeyStore.SecretKeyEntry) key;
            } else {
                // An entry of any other kind under the alias is rejected; like every failure in
                // this constructor, it ends up wrapped in CipherException.
                throw new NoSuchElementException();
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }

    @Override
    public CipherType getType() {
        return CipherType.NAKS;
    }

    @Override
    public boolean isHardwareBacked() {
        KeyInfo keyInfo = getKeyInfo();
        // Reports false when the key information could not be obtained.
        return keyInfo != null ? keyInfo.isInsideSecureHardware() : false;
    }

    @Override
    public String encrypt(String clear) throws CipherException {
        String encrypted = "";

        // Null or empty input yields an empty string rather than ciphertext.
        if (!TextUtils2.isNullOrEmpty(clear)) {
            try {
                BinaryPayload binaryPayload = new BinaryPayload((byte) 2);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

                // No IV is passed, so the provider generates one; it is read back with getIV and
                // stored next to the ciphertext.
                cipher.init(Cipher.ENCRYPT_MODE, secretKeyEntry.getSecretKey());
                byte[] cipherBytes = cipher.doFinal(clear.getBytes("UTF-8"));
                binaryPayload.setPayload(cipherBytes);
                binaryPayload.setIv(cipher.getIV());

                // The result is "NAKS:" followed by Base64 of the version byte, the two-byte IV
                // length, the IV and the ciphertext. A 16-byte IV with the input "hi", padded to
                // one 16-byte block, gives 35 bytes before encoding.
                encrypted = new TypedContent(getType())
                        .setEncodedBytes(binaryPayload.toBytes())
                        .toString();
            } catch (Exception e) {
                Log.e(TAG, "", e);
                throw new CipherException(e);
            }
        }

        return encrypted;
    }

    @Override
    protected String decrypt(TypedContent input) throws CipherException {
        String clear = "";

        if (!TextUtils2.isNullOrEmpty(input.getData())) {
            try {
                // No extra block is expected, which matches encrypt, since it never sets one.
                BinaryPayload binaryPayload = new BinaryPayload(0, input.getDecodedData());
                // Only version-2 payloads are accepted; any other version fails with
                // IllegalArgumentException, which is then wrapped in CipherException.
                if (binaryPayload.getVersion() == 2) {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    byte[] iv = binaryPayload.getIv();

                    cipher.init(Cipher.DECRYPT_MODE, secretKeyEntry.getSecretKey()
                            , iv == null ? null : new IvParameterSpec(binaryPayload.getIv()));
                    clear = new String(cipher.doFinal(binaryPayload.getPayload()), "UTF-8");
                } else {
                    throw new IllegalArgumentException("Invalid content version");
                }
            } catch (Exception e) {
                Log.e(TAG, "", e);
                throw new CipherException(e);
            }
        }

        return clear;
    }

    private void generateKey(String aliasName) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // The key is AES-256, limited to CBC with PKCS7 padding to match the transformation used
        // by encrypt and decrypt, and it is usable without user authentication.
        final KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGen.init(new KeyGenParameterSpec.Builder(aliasName,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(false)
                .build());
        keyGen.generateKey();
    }

    private KeyInfo getKeyInfo() {
        // A failed lookup leaves keyInfo null, so the next call tries again.
        if (keyInfo == null) {
            SecretKeyFactory factory;

            try {
                factory = SecretKeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                keyInfo = (KeyInfo) factory.getKeySpec(secretKeyEntry.getSecretKey(), KeyInfo.class);
            } catch (InvalidKeySpecException | NoSuchAlgorithmException | NoSuchProviderException e) {
                Log.w(TAG, "Failed to get key information", e);
            }
        }

        return keyInfo;
    }
}
