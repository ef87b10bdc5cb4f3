/*
 * Callback pair through which an asynchronous update check delivers its parsed result or signals
 * failure.
 */
package de.zalriza.android.tr064.updatecheck;

import de.zalriza.android.tr064.updatecheck.model.jason.UpdateCheckResult;

public interface UpdateCheckListener {

    void onSuccess(UpdateCheckResult result);
    void onFailure();
}
