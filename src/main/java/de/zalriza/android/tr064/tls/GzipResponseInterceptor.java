package de.zalriza.android.tr064.tls;

import a.a.a.a.aa;
import a.a.a.a.k_2;
import a.a.a.a.m_2;
import a.a.a.a.s;
import a.a.a.a.u;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipResponseInterceptor implements u {
    @Override
    public void a(s response, a.a.a.a.n.f_2 context) throws m_2, IOException {
        k_2 entity = response.b();
        a.a.a.a.e_2 contentEncoding;
        if (entity != null && (contentEncoding = entity.e()) != null)
        {
            try {
                a.a.a.a.f_2[] encodings = contentEncoding.e();
                for (a.a.a.a.f_2 encoding : encodings) {
                    if (encoding.a().equalsIgnoreCase("gzip")) {
                        response.a(new GzipEntity(entity));
                        break;
                    }
                }
            }
            catch (aa ex) {
                // ignore
            }
        }
    }

    private class GzipEntity extends a.a.a.a.g.f_2 {

        public GzipEntity(final k_2 wrapped) {
            super(wrapped);
        }

        @Override
        public long c() {
            return -1;
        }

        @Override
        public InputStream f() throws IllegalStateException, IOException {
            return new GZIPInputStream(c.f());
        }
    }
}
