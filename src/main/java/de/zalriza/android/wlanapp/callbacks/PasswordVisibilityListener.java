package de.zalriza.android.wlanapp.callbacks;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Toggles an EditText between plain and masked text; a checked button means the password is shown.
 */
public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    private final EditText editText;

    public PasswordVisibilityListener(EditText editText) {
        this.editText = editText;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // show the password
            editText.setTransformationMethod(null);
        } else {
            // hide the password
            editText.setTransformationMethod(new PasswordTransformationMethod());
        }
        // re-set the selection to end to keep cursor at the end
        editText.setSelection(editText.getText().length());
    }
}
