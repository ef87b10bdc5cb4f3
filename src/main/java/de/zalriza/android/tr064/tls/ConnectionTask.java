/*
 * Builds a pooled HTTP client. Its https connections use a TLS context built around a
 * PinningTrustManager for the configured host and fingerprint source, and only the listed
 * protocols and cipher suites that the platform also supports. Callers chain the setters for host
 * and fingerprint, optional Digest credentials and response interceptors, then call build. build
 * reads that state when it runs, so setter calls made afterwards only affect later builds. The
 * credentials provider and its host list go to the returned HttpClient wrapper, which builds
 * per-thread auth contexts from them.
 */
package de.zalriza.android.tr064.tls;

import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.impl.conn.PoolingHttpClientConnectionManager;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.HttpResponseInterceptor;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.util.StringUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;

public class ConnectionTask{

    private static final Logger.LogCategory LOG_CATEGORY = Logger.LogCategory.Network;

    /**
     * List of TLS/SSL-Protocols to be used.
     */
    private static final List<String> TLS_PROTOCOLS = Arrays.asList("TLSv1", "TLSv1.1", "TLSv1.2");

    /**
     * List of cipher suites to be used.
     */
    private static final List<String> CIPHER_SUITES = Arrays.asList(
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
            "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_RSA_WITH_AES_256_CBC_SHA256",
            "SSL_RSA_WITH_RC4_128_SHA",
            "AES128-SHA",
            "AES256-SHA",
            "RC4-SHA");


    private String host;
    /**
     * Passed unchanged to the PinningTrustManager in build; null is allowed and then host may be
     * empty.
     */
    private CertificateProvider fingerprintSource = null;

    /**
     * Set together with authScopes by setCredentials, and both stay null until it is called;
     * HttpClient checks this provider before it touches the host list.
     */
    private cz.msebera.android.httpclient.client.CredentialsProvider credentialsProvider = null;
    private ArrayList<HttpHost> authScopes = null;

    private final ArrayList<HttpRequestInterceptor> requestInterceptors = new ArrayList<HttpRequestInterceptor>();
    private final ArrayList<HttpResponseInterceptor> responseInterceptors = new ArrayList<HttpResponseInterceptor>();

    public ConnectionTask setHostAndFingerprint(final String host, final CertificateProvider fingerprintSource)
    {
        // A host is required only when a fingerprint source is given; with a null source any host,
        // including null, is accepted.
        if ((fingerprintSource != null) && StringUtils.isEmpty(host)) throw new IllegalArgumentException("Argument host must not be null.");

        this.host = host;
        this.fingerprintSource = fingerprintSource;

        return this;
    }

    public ConnectionTask setCredentials(String host, int port, int sslPort, String username, String password) {
        if (StringUtils.isEmpty(host)) throw new IllegalArgumentException("Argument host must not be empty");

        // && binds tighter than ||, so this rejects both ports being non-positive, or the two
        // ports being equal. For example, port 0 and sslPort 49443 pass and register only the
        // https scope, and 49000/49000 is rejected.
        if (port <= 0 && sslPort <= 0 || port == sslPort)
            throw new IllegalArgumentException("Neither port nor sslPort are valid to set an credentials provider or booth are equal");

        credentialsProvider = new cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider();

        ArrayList<HttpHost> scopes = new ArrayList<>();

        // The same username and password are registered for each valid port, limited to the Digest
        // scheme for any realm. A matching HttpHost is recorded so that HttpClient can prime its
        // auth cache for that host.
        if (port > 0) {
            credentialsProvider.setCredentials(new cz.msebera.android.httpclient.auth.AuthScope(host, port, cz.msebera.android.httpclient.auth.AuthScope.ANY_REALM, "Digest"), new cz.msebera.android.httpclient.auth.UsernamePasswordCredentials(username, password));
            scopes.add(new HttpHost(host, port, "http"));
        }

        if (sslPort > 0) {
            credentialsProvider.setCredentials(new cz.msebera.android.httpclient.auth.AuthScope(host, sslPort, cz.msebera.android.httpclient.auth.AuthScope.ANY_REALM, "Digest"), new cz.msebera.android.httpclient.auth.UsernamePasswordCredentials(username, password));
            scopes.add(new HttpHost(host, sslPort, "https"));
        }

        authScopes = scopes.isEmpty() ? null : scopes;

        return this;
    }

