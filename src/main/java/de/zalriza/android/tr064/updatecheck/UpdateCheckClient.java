/*
 * Builds an XML firmware update-check request from box info and posts it through a Retrofit
 * service built on demand, returning the parsed UpdateCheckResult. The public checkForUpdate
 * passes a null listener, so control runs checkForUpdate → runUpdateCheck → doUpdateCheck →
 * fetchUpdateCheckResult and blocks until the response is parsed. A non-null listener would take
 * the enqueueUpdateCheck branch and report through UpdateCheckListener callbacks instead. The
 * startTime field is instance state: it is set when a check starts and read when that check's
 * response arrives, to log the elapsed time.
 */
package de.zalriza.android.tr064.updatecheck;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.tls.HttpClientFactory;
import de.zalriza.android.tr064.tls.ResponseParser;
import de.zalriza.android.tr064.updatecheck.api.UpdateCheckApi;
import de.zalriza.android.tr064.updatecheck.model.jason.BoxFirmwareUpdateCheck;
import de.zalriza.android.tr064.updatecheck.model.jason.RequestBody;
import de.zalriza.android.tr064.updatecheck.model.jason.RequestEnvelope;
import de.zalriza.android.tr064.updatecheck.model.jason.RequestHeader;
import de.zalriza.android.tr064.updatecheck.model.jason.ResponseEnvelope;
import de.zalriza.android.tr064.updatecheck.model.jason.UpdateCheckResult;
import de.zalriza.android.tr064.util.Endpoints;

