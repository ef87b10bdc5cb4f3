package de.zalriza.android.tr064.tls;

public interface CertificateProvider {
    void setFingerprint(CertFingerprint fingerprint);

    CertFingerprint getFingerprint();

    CertFingerprint.HashAlgorithm getAlgorithm();

    CertFingerprint getExpectedFingerprint();
}
