package de.zalriza.android.tr064.tls;

import a.a.a.a.m_2;
import a.a.a.a.q;
import a.a.a.a.r;

import java.io.IOException;

public class AcceptEncodingInterceptor implements r {
    @Override
    public void a(q request, a.a.a.a.n.f_2 context) throws m_2, IOException {
        if (!request.a("Accept-Encoding")) {
            request.a("Accept-Encoding", "gzip");
        }
    }
}
