/*
 * Receives the user's answer from CertificateChangedDialog.
 */
package de.zalriza.android.wlanapp.ssl;

public interface CertificateDecisionListener {
    void onCertificateAccepted(String boxId, CertificateFingerprint fingerprint);
    void onCertificateRejected();
}
