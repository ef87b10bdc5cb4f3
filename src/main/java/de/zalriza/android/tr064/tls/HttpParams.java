package de.zalriza.android.tr064.tls;

import a.a.a.a.i.b.t;
import a.a.a.a.i.c.x;

public class HttpParams {
    public static a.a.a.a.i.b.h createTransport() {
        return
            t.a().
                a(new x(a.a.a.a.d.e_2.a()
                            .a("http", a.a.a.a.e.d.c_2.a())
                            .b())).
                a(new AcceptEncodingInterceptor()).
                a(new GzipResponseInterceptor()).
                a(ProviderConfig.getInstance().toString()).
                b();
    }

    public static a.a.a.a.b.a.a_2 createRequestConfig(int timeoutMillis) {
        return a.a.a.a.b.a.a_2.r().
                d(timeoutMillis).c(timeoutMillis).a();
    }
}
