/*
 * Checks the certificate carried by an SSL exception against the fingerprint stored for a device,
 * using trust on first use. handleSslError takes the certificate, builds SHA-1 and SHA-256
 * fingerprints from it, and asks the subclass's loadStoredFingerprint for the trusted one. With
 * nothing usable stored, the new fingerprint is stored through storeFingerprint. A matching
 * fingerprint needs no action. A different one is sent as a local broadcast, which
 * SslExceptionReceiver turns into a dialog.
 */
package de.zalriza.android.wlanapp.ssl;

import android.content.Context;
import android.content.Intent;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import de.zalriza.android.tr064.exceptions.CertificateChainException;
import de.zalriza.android.tr064.exceptions.SslException;
import de.zalriza.android.tr064.tls.Fingerprint;
import de.zalriza.fundamentals.logger.Logger;

public abstract class CertificateErrorHandler {

    public void handleSslError(Context context, SslException sslException, String udn) {
        // Only certificate errors go on to the fingerprint check; any other SslException is logged
        // and ignored.
        if (!SslException.hasCertificateError(sslException)) {
            Logger.logError("SslErrorException is not a CertificateError");
        } else {
            CertificateFingerprint certificateFingerprint = extractFingerprint(sslException);
            if (certificateFingerprint == null) {
                Logger.logError("No certificate found in SslErrorException");
                return;
            }
            CertificateFingerprint trustedCertificate = loadStoredFingerprint(udn);
            // A stored record counts as trusted only if its public key string parses to a
            // Fingerprint, so a record without a public key is overwritten below as if none
            // existed.
            boolean hasTrustedCertificate = certificateFingerprint != null
                    && trustedCertificate != null
                    && trustedCertificate.getPublicKeyFingerprint() != null;

            if (!hasTrustedCertificate) {
                Logger.logDebug("No trusted certificate found, accepting this one");
                storeFingerprint(udn, certificateFingerprint);
            } else if (trustedCertificate.isSameFingerprint(certificateFingerprint)) {
                Logger.logDebug("Certificate has not changed");
            } else {
                Logger.logDebug("Certificate changed - show certificate warning dialog");
                Logger.logDebug("Certificate: " + certificateFingerprint.toString());

                // The action and the "udn" and "ssl_exception" extras have to match what the
                // registered SslExceptionReceiver reads; nothing is stored here, since accepting
                // is left to the dialog's listener.
                Intent intent = new Intent("de.zalriza.android.one.handle_ssl_exception");
                intent.putExtra("udn", udn);
                intent.putExtra("ssl_exception", certificateFingerprint);
                android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    protected abstract CertificateFingerprint loadStoredFingerprint(String udn);

    protected abstract void storeFingerprint(String udn, CertificateFingerprint certificateFingerprint);

    /**
     * Returns null only when no certificate can be taken from the exception; a hash that fails
     * still gives an object, with that field left null.
     */
    private CertificateFingerprint extractFingerprint(SslException sslException) {
        X509Certificate certificate = CertificateChainException.getCertificate(sslException);
        return certificate == null ? null : new CertificateFingerprint(
                createCertificateFingerprint(certificate),
                createPublicKeyFingerprint(certificate)
        );
    }

    /**
     * Hashes the public key with SHA-256 and returns null when encoding fails, after logging the
     * error.
     */
    private Fingerprint createPublicKeyFingerprint(X509Certificate certificate) {
        Fingerprint fingerprint = null;
        try {
            fingerprint = new Fingerprint(certificate.getPublicKey(), Fingerprint.HashAlgorithm.SHA256);
        } catch (CertificateEncodingException e) {
            Logger.logError("Create public key fingerprint from X509Certificate failed - " + e.getMessage());
        }
        return fingerprint;
    }

    /**
     * Hashes the whole certificate with SHA-1, the algorithm that
     * CertificateFingerprint.getHashAlgorithm reports.
     */
    private Fingerprint createCertificateFingerprint(X509Certificate certificate) {
        Fingerprint fingerprint = null;
        try {
            fingerprint = new Fingerprint(certificate, Fingerprint.HashAlgorithm.SHA1);
            Logger.logDebug("Trust certificate. SHA-1: " + fingerprint.getValue());
        } catch (CertificateEncodingException e) {
            Logger.logError("Create certificate fingerprint from X509Certificate failed - " + e.getMessage());
        }
        return fingerprint;
    }
}
