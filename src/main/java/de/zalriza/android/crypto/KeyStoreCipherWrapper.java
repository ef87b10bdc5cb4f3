/*
 * Encrypts strings with a fresh random 256-bit AES key in CBC mode for each call and protects that
 * key by wrapping it with the RSA public key of a key pair held in AndroidKeyStore under the
 * alias. The constructor loads the keystore, creates the key pair if the alias is absent, and
 * keeps the private key entry; encrypt uses its certificate's public key and decrypt its private
 * key. Encrypt packs version 1, the IV, the ciphertext and the wrapped key into a BinaryPayload
 * inside TypedContent tagged AKS, and decrypt reads the same fields back. Failures are logged and
 * surfaced as CipherException.
 */
package de.zalriza.android.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import de.zalriza.android.crypto.util.TextUtils2;

// Suppress Lint warnings for AndroidKeyStore APIs not available on older SDK levels
@SuppressLint({
        "InlinedApi",
        "NewApi",
        "findsecbugs:CIPHER_INTEGRITY"
})
public class KeyStoreCipherWrapper extends CipherUtils {

    private static final String TAG = KeyStoreCipherWrapper.class.getName();
    // One generator shared by all instances, used both to create the AES keys and to fill the IVs.
    private static final SecureRandom random = new SecureRandom();

    // Set once in the constructor and never replaced; both encrypt and decrypt depend on it being
    // a PrivateKeyEntry.
    private KeyStore.PrivateKeyEntry keyEntry;

    KeyStoreCipherWrapper(final Context context, final String alias) throws CipherException {
        super(context, alias);
        try {
            final KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before it can be queried; it takes no stream or
            // password, hence null.
            androidKeyStore.load(null);
            if (!androidKeyStore.containsAlias(alias)) {
                // Create the key if not there
                createKey(context, alias);
            }
            // Read back after any creation, so a freshly generated pair is picked up through the
            // same path as an existing one.
            final KeyStore.Entry entry = androidKeyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                keyEntry = (KeyStore.PrivateKeyEntry) entry;
            } else {
                // Any other kind of entry under the alias, or none at all, ends here and is turned
                // into a CipherException by the generic handler below.
                throw new NoSuchElementException();
            }
        }
        catch (CipherException e) {
            // A CipherException from createKey is passed through unchanged rather than wrapped a
            // second time.
            Log.e(TAG, "", e);
            throw e;
        }
        catch (Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }

    @Override
    public CipherType getType() {
        return CipherType.AKS;
    }

    @Override
    public boolean isHardwareBacked() {
        // Always false here, without asking the keystore.
        return false;
    }

    private void createKey(final Context context, final String alias) throws CipherException {
        // Create a new RSA key pair valid for 100 years
        final Calendar notBefore = new GregorianCalendar();
        final Calendar notAfter = new GregorianCalendar();
        // The certificate is valid from now until the same instant 100 years later.
        notAfter.add(Calendar.YEAR, 100);
        final AlgorithmParameterSpec algorithmParameterSpec = buildKeySpec(context, alias, notBefore, notAfter);
        try {
            // The generator stores the new pair in AndroidKeyStore under the alias set in the
            // spec; the returned pair is not kept because the constructor reads it back with
            // getEntry.
            final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            keyPairGenerator.initialize(algorithmParameterSpec);
            keyPairGenerator.generateKeyPair();
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new CipherException(e);
        }
    }

