package de.zalriza.android.tr064.tls;

import a.a.a.a.n_2;

import java.io.IOException;
import java.util.List;

public class HttpClient
{
    private final a.a.a.a.i.b.h client;
    private final a.a.a.a.b.i authContextFactory;
    private final List<n_2> hosts;
    private final android.support.v4.e.m<Long, a.a.a.a.b.e.a_2> sessionsByThread = new android.support.v4.e.m<>();

    public HttpClient(a.a.a.a.i.b.h client, a.a.a.a.b.i authContextFactory, List<n_2> hosts)
    {
        this.client = client;
        this.authContextFactory = authContextFactory;
        this.hosts = hosts;
    }

    public a.a.a.a.b.j getClient() {
        return client;
    }

    /**
     * Returns the context of the calling thread, creating it on first use.
     */
    public a.a.a.a.b.e.a_2 getContext() {
        a.a.a.a.b.e.a_2 result = null;
        if (authContextFactory != null) {
            long id = Thread.currentThread().getId();

            synchronized (this) {
                int index = sessionsByThread.a(id);
                if (index < 0) {
                    result = createContext();
                    sessionsByThread.put(id, result);
                }
                else {
                    result = sessionsByThread.c(index);
                }
            }
        }
        return result;
    }

    public void close() {
        try {
            client.close();
        }
        catch(IOException ioe) {
            // Ignore
        }

        synchronized (this) {
            sessionsByThread.clear();
        }
    }

    private a.a.a.a.b.e.a_2 createContext() {
        a.a.a.a.b.e.a_2 result = null;
        if (authContextFactory != null) {
            result = a.a.a.a.b.e.a_2.a();
            result.a(authContextFactory);

            if (!hosts.isEmpty()) {
                a.a.a.a.b.a_2 preemptiveCache = new a.a.a.a.i.b.d_2();
                for (n_2 host : hosts) {
                    preemptiveCache.a(host, new a.a.a.a.i.a.d_2());
                }

                result.a(preemptiveCache);
            }
        }

        return result;
    }
}
