/*
 * Replaces a response entity whose Content-Encoding lists gzip with a wrapper that decompresses it
 * when its content is read, so later readers get plain bytes.
 */
package de.zalriza.android.tr064.tls;

import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpResponseInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipResponseInterceptor implements HttpResponseInterceptor {
    @Override
    public void process(HttpResponse response, cz.msebera.android.httpclient.protocol.HttpContext context) throws HttpException, IOException {
        HttpEntity entity = response.getEntity();
        cz.msebera.android.httpclient.Header contentEncoding;
        // Responses without an entity or without a Content-Encoding header are left untouched.
        if (entity != null && (contentEncoding = entity.getContentEncoding()) != null)
        {
            try {
                cz.msebera.android.httpclient.HeaderElement[] encodings = contentEncoding.getElements();
                for (cz.msebera.android.httpclient.HeaderElement encoding : encodings) {
                    // The check ignores case and uses the first gzip element found. Other
                    // encodings in the same header, such as deflate, are not decoded.
                    if (encoding.getName().equalsIgnoreCase("gzip")) {
                        response.setEntity(new GzipEntity(entity));
                        break;
                    }
                }
            }
            catch (ParseException ex) {
                // ignore
            }
        }
    }

    private class GzipEntity extends cz.msebera.android.httpclient.entity.HttpEntityWrapper {

        public GzipEntity(final HttpEntity wrapped) {
            super(wrapped);
        }

        /**
         * The decompressed size is unknown in advance, so -1 ("unknown") is reported instead of
         * the compressed length.
         */
        @Override
        public long getContentLength() {
            return -1;
        }

        @Override
        public InputStream getContent() throws IllegalStateException, IOException {
            // Each call wraps a fresh content stream from the wrapped entity; the GZIP header is
            // read at this point, so a malformed body fails here with an IOException.
            return new GZIPInputStream(wrappedEntity.getContent());
        }
    }
}
