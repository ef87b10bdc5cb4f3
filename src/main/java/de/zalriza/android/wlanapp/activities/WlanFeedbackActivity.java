/*
 * Feedback screen that adds the box name and firmware version to the reported device info.
 * onCreate starts loading the box info through JasonBoxInfoLoader, with this activity as listener.
 * If the feedback flow calls refreshDialog while the load is still pending, a non-cancelable wait
 * dialog is shown, and onBoxInfoLoaded later closes it and continues.
 */
package de.zalriza.android.wlanapp.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.WindowManager;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.listeners.BoxInfoListener;
import de.zalriza.android.wlanapp.wifi.JasonBoxInfoLoader;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.feedback.FeedbackActivity;

public class WlanFeedbackActivity extends FeedbackActivity implements BoxInfoListener{

	private JasonBoxinfo boxInfo = null;
	private Dialog loadingDialog;
	private JasonBoxInfoLoader wifiInfoLoader;
	private boolean loading;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed so a late result does not reach the destroyed activity.
		loading = false;
		wifiInfoLoader.setListener(null);
		wifiInfoLoader = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wifiInfoLoader =
				new JasonBoxInfoLoader((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE),
				this);
		// loading holds downloadBoxInfo's result; if it is false, refreshDialog continues at once
		// without waiting.
		loading = wifiInfoLoader.downloadBoxInfo();
		keepScreenOnIfNeeded();
	}

	private void keepScreenOnIfNeeded(){

		if (PreferenceHelper.isScreenActive())
		{
			// Unlike BaseActivity, the flag is only added here and never cleared.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void refreshDialog(){
		// Waits only while no box info exists and a load is pending; otherwise any wait dialog is
		// closed and feedback continues, with or without box info.
		if (boxInfo == null && loading){
			showLoadingDialog();
		} else {
			if (loadingDialog != null){
				if (loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			continueFeedback();
		}
	}

	private void showLoadingDialog() {
		// Not cancelable, so the only way out is refreshDialog dismissing it once loading ends.
		loadingDialog = new AlertDialog.Builder(this).setMessage(R.string.feedback_wait_dialog_extended_data_title)
              .setCancelable(false).create();

		loadingDialog.show();
	}

	@Override
	protected String getExtraInfo() {
		return null;
	}

	@Override
	protected String getDeviceInfo() {
		StringBuilder builder = new StringBuilder();
		if (boxInfo != null) {
			// An entry is added only when box info was loaded; otherwise the builder stays empty
			// and null is returned.
			appendInfo(builder, boxInfo.getName(), boxInfo.getFirmwareVersion().toString());
		}
		// drop the trailing separator
		return (builder.length() > 0) ?
              builder.subSequence(0, builder.length() - 1).toString() :
              null;
	}

	@Override
	public void onBoxInfoLoaded(JasonBoxinfo boxInfo) {
		loading = false;
		this.boxInfo = boxInfo;
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				// Feedback continues only if the wait dialog is open; otherwise the result is just
				// kept for getDeviceInfo.
				refreshDialog();
			}
		}

	}
}
