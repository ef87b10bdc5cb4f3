/*
 * Click handlers for the app's menu entries, each receiving the clicked view; the QR scan, WPS and
 * NFC handlers also receive a boolean flag from the caller.
 */
package de.zalriza.android.wlanapp.listeners;

import android.view.View;

public interface MenuClickListener {
    void onClickFeedbackMenu(View sender);
    void onClickQRScanMenu(View sender, boolean newCameraAvailable);
    void onClickMeasureWifiMenu(View sender);
    void onClickShareWifiMenu(View sender);
    void onClickWpsMenu(View sender, boolean newWpsAvailable);
    void onClickSettingsMenu(View sender);
    void onClickNfcMenu(View sender, boolean newNfcAvailable);
    void onClickConnectionDetails(View sender);
    void onClickRepeaterPositioning(View sender);
    void onClickHomeNetworkDevicesMenu(View sender);
}