import java.io.IOException;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class UpdateCheckClient {

    /**
     * Log category used both for this class's debug messages and for the HTTP client built in
     * createRetrofit.
     */
    private static final Logger.LogCategory TAG = Logger.LogCategory.UpdateCheck;

    /**
     * Written at the start of doUpdateCheck, so a logged duration covers request building,
     * Retrofit creation and the network round trip.
     */
    private long startTime;

    /**
     * Synchronous and blocking. Returns null when an IOException occurs or when
     * ResponseParser.execute yields no envelope.
     */
    public UpdateCheckResult checkForUpdate(String updateNonce, JasonBoxinfo jasonBoxinfo) {
        return runUpdateCheck(updateNonce, jasonBoxinfo, null);
    }

    /**
     * Any IOException from the check is logged and turned into a null result. Other exceptions are
     * not caught here and reach the caller.
     */
    private UpdateCheckResult runUpdateCheck(String updateNonce, JasonBoxinfo jasonBoxinfo, UpdateCheckListener listener) {
        UpdateCheckResult result = null;
        try {
            result = doUpdateCheck(updateNonce, jasonBoxinfo, listener);
        } catch (IOException e) {
            Logger.debug(TAG, "check for update failed: " + e.getMessage());
        }

        return result;
    }

    /**
     * A new Retrofit instance and service proxy are created on every call. With a listener, this
     * returns null at once and the result arrives later in the callback.
     */
    private UpdateCheckResult doUpdateCheck(String updateNonce, JasonBoxinfo jasonBoxinfo, UpdateCheckListener listener) throws IOException {
        startTime = System.currentTimeMillis();

        RequestEnvelope requestEnvelope = buildRequestEnvelope(jasonBoxinfo, updateNonce);

        UpdateCheckApi updateCheckApi = createUpdateCheckApi();

        UpdateCheckResult updateCheckResult = null;
        if (listener == null) {
            // The string passed as nonce becomes the Nonce HTTP header (see UpdateCheckApi). It is
            // separate from the nonce stored inside the request body by buildRequestHeader.
            updateCheckResult = fetchUpdateCheckResult(updateNonce, jasonBoxinfo, updateCheckApi, "0");
        } else {
            enqueueUpdateCheck(requestEnvelope, updateCheckApi, listener, "0");
        }

        return updateCheckResult;
    }

    /**
     * Builds its own envelope from updateNonce and the box info, executes the call, and returns
     * null if the parser gives no envelope. Otherwise it logs the found flag together with the
     * elapsed milliseconds.
     */
    private UpdateCheckResult fetchUpdateCheckResult(String updateNonce, JasonBoxinfo jasonBoxinfo, UpdateCheckApi updateCheckApi, String nonce) throws IOException {
        Call<ResponseEnvelope> call = updateCheckApi.postUpdateCheck(buildRequestEnvelope(jasonBoxinfo, updateNonce), nonce);
        ResponseEnvelope responseEnvelope = ResponseParser.execute(call);
        if (responseEnvelope == null) {
            return null;
        }

        UpdateCheckResult updateCheckResult = responseEnvelope.getUpdateCheckResult();
        long duration = System.currentTimeMillis() - startTime;

        Logger.debug(TAG, "update available: " + updateCheckResult.getFound() + " [" + duration + "ms]");

        return updateCheckResult;
    }

    private void enqueueUpdateCheck(RequestEnvelope requestEnvelope, UpdateCheckApi updateCheckApi, final UpdateCheckListener listener, String nonce) {
        Call<ResponseEnvelope> call = updateCheckApi.postUpdateCheck(requestEnvelope, nonce);
        call.enqueue(new Callback<ResponseEnvelope>() {
            @Override
            public void onResponse(Call<ResponseEnvelope> call, Response<ResponseEnvelope> response) {
                ResponseEnvelope responseEnvelope = null;
                try {
                    // getBodyOrThrow signals an unusable response with IOException. Routing that
                    // to onFailure and returning keeps onSuccess from running, so the listener
                    // hears exactly one outcome.
                    responseEnvelope = ResponseParser.getBodyOrThrow(response);
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }

                UpdateCheckResult updateCheckResult = responseEnvelope.getUpdateCheckResult();
                long duration = System.currentTimeMillis() - startTime;

                Logger.debug(TAG, "update available: " + updateCheckResult.getFound() + " [" + duration + "ms]");

                listener.onSuccess(updateCheckResult);
            }

            @Override
            public void onFailure(Call<ResponseEnvelope> call, Throwable t) {
                Logger.debug(TAG, "update check failed: " + t.getMessage());
                listener.onFailure();
            }
        });
    }

    /**
     * Nests the request as RequestEnvelope → RequestBody → BoxFirmwareUpdateCheck, which holds the
     * box info and the request header. The XML converter configured in createRetrofit serializes
     * this tree.
     */
    private RequestEnvelope buildRequestEnvelope(JasonBoxinfo jasonBoxinfo, String updateNonce) {
        BoxFirmwareUpdateCheck check = new BoxFirmwareUpdateCheck();
        check.setBoxInfo(jasonBoxinfo);
        check.setRequestHeader(buildRequestHeader(updateNonce));

        RequestBody requestBody = new RequestBody();
        requestBody.setBoxFirmwareUpdateCheck(check);

        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(requestBody);

        return requestEnvelope;
    }

    private UpdateCheckApi createUpdateCheckApi() {
        Retrofit retrofit = createRetrofit();
        return retrofit.create(UpdateCheckApi.class);
    }

    private Retrofit createRetrofit() {
        // Non-strict parsing lets the response contain XML elements that the model classes do not
        // map, without failing deserialization.
        SimpleXmlConverterFactory factory = SimpleXmlConverterFactory.createNonStrict();
        return new Retrofit.Builder()
                .baseUrl(Endpoints.host("http://updates.example"))
                .addConverterFactory(factory)
                .client(HttpClientFactory.createClient(
                        0, TAG, HttpLoggingInterceptor.Level.BASIC
                ))
                .build();
    }

    /**
     * The body nonce is the fixed string "123" and manualRequest is always false. The updateNonce
     * argument is stored as the user agent.
     */
    private RequestHeader buildRequestHeader(String updateNonce) {
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setNonce("123");
        requestHeader.setManualRequest(false);
        requestHeader.setUserAgent(updateNonce);
        return requestHeader;
    }
}
