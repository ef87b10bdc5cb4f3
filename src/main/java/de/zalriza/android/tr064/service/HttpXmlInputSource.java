package de.zalriza.android.tr064.service;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.xml.sax.InputSource;

import de.zalriza.android.tr064.tls.HttpClient;
import de.zalriza.android.tr064.tls.HttpParams;

/**
 * Provides access to an XML document from an HTTP request.
 */
public class HttpXmlInputSource extends InputSource implements Closeable {

    /**
     * Constructs an XML stream from an HTTP request.
     * @param client  The client to use for this connection. Calling {@code close()} on the HttpXmlInputSource
     *                does not close the connection.
     * @param url  The URL to call.
     * @param timeout The timeout; not set if not positive.
     * @throws IOException If an I/O error occurs.
     * @throws IllegalStateException If closed or not initialized correctly.
     */
    public HttpXmlInputSource(HttpClient client, URI url, int timeout) throws IOException, IllegalStateException {
        super();

        if (client == null) {
            throw new IllegalArgumentException("Argument httpClient must not be null or empty.");
        }

        cz.msebera.android.httpclient.client.methods.HttpGet method = new cz.msebera.android.httpclient.client.methods.HttpGet(url);
        if (timeout > 0) {
            method.setConfig(HttpParams.createRequestConfig(timeout));
        }

        cz.msebera.android.httpclient.HttpResponse response = client.getClient().execute(
                method, client.getContext()
        );

        InputStream responseStream = null;
        HttpEntity entity = response.getEntity();

        if (response.getStatusLine().getStatusCode() < 300) {
            if (entity == null) {
                throw new IOException("No HTTP entity");
            }
            responseStream = entity.getContent();
            setByteStream(responseStream);
        } else {
            // Closes the content of the error response.
            if (entity != null) {
                try {
                    closeStream(entity.getContent());
                } catch (IOException e) {
                    // Ignored
                } catch (UnsupportedOperationException e) {
                    // Ignored
                }
            }

            throw new cz.msebera.android.httpclient.client.HttpResponseException(
                    response.getStatusLine().getStatusCode(),
                    response.getStatusLine().getReasonPhrase()
            );
        }
    }


    @Override
    public void close() {
        closeStream(getByteStream());
    }
    
    private void closeStream(final InputStream inputStream) {
        if(inputStream == null) {
            return;
        }

        try {
            inputStream.close();
        } catch(final IOException ex) {
        } // OK
    }
}
