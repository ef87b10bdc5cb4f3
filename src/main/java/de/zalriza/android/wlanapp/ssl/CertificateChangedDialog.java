/*
 * Shows a dialog that cannot be cancelled and asks the user whether to trust a box's changed
 * certificate. SslExceptionReceiver builds it with newInstance, which puts the box id and
 * fingerprint into the fragment arguments, then sets a CertificateDecisionListener. onCreateDialog
 * reads the arguments back, shows the certificate's SHA-1 value, and sends the user's answer to
 * that listener.
 */
package de.zalriza.android.wlanapp.ssl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.logger.Logger;

public class CertificateChangedDialog extends android.support.v4.app.DialogFragment {

    private CertificateDecisionListener listener;

    /**
     * The keys "udn" and "ssl_exception" are the same keys onCreateDialog reads, so renaming one
     * here breaks the lookup there.
     */
    public static CertificateChangedDialog newInstance(String boxId, CertificateFingerprint sslException) {
        Bundle args = new Bundle();
        args.putString("udn", boxId);
        args.putParcelable("ssl_exception", sslException);

        CertificateChangedDialog fragment = new CertificateChangedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CertificateFingerprint sslException = getArguments().getParcelable("ssl_exception");
        final String boxId = getArguments().getString("udn");

        // With no fingerprint in the arguments, the message is formatted with an empty string
        // instead of a certificate value.
        final String certificateValue = sslException != null ? sslException.getCertificateFingerprint().getValue() : "";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.certificate_changed_title);
        builder.setMessage(getString(R.string.certificate_changed, certificateValue));
        // This is set on the fragment and not on the builder, so back or an outside touch does not
        // dismiss the dialog, and the user must press one of the two buttons.
        setCancelable(false);
        // The listener is called when a button is clicked, so setListener must have run before the
        // dialog is shown.
        builder.setPositiveButton(R.string.trust, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                Logger.logDebug("New certificate accepted");
                // The fingerprint from the arguments goes back unchanged, so the caller can store
                // exactly what was displayed.
                listener.onCertificateAccepted(boxId, sslException);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                Logger.logDebug("New certificate not accepted");
                listener.onCertificateRejected();
            }
        });
        return builder.create();
    }

    public void setListener(CertificateDecisionListener listener) {
        this.listener = listener;
    }
}
