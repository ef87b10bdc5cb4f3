/*
 * Retrofit service that posts an update-check RequestEnvelope and decodes the reply as a
 * ResponseEnvelope.
 */
package de.zalriza.android.tr064.updatecheck.api;

import de.zalriza.android.tr064.updatecheck.model.jason.RequestEnvelope;
import de.zalriza.android.tr064.updatecheck.model.jason.ResponseEnvelope;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UpdateCheckApi {

    /**
     * The nonce argument travels as the Nonce HTTP header, not in the XML body.
     */
    @POST("/Jason/UpdateCheck")
    Call<ResponseEnvelope> postUpdateCheck(@Body RequestEnvelope requestEnvelope,
                                           @Header("Nonce") String nonce);
}
