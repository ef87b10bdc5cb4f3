/*
 * Loads the guest Wi‑Fi settings of a router in the background: it opens an authenticated TR-064
 * session with stored credentials, probes interfaces 2 and 3 for the one of type guest, and reads
 * that interface's configuration and security key into a GuestWifiInfo. A certificate error is
 * handed to BoxCertificateErrorHandler and the load is retried once. Errors are kept in lastError
 * instead of being thrown, and onPostExecute uses it to pick the loaded, certificate-error or
 * removed outcome on the listener.
 */
package de.zalriza.android.wlanapp.arp;

import android.content.Context;
import android.os.AsyncTask;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.exceptions.SslException;
import de.zalriza.android.tr064.wlan.SecurityKeysRequest;
import de.zalriza.android.tr064.wlan.WlanExtInfoRequest;
import de.zalriza.android.tr064.wlan.WlanInfoRequest;
import de.zalriza.android.wlanapp.listeners.GuestWifiListener;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.models.GuestWifiInfo;
import de.zalriza.android.wlanapp.nfc.TagErrorException;
import de.zalriza.android.wlanapp.ssl.BoxCertificateErrorHandler;
import de.zalriza.android.wlanapp.utils.BoxVersionUtils;
import de.zalriza.android.wlanapp.utils.CurrentBoxInfo;
import de.zalriza.fundamentals.util.StringUtils;

public class GuestWifiTask extends AsyncTask<Void, Void, GuestWifiInfo> {

    private final GuestWifiListener callback;
    private final Tr064Boxinfo boxInfo;

    /**
     * Held only until onPostExecute, which clears it after the outcome is delivered.
     */
    private Context context;
    private GuestWifiInfo guestWifiInfo;
    private Exception lastError;
    private int sessionId;

    public GuestWifiTask(Context context, GuestWifiListener callback, Tr064Boxinfo boxInfo) {
        this.context = context;
        this.callback = callback;
        this.boxInfo = boxInfo;
    }

    @Override
    protected GuestWifiInfo doInBackground(Void... voids) {
        Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());

        try {
            guestWifiInfo = new GuestWifiInfo();
            guestWifiInfo = enableGuestWifi(guestWifiInfo);
        } catch (Exception e) {
            // On failure the partly filled info object is still returned, so onPostExecute relies
            // on lastError to tell failure apart.
            handleError(guestWifiInfo, e, boxInfo.getUdn());
        } finally {
            Tr064Session.close(sessionId);
        }
        return guestWifiInfo;
    }

    private void handleError(GuestWifiInfo guestWifiInfo, Exception e, String boxAddress) {
        // Any exception other than an SSL certificate error is stored as is; for a certificate
        // error the handler runs and the whole load is repeated with the same info object. If the
        // retry also fails, lastError keeps the first exception, not the retry's.
        if (!(e instanceof SslException && SslException.hasCertificateError(e))) {
            lastError = e;
            return;
        }

        try {
            final BoxCertificateErrorHandler handler = new BoxCertificateErrorHandler();
            handler.handleSslError(context, (SslException) e, boxAddress);

            this.guestWifiInfo = enableGuestWifi(guestWifiInfo);

        } catch (Exception ex) {
            lastError = e;
        }
    }

    private GuestWifiInfo enableGuestWifi(GuestWifiInfo orgWifiInfo) throws Exception {
        final int securityPort = BoxVersionUtils.getSecurityPortFor(boxInfo);
        // Credentials and certificate fingerprint come from the stored BoxInfo found by the
        // router's UDN, while the host comes from the router's URI; this local shadows the boxInfo
        // field.
        final BoxInfo boxInfo = CurrentBoxInfo.loadBoxInfo(this.boxInfo.getUdn());

        final String host = this.boxInfo.getUri().getHost();
        sessionId = Tr064Session.open(host, securityPort, Endpoints.port(49000),
                boxInfo.getUsername(), boxInfo.getPassword(),
                boxInfo.getCertificateFingerprint(), false, false, false);

        selectGuestInterface(orgWifiInfo);

        final SecurityKeysRequest keysRequest = new SecurityKeysRequest(sessionId, orgWifiInfo.mInterfaceIndex);
        orgWifiInfo.mGuestKey = keysRequest.buildEnvelope();

        return orgWifiInfo;
    }

    private void selectGuestInterface(GuestWifiInfo orgWifiInfo) throws Exception {
        // 0 means no guest interface; the loop stops at the first interface whose extended info
        // has type guest, or on cancel, so a cancel before a match also ends in the exception
        // below and the key request never runs.
        orgWifiInfo.mInterfaceIndex = 0;

        for (int iface = 2; !isCancelled() && iface <= 3 && orgWifiInfo.mInterfaceIndex == 0; ++iface) {
            final WlanExtInfoRequest wlanExtRequest = new WlanExtInfoRequest(sessionId, iface);
            if (StringUtils.areEqual(wlanExtRequest.buildEnvelope().getType(), "guest")) {
                orgWifiInfo.mInterfaceIndex = iface;
                WlanInfoRequest wlanRequest = new WlanInfoRequest(sessionId,orgWifiInfo.mInterfaceIndex);
                orgWifiInfo.setWifiConfigInfo(wlanRequest.buildEnvelope());
            }
        }

        if (orgWifiInfo.mInterfaceIndex == 0) {
            throw new TagErrorException("Soap Internal Error 500");
        }
    }

    @Override
    protected void onPostExecute(GuestWifiInfo result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            // Success needs no stored error and a non-null result; a certificate error that
            // survived handleError opens the certificate handler again, and any other failure is
            // reported as the guest network being removed.
            if (lastError == null && result != null) {
                callback.onGuestWifiLoaded(result);
            } else if (lastError instanceof SslException && SslException.hasCertificateError(lastError)) {
                BoxCertificateErrorHandler errorHandler = new BoxCertificateErrorHandler();
                errorHandler.handleSslError(context, (SslException) lastError, boxInfo.getUdn());
            } else {
                callback.onGuestWifiRemoved();
            }
        }
        context = null;
    }
}
