/*
 * Retrofit service that GETs jason_boxinfo.xml and deserializes it into JasonBoxinfo.
 */
package de.zalriza.android.tr064.updatecheck.api;

import de.zalriza.android.tr064.JasonBoxinfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BoxInfoApi {

    @GET("/jason_boxinfo.xml")
    Call<JasonBoxinfo> getBoxInfo();
}