    private AlgorithmParameterSpec buildKeySpec(final Context context, final String alias, final Calendar notBefore, final Calendar notAfter) throws CipherException {
        try {
            // KeyPairGeneratorSpec.Builder is accessed via reflection
            Class<?> builderClazz = null;
            // The spec class is looked up by name at run time, so a platform without it raises
            // ClassNotFoundException, which becomes a CipherException.
            final Class<?> keySpecClazz = Class.forName("android.security.KeyPairGeneratorSpec");
            // Finds the nested class whose simple name is Builder among the spec's declared
            // classes.
            for (final Class<?> superClazz : keySpecClazz.getDeclaredClasses()) {
                if ("Builder".equals(superClazz.getSimpleName())) {
                    builderClazz = superClazz;
                    break;
                }
            }
            if (builderClazz == null) {
                throw new ClassNotFoundException("Didn't find class \"android.security.KeyPairGeneratorSpec.Builder\"");
            }
            final Object builder = builderClazz.getDeclaredConstructor(Context.class).newInstance(context);
            // Use the reflected methods on the builder class
            builderClazz.getMethod("setAlias", String.class).invoke(builder, alias);
            // The certificate subject is CN= followed by the alias, with serial number 1.
            builderClazz.getMethod("setSubject", X500Principal.class).invoke(builder, new X500Principal("CN=" + alias));
            builderClazz.getMethod("setSerialNumber", BigInteger.class).invoke(builder, BigInteger.ONE);
            builderClazz.getMethod("setStartDate", Date.class).invoke(builder, notBefore.getTime());
            builderClazz.getMethod("setEndDate", Date.class).invoke(builder, notAfter.getTime());
            try {
                // Optional step: if the builder has no setKeySize, the error is only logged and
                // the provider's default key size applies.
                builderClazz.getMethod("setKeySize", int.class).invoke(builder, 2048);
            } catch (final NoSuchMethodException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // build() takes no arguments, hence the null parameter and argument arrays.
            return (AlgorithmParameterSpec) builderClazz.getMethod("build", (Class[]) null).invoke(builder, (Object[]) null);
        } catch (final NoSuchMethodException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new CipherException(e);
        } catch (final InvocationTargetException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new CipherException(e);
        } catch (final InstantiationException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new CipherException(e);
        } catch (final IllegalAccessException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new CipherException(e);
        } catch (final ClassNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new CipherException(e);
        }
    }

    @Override
    public String encrypt(final String toEncrypt) throws CipherException {

        if (TextUtils2.isNullOrEmpty(toEncrypt)) {
            return "";
        }

        try {
            // Create a secure key and a cipher
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // A new 256-bit AES key per call, so every encrypted string has its own key, carried
            // only in wrapped form.
            keyGenerator.init(256, random);
            final SecretKey secretKey = keyGenerator.generateKey();

            BinaryPayload payload = new BinaryPayload((byte) 1);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is as long as the cipher block, 16 bytes for AES, and is filled with random
            // bytes before the cipher is initialised with it.
            payload.setIv(new byte[cipher.getBlockSize()]);
            random.nextBytes(payload.getIv());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(payload.getIv()));

            // Encrypt the text
            final byte[] bytes = cipher.doFinal(toEncrypt.getBytes("UTF-8"));
            payload.setPayload(bytes); // ref copy

            // Encrypt the AES key via the public key of the private key pair
            Cipher keyCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Wrapping uses the public key from the entry's certificate; only the matching private
            // key can unwrap it in decrypt.
            keyCipher.init(Cipher.WRAP_MODE, keyEntry.getCertificate().getPublicKey());
            payload.setExtra(keyCipher.wrap(secretKey));

            // The serialised payload is encoded and tagged with AKS so that getTypeForAlias and
            // the type check in decrypt(String) recognise it.
            return new TypedContent(getType()).setEncodedBytes(payload.toBytes()).toString();
        }
        catch (Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }

    @Override
    public String decrypt(final TypedContent encrypted) throws CipherException {

        // Empty data gives an empty string, matching what encrypt returns for empty input.
        if (TextUtils2.isNullOrEmpty(encrypted.getData())) {
            return "";
        }

        try {
            // 256 bytes: length of the wrapped AES key
            BinaryPayload payload = new BinaryPayload(256, encrypted.getDecodedData());

            // Version 1 is the only one encrypt writes; any other payload is rejected before the
            // private key is used.
            if (payload.getVersion() != 1) {
                throw new IllegalArgumentException("Invalid content version");
            }

            // Unwrap the secret key with the private key of the key pair
            Cipher keyCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            keyCipher.init(Cipher.UNWRAP_MODE, keyEntry.getPrivateKey());
            // The unwrapped bytes are rebuilt as an AES secret key for the CBC cipher below.
            final SecretKey secretKey = (SecretKey) keyCipher.unwrap(payload.getExtra(), "AES", Cipher.SECRET_KEY);

            // This is now a simple AES-CBC encryption call.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Uses the IV stored with the content; decrypting with any other IV would corrupt the
            // first block.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(payload.getIv()));
            final byte[] bytes = cipher.doFinal(payload.getPayload());
            // UTF-8 mirrors the encoding used in encrypt.
            return new String(bytes,"UTF-8");
        }
        catch (final Exception e) {
            Log.e(TAG, "", e);
            throw new CipherException(e);
        }
    }
}
