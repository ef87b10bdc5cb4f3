/*
 * Adds an "Accept-Encoding: gzip" header to outgoing requests so the server may compress its
 * responses.
 */
package de.zalriza.android.tr064.tls;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;

import java.io.IOException;

public class AcceptEncodingInterceptor implements HttpRequestInterceptor {
    @Override
    public void process(HttpRequest request, cz.msebera.android.httpclient.protocol.HttpContext context) throws HttpException, IOException {
        // A header the caller already set is kept as it is, so this only supplies the default.
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
