/*
 * Lets a host's certificate fingerprint, its hash algorithm and its public-key fingerprint be
 * read, and lets the certificate fingerprint be stored.
 */
package de.zalriza.android.tr064.tls;

public interface CertificateProvider {
    void setCertificateFingerprint(Fingerprint fingerprint);

    Fingerprint getCertificateFingerprint();

    Fingerprint.HashAlgorithm getHashAlgorithm();

    Fingerprint getPublicKeyFingerprint();
}
