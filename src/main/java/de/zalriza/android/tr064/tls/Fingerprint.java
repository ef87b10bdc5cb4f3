/*
 * Fingerprint of a certificate or public key, made of a hash algorithm and digest bytes. It is
 * built either by hashing the object's encoded form with MessageDigest, or by parsing text of the
 * form NAME:HEX. toString writes that same form back, so its output parses again through the
 * String constructor. getValue gives a colon-separated form instead, and equals compares the
 * algorithm and then every byte.
 */
package de.zalriza.android.tr064.tls;

import de.zalriza.android.tr064.util.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * Defines a fingerprint of a X.509 certificate.
 */
public class Fingerprint {
    /**
     * The order must match ALGORITHM_NAMES, which getAlgorithmName indexes by ordinal(). These
     * constant names are also the prefixes the String constructor accepts.
     */
    public enum HashAlgorithm {
        SHA1,
        SHA256
    }

    /**
     * Names of algorithms supported by {@link MessageDigest}
     */
    private static final String[] ALGORITHM_NAMES = { "SHA-1", "SHA-256" };

    /**
     * Uppercase digits, so byte 0x0a always prints as "0A".
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private HashAlgorithm algorithm;
    private byte[] digest;

    public HashAlgorithm getType() {
        return algorithm;
    }

    public String getAlgorithmName() {
        return ALGORITHM_NAMES[algorithm.ordinal()];
    }

    public Fingerprint(X509Certificate certificate, HashAlgorithm algorithm) throws CertificateEncodingException
    {
        if (certificate == null) throw new IllegalArgumentException("Argument certificate must not be null.");

        this.algorithm = algorithm;
        computeDigest(certificate.getEncoded());
    }

    public Fingerprint(final PublicKey publicKey, HashAlgorithm algorithm) throws CertificateEncodingException {
        if (publicKey == null) throw new IllegalArgumentException("Argument publicKey must not be null.");

        this.algorithm = algorithm;
        this.computeDigest(publicKey.getEncoded());
    }

    public Fingerprint(String fingerprint)
    {
        if (StringUtils.isEmpty(fingerprint)) throw new IllegalArgumentException("Argument fingerprint must not be null or empty.");

        // The algorithm name is the text before the first colon; a missing colon or a colon at
        // index 0 is rejected.
        int splitIndex = fingerprint.indexOf(':');
        if (splitIndex < 1) throw new IllegalArgumentException("Illegal format of Argument fingerprint.");

        try {
            // valueOf takes the enum name exactly, so "SHA256:..." parses but "SHA-256:..." or
            // "sha256:..." does not.
            algorithm = HashAlgorithm.valueOf(fingerprint.substring(0, splitIndex));
        }
        catch (IllegalArgumentException ex) {
            throw new IllegalArgumentException("Illegal format of Argument fingerprint.", ex);
        }


        String hexPart = fingerprint.substring(splitIndex + 1);
        // Two hex characters make one byte, so the count must be even: "SHA1:ABC" fails here.
        if (StringUtils.isEmpty(hexPart) || (hexPart.length() % 2 != 0)) {
            throw new IllegalArgumentException("Illegal format of Argument fingerprint.");
        }

        digest = new byte[hexPart.length() / 2];
        for(int i = 0; i < digest.length; i++) {
            try {
                // Each pair is read in base 16 and narrowed to a byte, so "F0" is 240 and is
                // stored as -16. Lowercase pairs parse too, but output is always uppercase.
                digest[i] = (byte)Integer.parseInt(hexPart.substring(i * 2, i * 2 + 2), 16);
            }
            catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Illegal format of Argument fingerprint.", ex);
            }
        }
    }

    /**
     * Looks up MessageDigest under the algorithm's standard name; a name the platform lacks
     * becomes IllegalArgumentException.
     */
    private void computeDigest(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance(getAlgorithmName());
            digest = md.digest(input);
        }
        catch (NoSuchAlgorithmException ex) {
            throw new IllegalArgumentException("No algorithm for type " + algorithm.toString() + '.', ex);
        }
    }

    public String getValue()
    {
        StringBuilder result = new StringBuilder();
        for(byte b: digest) {
            // A colon goes before every byte but the first: bytes 0x0A, 0xFF give "0A:FF".
            if (result.length() > 0) result.append(":");
            result.append(HEX_DIGITS[(b & 0xF0) >>> 4]).append(HEX_DIGITS[b & 0x0F]);
        }

        return result.toString();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append(algorithm.toString()).append(':');

        for(byte b: digest) {
            // No separators here, so the same bytes under SHA1 give "SHA1:0AFF", the form the
            // String constructor parses.
            result.append(HEX_DIGITS[(b & 0xF0) >>> 4]).append(HEX_DIGITS[b & 0x0F]);
        }

        return result.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Fingerprint) {
            Fingerprint other = (Fingerprint)obj;
            if (this == other) {
                result = true;
            }
            else if (algorithm == other.algorithm)
            {
                byte[] otherDigest = other.digest;
                // Digests of different lengths are unequal, and so are fingerprints with different
                // algorithms, even when their bytes match.
                result = this.digest.length == otherDigest.length;
                if (result) {
                    for(int i = 0; i < otherDigest.length; i++) {
                        if (digest[i] != otherDigest[i]) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }
}
