/*
 * Share screen that hosts WifiShareFragment and, while resumed, catches NFC tags and routes each
 * one to a GuestWifiShareFragment nested inside it. A ConfigurationModelEvent hands its model to
 * NfcHelper as the pending configuration. A local broadcast of an SSL problem shows a certificate
 * decision; accepting stores the fingerprint for that box and rejecting just closes the screen.
 * NFC foreground dispatch and the SSL receiver are switched on in onResume and off in onPause, and
 * the current box info is cleared in onDestroy.
 */
package de.zalriza.android.wlanapp.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.ConfigurationModelEvent;
import de.zalriza.android.wlanapp.events.WifiDisabledEvent;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.fragments.sharewifi.GuestWifiShareFragment;
import de.zalriza.android.wlanapp.fragments.sharewifi.WifiShareFragment;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.ssl.CertificateDecisionListener;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprint;
import de.zalriza.android.wlanapp.ssl.SslExceptionReceiver;
import de.zalriza.android.wlanapp.utils.CurrentBoxInfo;
import de.zalriza.android.wlanapp.wifi.NfcHelper;
import de.zalriza.fundamentals.util.Toaster;

public class WifiShareActivity extends BaseActivity {

	private NfcHelper nfcManager;
	private PendingIntent pendingIntent;
	private IntentFilter[] intentFilters;
	private SslExceptionReceiver sslReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_layout);
		// No back stack tag is given, so this first fragment is not popped by Back.
		replaceFragment(WifiShareFragment.instantiate(this, WifiShareFragment.class.getName()));
		setupToolbar();
		actionBar.setTitle(R.string.actionbar_title_share_wifi);
		// nfcManager must be set here, because onResume and onPause use it without a null check.
		initNfc();
	}

	private void initNfc(){
		nfcManager = NfcHelper.getInstance();
		initPendingIntent();
		nfcManager.enableForeground(this);
	}

	private void initPendingIntent() {
		// Intent that gets fired when a tag is discovered.
		// We need the FLAG_ACTIVITY_CLEAR_TOP flag so that the callee is directly notified,
		// if the tag is discovered when out intent is already on top of the intent stack.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, WifiShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
		      | Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);

		// Set up intent filters to only forward all NFC requests when our activity is in the foreground.
		intentFilters = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), };
	}

	@Override
		protected void onStart() {
		super.onStart();
		// Registered already in onStart, in addition to BaseActivity's onResume registration;
		// unregisterEventBus in onDestroy is the matching call.
		registerEventBus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dispatch is enabled on each resume and disabled in onPause, so tags reach this activity
		// only while it is in the foreground.
		nfcManager.enableForegroundDispatch(this, pendingIntent, intentFilters);
		registerSslReceiver();
	}

	private void registerSslReceiver() {
		IntentFilter intentFilter = new IntentFilter();

		// The action must match the one the sender broadcasts; LocalBroadcastManager only delivers
		// broadcasts sent inside this app.
		intentFilter.addAction("de.zalriza.android.one.handle_ssl_exception");
		// A new receiver is made on every resume and kept in sslReceiver, so onPause unregisters
		// exactly the instance registered here.
		sslReceiver = new SslExceptionReceiver(getSupportFragmentManager(), createSslListener());

		android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(sslReceiver, intentFilter);
	}

	private CertificateDecisionListener createSslListener(){
        return new CertificateDecisionListener() {
            @Override
            public void onCertificateAccepted(String fritzBoxName, CertificateFingerprint certificateFingerprint) {
                // An existing BoxInfo for this box name is reused; if none exists, one is built
                // holding only the name and fingerprint. Either way the fingerprint is
                // overwritten, set as current and persisted before the screen closes.
                BoxInfo storedBoxInfo = CurrentBoxInfo.loadBoxInfo(fritzBoxName);
                if (storedBoxInfo == null) {
                    storedBoxInfo = new BoxInfo(fritzBoxName, null, null, certificateFingerprint);
                }
                storedBoxInfo.certificateFingerprint = certificateFingerprint;
                CurrentBoxInfo.setBoxInfo(storedBoxInfo);
                CurrentBoxInfo.persist();
                Toaster.showLongResource(R.string.toast_message_ssl_certificate_accepted);
                finish();
            }

            @Override
            public void onCertificateRejected() {
                // Rejecting stores nothing and closes the screen, the same end as acceptance.
                finish();
            }
        };
    }

	@Override
	protected void onPause() {
		// Teardown runs before super.onPause, the reverse of the order used in onResume.
		nfcManager.disableForegroundDispatch(this);
		android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(sslReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
		// Clears the shared box info so it does not carry over to the next screen.
		CurrentBoxInfo.clear();
	}

	/**
	 * Event handling
	 */
	@com.squareup.otto.Subscribe
	public void onWifiDisabled(WifiDisabledEvent event) {
		// The event alone does not close the screen; the actual WifiManager state is checked
		// first.
		finishIfWifiDisabled();
	}

	@com.squareup.otto.Subscribe
	public void onGuestWifiNfcReady(ConfigurationModelEvent event) {
		nfcManager.setPendingConfig(event.model);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the launch intent.
		setIntent(intent);

		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
			if (!nfcManager.isAvailable()) {
				return;
			}
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			// The tag is looked up two levels deep: the fragment in activity_content, then its
			// child in wifi_share_content_fragment. Any other child fragment ignores the tag.
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.activity_content).
					getChildFragmentManager().findFragmentById(R.id.wifi_share_content_fragment);
			if (f instanceof GuestWifiShareFragment) {
				GuestWifiShareFragment wifiShareFragment = (GuestWifiShareFragment) f;
				wifiShareFragment.onTagDiscovered(tag);
			}
		}
	}

	@Override public void onBackPressed() {
		Fragment currFragment = getSupportFragmentManager().findFragmentById(R.id.activity_content);
		// Only a BaseFragment that reports isBackPressedHandled gets the back press; every other
		// case uses the default behaviour.
		if ((currFragment == null) || !(currFragment instanceof BaseFragment)) {
			super.onBackPressed();
		} else {
			BaseFragment currBaseFrag = (BaseFragment) currFragment;
			if (currBaseFrag.isBackPressedHandled()) {
				currBaseFrag.onBackPressed();
			} else {
				super.onBackPressed();
			}
		}
	}
}
