/*
 * Receives the local broadcast sent by CertificateErrorHandler when a certificate has changed and
 * shows a CertificateChangedDialog for it. The fragment manager and decision listener are supplied
 * by whoever creates and registers this receiver, and each broadcast gets a new dialog with that
 * listener attached.
 */
package de.zalriza.android.wlanapp.ssl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

public class SslExceptionReceiver extends BroadcastReceiver {

    private final FragmentManager fragmentManager;
    private final CertificateDecisionListener listener;

    public SslExceptionReceiver(FragmentManager fragmentManager, CertificateDecisionListener listener) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The extra keys match those written by CertificateErrorHandler; a missing fingerprint
        // gives null, which the dialog shows as an empty value.
        CertificateFingerprint sslException = intent.getParcelableExtra("ssl_exception");
        CertificateChangedDialog dialog = CertificateChangedDialog.newInstance(intent.getStringExtra("udn"), sslException);
        dialog.setListener(listener);
        // The tag is the dialog's simple class name, so the fragment manager can find a shown
        // dialog under that name.
        dialog.show(fragmentManager, CertificateChangedDialog.class.getSimpleName());
    }
}