    public ConnectionTask addResponseInterceptor(HttpResponseInterceptor responseInterceptor)
    {
        responseInterceptors.add(responseInterceptor);

        return this;
    }

    public HttpClient build() throws IOException {
        SSLContext sslContext;
        try {
            // The default key managers and random source are used; only the trust manager is
            // replaced.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{ new PinningTrustManager(host, fingerprintSource) }, null);
        }
        catch (NoSuchAlgorithmException | KeyManagementException ex) {
            // Setup failures are rethrown as IOException with the original as cause, so callers
            // only have to handle one checked exception type.
            IOException ioex = new IOException(ex.getMessage());
            ioex.initCause(ex);
            throw ioex;
        }

        SSLParameters sslParameters = sslContext.getSupportedSSLParameters();
        // The platform's supported lists are intersected with the fixed lists. If the intersection
        // is empty, an error is logged but the empty array is still passed on to the socket
        // factory.
        List<String> sslProtocols = filterSupported(TLS_PROTOCOLS, sslParameters.getProtocols(), "No SSL/TLS-Protocol to use.");
        List<String> cipherSuites = filterSupported(CIPHER_SUITES, sslParameters.getCipherSuites(), "No cipher suite to use.");

        // Plain http uses the default socket factory. https uses the pinned SSL context with
        // NoopHostnameVerifier, so no hostname check is done on the certificate.
        cz.msebera.android.httpclient.config.Registry schemeRegistry = cz.msebera.android.httpclient.config.RegistryBuilder.create()
                        .register("http", cz.msebera.android.httpclient.conn.socket.PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory(sslContext, sslProtocols.toArray(new String[sslProtocols.size()]),
                                cipherSuites.toArray(new String[cipherSuites.size()]),
                                cz.msebera.android.httpclient.conn.ssl.NoopHostnameVerifier.INSTANCE))
                        .build();

        // The gzip request and response interceptors are added before the caller's ones.
        // Interceptors run in the order they were added, so caller response interceptors see the
        // already-decompressing entity.
        HttpClientBuilder builder = HttpClients.custom()
                .setConnectionManager(new PoolingHttpClientConnectionManager(schemeRegistry))
                .setUserAgent(ProviderConfig.getInstance().toString())
                .addInterceptorLast(new AcceptEncodingInterceptor())
                .addInterceptorLast(new GzipResponseInterceptor());

        for (HttpRequestInterceptor interceptor : requestInterceptors) {
            builder.addInterceptorLast(interceptor);
        }

        for (HttpResponseInterceptor interceptor : responseInterceptors) {
            builder.addInterceptorLast(interceptor);
        }

        // credentialsProvider and authScopes are both still null when setCredentials was never
        // called.
        return new HttpClient(builder.build(), credentialsProvider, authScopes);
    }

    /**
     * Keeps the platform-supported names that also appear in reference, in the platform's order.
     * For example, available {TLSv1, TLSv1.1, TLSv1.2, TLSv1.3} against TLS_PROTOCOLS gives
     * [TLSv1, TLSv1.1, TLSv1.2]. A null list on either side gives an empty result.
     */
    private static List<String> filterSupported(List<String> reference, String[] available, String ifEmpty)
    {
        ArrayList<String> result;
        if (available != null && reference != null) {
            // retainAll is called on a copy because Arrays.asList returns a fixed-size view that
            // does not allow removals.
            result = new ArrayList<>(Arrays.asList(available));
            result.retainAll(reference);
        } else {
            result = new ArrayList<>();
        }

        // The message is logged only for an empty result and only when ifEmpty has text; the
        // platform's full list is appended to help diagnosis.
        if (result.isEmpty() && !StringUtils.isEmpty(ifEmpty)) Logger.error(LOG_CATEGORY, ifEmpty + " Supported: " + joinNames(available));

        return result;
    }

    /**
     * Joins the names with commas and no spaces, for example "TLSv1,TLSv1.2"; a null array becomes
     * the text "null".
     */
    private static String joinNames(String[] input) {
        String result;
        if (input == null) {
            result = "null";
        }
        else {
            StringBuilder builder = new StringBuilder();

            for (String i : input) {
                if (builder.length() > 0) builder.append(",");
                builder.append(i);
            }

            result = builder.toString();
        }

        return result;
    }

}
