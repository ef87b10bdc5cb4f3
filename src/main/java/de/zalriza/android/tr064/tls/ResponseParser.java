/*
 * Runs Retrofit calls synchronously and extracts the response body. Three ways are offered:
 * swallowing every error, throwing HTTP errors for a response already received, or throwing every
 * error.
 */
package de.zalriza.android.tr064.tls;

import de.zalriza.android.tr064.Logger;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseParser {
    /**
     * Every exception, including HTTP error responses, is logged and turned into null. A null
     * result can therefore mean a failure or a successful response with no body.
     */
    public static <T> T execute(Call<T> call) throws IOException {
        T result = null;

        try {
            result = getBodyOrThrow(call.execute());
        } catch (Exception e) {
            Logger.error(Logger.LogCategory.Network, e.getMessage(), e);
        }

        return result;
    }

    public static <T> T getBodyOrThrow(Response<T> response) throws IOException {
        T result = null;

        // Only status codes 200–299 count as success. Any other code becomes an
        // HttpResponseException carrying the code and the reason text. A successful response may
        // still have a null body.
        if (response.isSuccessful()) {
            result = response.body();
        } else {
            throw new cz.msebera.android.httpclient.client.HttpResponseException(response.code(), response.message());
        }

        return result;
    }

    /**
     * Executes the call and returns its body; unlike {@link #execute(Call)} every failure is
     * thrown.
     */
    public static <T> T parse(Call<T> call) throws IOException {
        return getBodyOrThrow(call.execute());
    }
}
