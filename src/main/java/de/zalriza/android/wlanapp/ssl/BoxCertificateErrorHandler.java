/*
 * Stores and reads the trusted certificate fingerprint for one box through the box info record
 * that CurrentBoxInfo loads by udn, which gives CertificateErrorHandler its storage.
 */
package de.zalriza.android.wlanapp.ssl;

import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.utils.CurrentBoxInfo;

public class BoxCertificateErrorHandler extends CertificateErrorHandler {
    @Override
    protected CertificateFingerprint loadStoredFingerprint(final String udn) {
        BoxInfo boxInfo = CurrentBoxInfo.loadBoxInfo(udn);
        return boxInfo.certificateFingerprint;
    }

    @Override
    protected void storeFingerprint(final String udn, CertificateFingerprint certificateFingerprint) {
        // The whole record is loaded first so its other fields are kept; the changed record is set
        // as current before persist is called.
        BoxInfo boxInfo = CurrentBoxInfo.loadBoxInfo(udn);
        boxInfo.certificateFingerprint = certificateFingerprint;
        CurrentBoxInfo.setBoxInfo(boxInfo);
        CurrentBoxInfo.persist();
    }

}
