package de.zalriza.android.tr064.tls;

import a.a.a.a.i.b.s;
import a.a.a.a.i.b.t;
import a.a.a.a.i.c.x;
import a.a.a.a.n_2;
import a.a.a.a.r;
import a.a.a.a.u;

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
    private CertificateProvider fingerprintSource = null;

    private a.a.a.a.b.i credentialsProvider = null;
    private ArrayList<n_2> authScopes = null;

    private final ArrayList<r> requestInterceptors = new ArrayList<r>();
    private final ArrayList<u> responseInterceptors = new ArrayList<u>();

    public ConnectionTask setHostAndFingerprint(final String host, final CertificateProvider fingerprintSource)
    {
        if ((fingerprintSource != null) && StringUtils.isEmpty(host)) throw new IllegalArgumentException("Argument host must not be null.");

        this.host = host;
        this.fingerprintSource = fingerprintSource;

        return this;
    }

    public ConnectionTask setCredentials(String host, int port, int sslPort, String username, String password) {
        if (StringUtils.isEmpty(host)) throw new IllegalArgumentException("Argument host must not be empty");

        if (port <= 0 && sslPort <= 0 || port == sslPort)
            throw new IllegalArgumentException("Neither port nor sslPort are valid to set an credentials provider or booth are equal");

        credentialsProvider = new a.a.a.a.i.b.f_2();

        ArrayList<n_2> scopes = new ArrayList<>();

        if (port > 0) {
            credentialsProvider.a(new a.a.a.a.a.g(host, port, a.a.a.a.a.g.b, "Digest"), new a.a.a.a.a.r(username, password));
            scopes.add(new n_2(host, port, "http"));
        }

        if (sslPort > 0) {
            credentialsProvider.a(new a.a.a.a.a.g(host, sslPort, a.a.a.a.a.g.b, "Digest"), new a.a.a.a.a.r(username, password));
            scopes.add(new n_2(host, sslPort, "https"));
        }

        authScopes = scopes.isEmpty() ? null : scopes;

        return this;
    }

    public ConnectionTask addResponseInterceptor(u responseInterceptor)
    {
        responseInterceptors.add(responseInterceptor);

        return this;
    }

    public HttpClient build() throws IOException {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{ new PinningTrustManager(host, fingerprintSource) }, null);
        }
        catch (NoSuchAlgorithmException | KeyManagementException ex) {
            IOException ioex = new IOException(ex.getMessage());
            ioex.initCause(ex);
            throw ioex;
        }

        SSLParameters sslParameters = sslContext.getSupportedSSLParameters();
        List<String> sslProtocols = filterSupported(TLS_PROTOCOLS, sslParameters.getProtocols(), "No SSL/TLS-Protocol to use.");
        List<String> cipherSuites = filterSupported(CIPHER_SUITES, sslParameters.getCipherSuites(), "No cipher suite to use.");

        a.a.a.a.d.d_2 schemeRegistry = a.a.a.a.d.e_2.a()
                        .a("http", a.a.a.a.e.d.c_2.a())
                        .a("https", new a.a.a.a.e.e.g(sslContext, sslProtocols.toArray(new String[sslProtocols.size()]),
                                cipherSuites.toArray(new String[cipherSuites.size()]),
                                a.a.a.a.e.e.f_2.a))
                        .b();

        s builder = t.a()
                .a(new x(schemeRegistry))
                .a(ProviderConfig.getInstance().toString())
                .a(new AcceptEncodingInterceptor())
                .a(new GzipResponseInterceptor());

        for (r interceptor : requestInterceptors) {
            builder.a(interceptor);
        }

        for (u interceptor : responseInterceptors) {
            builder.a(interceptor);
        }

        return new HttpClient(builder.b(), credentialsProvider, authScopes);
    }

    private static List<String> filterSupported(List<String> reference, String[] available, String ifEmpty)
    {
        ArrayList<String> result;
        if (available != null && reference != null) {
            result = new ArrayList<>(Arrays.asList(available));
            result.retainAll(reference);
        } else {
            result = new ArrayList<>();
        }

        if (result.isEmpty() && !StringUtils.isEmpty(ifEmpty)) Logger.error(LOG_CATEGORY, ifEmpty + " Supported: " + joinNames(available));

        return result;
    }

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
