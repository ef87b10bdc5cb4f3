/*
 * Shows the alert dialog for a repeater that was not found, built in onCreateDialog from a title,
 * a layout and two buttons. Only the refresh button has a listener: onClick posts a new IdleEvent
 * to the shared bus. The close button has none, so it just dismisses the dialog, as AlertDialog
 * buttons do by default.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.c.a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.repeaterpositioning.events.IdleEvent;
import de.zalriza.fundamentals.util.BusProvider;

public class NotFoundDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public static NotFoundDialog newInstance() {
        return new NotFoundDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.repeater_positioning_dialog_not_found_title)
                .setView(R.layout.dialog_repeater_not_found)
                .setPositiveButton(R.string.repeater_positioning_not_found_dialog_button_refresh, this)
                .setNegativeButton(R.string.repeater_positioning_not_found_dialog_button_close, null);

        return dialog.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This runs for whichever button is routed here, and only the positive one is.
        BusProvider.getBus().post(new IdleEvent());
    }
}
