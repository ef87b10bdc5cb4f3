/*
 * Creates a pooled client that can only open plain http connections and sets gzip handling and the
 * ProviderConfig user agent. It also builds request configs with one timeout value.
 */
package de.zalriza.android.tr064.tls;

import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.impl.conn.PoolingHttpClientConnectionManager;

public class HttpParams {
    public static cz.msebera.android.httpclient.impl.client.CloseableHttpClient createTransport() {
        // Only the "http" scheme is registered, so this client has no socket factory for https
        // URLs.
        return
            HttpClients.custom().
                setConnectionManager(new PoolingHttpClientConnectionManager(cz.msebera.android.httpclient.config.RegistryBuilder.<cz.msebera.android.httpclient.conn.socket.ConnectionSocketFactory>create()
                            .register("http", cz.msebera.android.httpclient.conn.socket.PlainConnectionSocketFactory.getSocketFactory())
                            .build())).
                addInterceptorLast(new AcceptEncodingInterceptor()).
                addInterceptorLast(new GzipResponseInterceptor()).
                setUserAgent(ProviderConfig.getInstance().toString()).
                build();
    }

    /**
     * The same millisecond value is used for both the connect timeout and the socket read timeout.
     */
    public static cz.msebera.android.httpclient.client.config.RequestConfig createRequestConfig(int timeoutMillis) {
        return cz.msebera.android.httpclient.client.config.RequestConfig.custom().
                setSocketTimeout(timeoutMillis).setConnectTimeout(timeoutMillis).build();
    }
}
