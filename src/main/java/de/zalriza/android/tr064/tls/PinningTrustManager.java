/*
 * X509 trust manager that, when given a certificate provider, accepts a server if the leaf's
 * public key matches the pinned fingerprint. Otherwise it accepts the server if the platform
 * default manager accepts the chain and the leaf matches the host name. In both accepting cases
 * the leaf certificate's fingerprint is written back to the provider when it differs. Without a
 * provider no field is set, so checkServerTrusted returns after the empty-chain check.
 */
package de.zalriza.android.tr064.tls;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.exceptions.CertificateChainException;
import de.zalriza.android.tr064.util.StringUtils;

/**
 * Verifies the server against a list of trusted CAs and/or allows to pin the public key of the server.
 */
public class PinningTrustManager implements X509TrustManager {

    private static final Logger.LogCategory logCategory = Logger.LogCategory.Network;

    private X509TrustManager systemTrustManager = null;
    private CertificateProvider pinningStore = null;
    /**
     * Holds a host-name verifier built on the default public suffix list; it checks the leaf
     * certificate against host after the CA check passes.
     */
    private cz.msebera.android.httpclient.conn.ssl.DefaultHostnameVerifier certificateStore = null;
    private String host;

    /**
     * Constructs a trust manager that verifies the server certificate against a list of trusted CAs and/or compares
     * the fingerprint of the public key of the server with some sort of local store.
     * @param host The host of the server; must not be empty if a pinning store is given.
     * @param pinningStore The store used to manage the public keys of the server.
     */
    public PinningTrustManager(String host, CertificateProvider pinningStore) {
        if (null != pinningStore) {
            if (pinningStore.getHashAlgorithm() == null) {
                throw new IllegalArgumentException("Argument pinningStore must not return null on certificateFingerprintType().");
            }
            if (StringUtils.isEmpty(host)) {
                throw new IllegalArgumentException("Argument host must not be empty.");
            }

            // A failure here is only logged. Then only a pinned-key match can succeed, and any
            // other chain is rejected with CertificateChainException.
            try {
                systemTrustManager = getDefaultTrustManager();
            }
            catch (Exception e) {
                Logger.warn(logCategory, "Failed to get trust manager for checking with CAs known by Android.", e);
            }

            this.pinningStore = pinningStore;
            this.host = host;
            this.certificateStore = new cz.msebera.android.httpclient.conn.ssl.DefaultHostnameVerifier(cz.msebera.android.httpclient.conn.util.PublicSuffixMatcherLoader.getDefault());
        }
    }

    private static X509TrustManager getDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore)null);

        TrustManager[] tms = tmf.getTrustManagers();
        for (TrustManager tm : tms) {
            // The first X509 manager from the factory is used; if there is none,
            // NoSuchAlgorithmException reaches the constructor, which logs it.
            if (X509TrustManager.class.isAssignableFrom(tm.getClass())) {
                return (X509TrustManager) tm;
            }
        }

        throw new NoSuchAlgorithmException("No X509TrustManager for " + TrustManagerFactory.getDefaultAlgorithm());
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (null != systemTrustManager) {
            systemTrustManager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length < 1) {
            throw new IllegalArgumentException("Certificate chain is empty or null");
        }

        if (!hasPinningStore()) {
            // Without a pinning store no check is done here.
            return;
        }

        // First check with the pinned key and then with the system store.
        if (matchesPinnedKey(chain)) {
            // A pinned-key match skips the CA and host-name checks entirely, so a self-signed
            // certificate is accepted once its key is pinned.
            storePinnedCertificate(chain);
        }
        else {
            if (null == systemTrustManager) {
                throw new CertificateChainException(chain);
            }

            try {
                // The CA check runs before host-name verification, and the fingerprint is stored
                // only after both succeed, so a rejected chain never replaces the stored
                // fingerprint.
                systemTrustManager.checkServerTrusted(chain, authType);
                certificateStore.verify(host, chain[0]);
                storePinnedCertificate(chain);
            }
            catch (CertificateEncodingException | CertificateParsingException e) {
                throw e;
            }
            catch (CertificateException e) {
                throw new CertificateChainException(chain, e);
            }
            catch (SSLException e) {
                throw new CertificateChainException(chain, e);
            }
        }
    }

    private boolean hasPinningStore() {
        return pinningStore != null;
    }

    private boolean matchesPinnedKey(X509Certificate[] chain) throws CertificateEncodingException {
        Fingerprint fingerprint = (pinningStore == null) ? null : pinningStore.getPublicKeyFingerprint();
        // Only the leaf's public key is hashed, using the stored fingerprint's type, so a reissued
        // certificate with the same key still matches. A missing stored fingerprint means no
        // match.
        return (fingerprint != null && fingerprint.equals(new Fingerprint(chain[0].getPublicKey(), fingerprint.getType())));
    }

    private void storePinnedCertificate(X509Certificate[] chain) throws CertificateEncodingException {
        if (null != pinningStore) {
            Fingerprint fingerprint = pinningStore.getCertificateFingerprint();
            // The stored fingerprint is rewritten only when absent or different, and is hashed
            // with the provider's algorithm.
            if (fingerprint == null || !fingerprint.equals(new Fingerprint(chain[0], fingerprint.getType()))) {
                pinningStore.setCertificateFingerprint(new Fingerprint(chain[0], pinningStore.getHashAlgorithm()));
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return (null != systemTrustManager) ?
                systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
