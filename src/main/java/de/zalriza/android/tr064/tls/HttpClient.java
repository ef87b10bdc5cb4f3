/*
 * Wraps a built client together with its optional Digest credentials provider and host list, and
 * hands each calling thread its own HttpClientContext. When no credentials provider is set,
 * getContext returns null and requests run with the client's defaults. close shuts down the client
 * and discards every cached context.
 */
package de.zalriza.android.tr064.tls;

import cz.msebera.android.httpclient.HttpHost;

import java.io.IOException;
import java.util.List;

public class HttpClient
{
    private final cz.msebera.android.httpclient.impl.client.CloseableHttpClient client;
    private final cz.msebera.android.httpclient.client.CredentialsProvider authContextFactory;
    private final List<HttpHost> hosts;
    /**
     * Keyed by thread id. Entries are added on a thread's first getContext call and removed only
     * when close clears the map. Access is guarded by this object's monitor.
     */
    private final android.support.v4.util.SimpleArrayMap<Long, cz.msebera.android.httpclient.client.protocol.HttpClientContext> sessionsByThread = new android.support.v4.util.SimpleArrayMap<>();

    public HttpClient(cz.msebera.android.httpclient.impl.client.CloseableHttpClient client, cz.msebera.android.httpclient.client.CredentialsProvider authContextFactory, List<HttpHost> hosts)
    {
        this.client = client;
        this.authContextFactory = authContextFactory;
        this.hosts = hosts;
    }

    public cz.msebera.android.httpclient.client.HttpClient getClient() {
        return client;
    }

    /**
     * Returns the context of the calling thread, creating it on first use.
     */
    public cz.msebera.android.httpclient.client.protocol.HttpClientContext getContext() {
        cz.msebera.android.httpclient.client.protocol.HttpClientContext result = null;
        // Without a credentials provider no context is created or cached, and null is returned.
        if (authContextFactory != null) {
            long id = Thread.currentThread().getId();

            // The lookup and insert happen under the lock, so two threads never corrupt the map,
            // and a thread never gets two different contexts.
            synchronized (this) {
                int index = sessionsByThread.indexOfKey(id);
                if (index < 0) {
                    result = createContext();
                    sessionsByThread.put(id, result);
                }
                else {
                    result = sessionsByThread.valueAt(index);
                }
            }
        }
        return result;
    }

    public void close() {
        try {
            // An IOException from closing the client is swallowed, so the contexts below are
            // cleared regardless.
            client.close();
        }
        catch(IOException ioe) {
            // Ignore
        }

        synchronized (this) {
            sessionsByThread.clear();
        }
    }

    /**
     * Each context gets the shared credentials provider and its own BasicAuthCache. The cache
     * holds a DigestScheme for every recorded host, so Digest authentication for those hosts can
     * be tried without first waiting for a challenge.
     */
    private cz.msebera.android.httpclient.client.protocol.HttpClientContext createContext() {
        cz.msebera.android.httpclient.client.protocol.HttpClientContext result = null;
        if (authContextFactory != null) {
            result = cz.msebera.android.httpclient.client.protocol.HttpClientContext.create();
            result.setCredentialsProvider(authContextFactory);

            // hosts is only read when a credentials provider exists, and ConnectionTask sets the
            // two together, so it is not null here.
            if (!hosts.isEmpty()) {
                cz.msebera.android.httpclient.client.AuthCache preemptiveCache = new cz.msebera.android.httpclient.impl.client.BasicAuthCache();
                for (HttpHost host : hosts) {
                    preemptiveCache.put(host, new cz.msebera.android.httpclient.impl.auth.DigestScheme());
                }

                result.setAuthCache(preemptiveCache);
            }
        }

        return result;
    }
}
