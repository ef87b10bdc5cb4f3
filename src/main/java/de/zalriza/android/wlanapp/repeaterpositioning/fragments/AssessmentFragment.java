package de.zalriza.android.wlanapp.repeaterpositioning.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;

import de.zalriza.android.tr064.exceptions.SslException;
import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.arp.DiscoverNetworkDevicesTask;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.repeaterpositioning.adapters.AssessmentAdapter;
import de.zalriza.android.wlanapp.repeaterpositioning.events.AccessPointSelectionEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.CancelEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.IdleEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.LoginRequestEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.RepeaterModelEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.ResetEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.c.a.NotFoundDialog;
import de.zalriza.android.wlanapp.repeaterpositioning.e.SubDeviceAssessment;
import de.zalriza.android.wlanapp.repeaterpositioning.models.AccessPoint;
import de.zalriza.android.wlanapp.repeaterpositioning.models.RepeaterAssessment;
import de.zalriza.android.wlanapp.repeaterpositioning.tasks.RssiQualityTask;
import de.zalriza.android.wlanapp.ssl.BoxCertificateErrorHandler;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The summary screen of repeater positioning.
 * <p>
 * Showing all repeaters and their subdevices, allowing to enter alternate login credentials.
 */
public class AssessmentFragment extends BaseFragment implements MenuItem.OnMenuItemClickListener, RssiQualityTask.RssiQualityCallback
{
	private static final String TAG = "RepeaterPositioningAssessmentFragment";

	private AssessmentAdapter                 adapter;
	private View                              loadingContainer;
	/**
	 * Null until the first result arrives. An empty list is still a result and is shown as the "no
	 * devices" label.
	 */
	@Nullable
	private List<RepeaterAssessment>          assessments;
	private ArrayList<RssiQualityTask.Configuration> configurations;
	private String                            ssid;
	private String                            bssid;
	private View                              rootView;
	/**
	 * see {@link #onCreateOptionsMenu(Menu, MenuInflater)}
	 */
	private boolean                           hasResults = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// assessments is still null here on first creation, so data reaches the adapter later
		// through setData in showAssessments.
		adapter = new AssessmentAdapter(assessments);
		configurations = getArguments().getParcelableArrayList("extraConfig");
		// Only the first configuration seeds ssid and bssid. With a missing or empty list both
		// stay null until onResult stores the values reported by the task.
		if (configurations != null && configurations.size() > 0) {
			ssid = configurations.get(0).getGatewayUrl();
			bssid = configurations.get(0).getGatewayName();
		}

		// The menu stays hidden until showAssessments has a result. Retaining the instance keeps
		// assessments, ssid and bssid across configuration changes, so onStart can redisplay them
		// without loading again.
		setHasOptionsMenu(true);
		setMenuVisibility(false);
		setRetainInstance(true);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Null means nothing has been loaded yet. An earlier empty result is redisplayed, not
		// reloaded.
		if (assessments == null) {
			loadConfigurations();
		}
		else {
			showAssessments(assessments, ssid, bssid);
		}
	}

	@Override
	public int getFragmentLayoutResId()
	{
		return R.layout.fragment_repeater_positioning_assessment;
	}

	@Override
	public void initLayout(View view, Bundle savedInstanceState)
	{
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.summary_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		loadingContainer = view.findViewById(R.id.summary_loading_container);
		rootView = view;
	}

	@Override
	public String getAnalyticsScreenName()
	{
		return "Repeaterposition";
	}

	@Override
	public int getActionBarTitle()
	{
		return R.string.actionbar_title_repeater_positioning;
	}

	/**
	 * Shows the "missing repeater" popup.
	 *
	 * @param event the repeater missing event.
	 */
	@Subscribe
	public void onRepeaterMissingEvent(ResetEvent event)
	{
		NotFoundDialog notFoundDialog = NotFoundDialog.newInstance();
		notFoundDialog.show(getFragmentManager(), NotFoundDialog.class.getSimpleName());
		TrackingHelper.trackEvent("Repeaterposition", "Repeater nicht dabei");
	}

	/**
	 * Refreshes the assessment.
	 *
	 * @param event the refresh event, may be {@code null}.
	 */
	@Subscribe
	public void onRefreshAssessmentEvent(IdleEvent event)
	{
		// The event is not read, which is why the menu handler can pass null.
		refreshAssessment();
	}

	@Subscribe
	public void onUpnpDiscoveryFinished(CancelEvent event)
	{
		// Reached once ReloadTask has finished its discovery, so a refresh always ends with the
		// qualities being loaded again.
		loadConfigurations();
	}

	/**
	 * Refreshes the complete assessment.
	 */
	private void refreshAssessment()
	{
		setMenuVisibility(false);
		loadingContainer.setVisibility(View.VISIBLE);
		// Discovery runs first. ReloadTask fires CancelEvent when done, which leads to
		// onUpnpDiscoveryFinished and then loadConfigurations. The BSSID is null when there is no
		// connection info.
		WlanUtils.executeOnThreadPool(new ReloadTask(getBssid()));
	}

	/**
	 * Get the BSSID (MAC of accessPoint).
	 */
	private String getBssid()
	{
		WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo != null ? wifiInfo.getBSSID() : null;
	}

	/**
	 * An Assessment has an "unknown access point" error and the user has pressed on the error.
	 * We try to find a manageable access point for the selected upnp device, if we find one, we directly show the login dialog, otherwise
	 * we show the dialog that allows to choosing the access point.
	 *
	 * @param event the selected assessment object.
	 */
	@Subscribe
	public void onAssessmentErrorItemClicked(RepeaterModelEvent event)
	{
		NetworkDevice device = event.getModel().getDevice();
		List<NetworkDevice> devicesByGatewayMac = WlanDataAccess.getDevicesByGatewayMac(device.getGatewayMacA());
		List<NetworkDevice> accessPoints = new LinkedList<>();
		for (NetworkDevice deviceForMac : devicesByGatewayMac) {
			// Candidates share the clicked device's gateway MAC, are not the gateway, are not the
			// clicked device itself, and have either no assessment or one with an error.
			if (!deviceForMac.isGateway() && isEligible(deviceForMac) && !deviceForMac.getMacA().equalsIgnoreCase(device.getMacA())) {
				accessPoints.add(deviceForMac);
			}
		}
		int numberOfAccessPoints = accessPoints.size();
		// 1 access point -> use it and show login dialog
		if (numberOfAccessPoints == 1) {
			BusProvider.getBus().post(new LoginRequestEvent(accessPoints.get(0).getIp()));
		}
		// more than 1 access point -> show selection
		else if (numberOfAccessPoints > 1) {
			ArrayList<AccessPoint> accessPointWrappers = new ArrayList<>(numberOfAccessPoints);
			for (NetworkDevice accessPoint : accessPoints) {
				accessPointWrappers.add(new AccessPoint(accessPoint));
			}
			BusProvider.getBus().post(new AccessPointSelectionEvent(device.mFriendlyName, accessPointWrappers));
		}
		// no access point
		else {
			Logger.logWarn(TAG, "onAssessmentErrorItemClicked: No access points found");
		}
		TrackingHelper.trackEvent("Repeaterposition", "Zugangsdaten unbekannte Basisstation eingeben");
	}

	/**
	 * Checks if you can enter credentials for the provided repeater.
	 *
	 * @param repeater the repeater to check.
	 *
	 * @return {@code true} if you can enter credentials for the repeater, else {@code false}.
	 */
	private boolean isEligible(NetworkDevice repeater)
	{
		// Requires assessments to be set, which holds once showAssessments has run. A device
		// without an assessment counts as eligible.
		for (RepeaterAssessment assessment : assessments) {
			if (assessment.getDevice().getMacA().equalsIgnoreCase(repeater.getMacA())) {
				return assessment.hasError();
			}
		}
		return true;
	}

	/**
	 * Loads the qualities for the current configurations. The result is delivered to
	 * {@link #onResult(List, String, String)} or {@link #onError(Exception, String)}.
	 */
	private void loadConfigurations()
	{
		setMenuVisibility(false);
		loadingContainer.setVisibility(View.VISIBLE);
		WlanUtils.executeOnThreadPool(new RssiQualityTask(this), configurations);
	}

	@Override
	public void onResult(List<NetworkSubDevice> subDevices, String bssid, String ssid)
	{
		List<RepeaterAssessment> assessments = buildAssessments(subDevices);

		// Kept so that a retained instance can redisplay the same header in onStart.
		this.ssid = ssid;
		this.bssid = bssid;
		showAssessments(assessments, ssid, bssid);
		logAnalytics(assessments);
	}

	@Override
	public void onError(Exception e, String message)
	{
		// Only certificate errors go to the handler, and anything it throws is swallowed so the
		// callback never fails. The loading view and the menu are left as they are.
		if (e instanceof SslException && SslException.hasCertificateError(e)) {
			try {
				new BoxCertificateErrorHandler().handleSslError(getContext(), (SslException) e, message);
			}
			catch (Exception gracefullyIgnored) {
				// ignored
			}
		}
		else {
			Logger.logDebug(TAG, e.getMessage());
		}
	}

	private void showAssessments(List<RepeaterAssessment> assessments, String ssid, String bssid)
	{
		// adapter is null after onDestroy, so a result that arrives late is dropped.
		if (adapter != null) {
			loadingContainer.setVisibility(View.GONE);
			if (assessments.isEmpty()) {
				rootView.findViewById(R.id.summary_recycler_view).setVisibility(View.GONE);
				rootView.findViewById(R.id.summary_no_devices_label).setVisibility(View.VISIBLE);
				hasResults = false;
			}
			else {
				rootView.findViewById(R.id.summary_recycler_view).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.summary_no_devices_label).setVisibility(View.GONE);
				hasResults = true;
			}
			this.assessments = assessments;
			adapter.setData(assessments, ssid, bssid);
			// Runs after hasResults is set, because making the menu visible rebuilds it and
			// onCreateOptionsMenu reads hasResults for the share item.
			setMenuVisibility(true);
		}
	}

	private void logAnalytics(List<RepeaterAssessment> assessmentList)
	{
		int accessPointErrors = 0;
		int relayDeviceAmountInBears = 0;
		// The two totals are tracked once after the loop, even when zero. ERROR verdicts are only
		// counted, while the other verdicts are tracked per repeater.
		for (RepeaterAssessment repeaterAssessment : assessmentList) {
			NetworkDevice device = repeaterAssessment.getDevice();
			if (device.isRepeaterOrPowerline()) {
				relayDeviceAmountInBears++;
			}
			// An indeterminate verdict is reported as an exception, preceded by log lines with the
			// model, the version string and the quality of each sub device per band.
			if (repeaterAssessment.getVerdict().equals(RepeaterAssessment.Verdict.INDETERMINATE)) {
				Exception exception = new Exception("Repeater position quality indeterminate");
				WlanApplication.logMessage("Model name: " + device.mModelName);
				WlanApplication.logMessage("FRITZ!OS version: " + device.getVersionString());
				for (NetworkSubDevice subDevice : repeaterAssessment.getSubDeviceVerdicts().keySet()) {
					if (subDevice.mIs5Ghz) {
						WlanApplication.logMessage("Quality 5 GHz: " + subDevice.quality);
					}
					else {
						WlanApplication.logMessage("Quality 2,4 GHz: " + subDevice.quality);
					}
				}
				WlanApplication.reportException(exception);
				TrackingHelper.trackEvent("Repeaterposition", "Bewertung", "nicht eindeutig");
			}
			else if (repeaterAssessment.getVerdict().equals(RepeaterAssessment.Verdict.ERROR)) {
				accessPointErrors++;
			}
			else if (repeaterAssessment.getVerdict().equals(RepeaterAssessment.Verdict.TOO_CLOSE)) {
				TrackingHelper.trackEvent("Repeaterposition", "Bewertung", "Zu nah");
			}
			else if (repeaterAssessment.getVerdict().equals(RepeaterAssessment.Verdict.TOO_FAR)) {
				TrackingHelper.trackEvent("Repeaterposition", "Bewertung", "Zu weit");
			}
			else if (repeaterAssessment.getVerdict().equals(RepeaterAssessment.Verdict.OK)) {
				TrackingHelper.trackEvent("Repeaterposition", "Bewertung", "Gut");
			}
		}
		TrackingHelper.trackEvent("Repeaterposition", "Anzahl Repeater", relayDeviceAmountInBears);
		TrackingHelper.trackEvent("Repeaterposition", "Anzahl Repeater unbekannte Basisstation", accessPointErrors);
	}

	/**
	 * Creates {@link RepeaterAssessment}s from the given {@link NetworkSubDevice}s.
	 *
	 * @param subDevices from which the {@link RepeaterAssessment}s will be created.
	 *
	 * @return list of {@link RepeaterAssessment}s or an empty list if there are no {@code subDevices}.
	 */
	private List<RepeaterAssessment> buildAssessments(List<NetworkSubDevice> subDevices)
	{
		final List<RepeaterAssessment> assessments;
		if (subDevices.isEmpty()) {
			assessments = new ArrayList<>();
		}
		else {
			// one assessment per device
			final Map<NetworkDevice, RepeaterAssessment> repeaterAssessmentMap = new HashMap<>();
			// cache of devices already loaded from the database
			final Map<String, NetworkDevice> devicesByMacMap = new HashMap<>();

			// Null sub devices are skipped, as are those whose parent MAC is not in the database.
			// Each found parent is read once and reused, so all sub devices of one MAC share one
			// NetworkDevice instance and one assessment. Example: a repeater with a 2.4 GHz and a
			// 5 GHz sub device gives one database read and one assessment holding two sub devices.
			for (NetworkSubDevice subDevice : subDevices) {
				if (subDevice == null) {
					Logger.logDebug(TAG, "subDevice==null.");
				}
				else {
					String upnpDeviceMac = subDevice.getNetworkDeviceMacA();
					NetworkDevice upnpDevice = devicesByMacMap.get(upnpDeviceMac);
					if (upnpDevice == null) {
						upnpDevice = WlanDataAccess.getDeviceByMac(upnpDeviceMac);
						// A MAC that is not found is not cached, so every sub device with that MAC
						// queries the database again.
						if (upnpDevice == null) {
							Logger.logDebug(TAG, "Ignoring '" + subDevice.getMacA() + "' due to it not being in the database.");
							continue;
						}
						devicesByMacMap.put(upnpDeviceMac, upnpDevice);
						Logger.logDebug(TAG, "Added '" + upnpDevice.getMacA() + "' to Network Device Map.");
					}
					if (!repeaterAssessmentMap.containsKey(upnpDevice)) {
						repeaterAssessmentMap.put(upnpDevice, new RepeaterAssessment(upnpDevice));
					}
					repeaterAssessmentMap.get(upnpDevice).addSubDevice(subDevice);
				}
			}

			// The order follows the HashMap, not the order of subDevices.
			assessments = new ArrayList<>(repeaterAssessmentMap.values());
		}

		return assessments;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Lets showAssessments detect a destroyed fragment.
		adapter = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.repeater_positioning_summary, menu);
		// Both ids must exist in the menu resource, since bindMenuItem uses the found item without
		// a check.
		bindMenuItem(menu, R.id.share_summary);
		bindMenuItem(menu, R.id.refresh);
		// sharing is only offered when there are results
		menu.findItem(R.id.share_summary).setVisible(hasResults);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * See {@link #onMenuItemClick(MenuItem)} for details of action when that menu is clicked
	 *
	 * @param menu to bind the menu to.
	 * @param id   of the menu resource.
	 */
	private void bindMenuItem(Menu menu, int id)
	{
		MenuItem item = menu.findItem(id);
		item.setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.share_summary:
				shareText(buildShareText());
				TrackingHelper.trackEvent("Repeaterposition", "Teilen");
				break;
			case R.id.refresh:
				onRefreshAssessmentEvent(null);
				TrackingHelper.trackEvent("Repeaterposition", "Aktualisieren der Bewertung");
				break;
			default:
				result = false;
		}
		return result;
	}

	private void shareText(String text)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Repeaterposition");
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, getString(R.string.menu_item_feedback)));
	}

	/**
	 * Builds the export text for all repeaters.
	 */
	private String buildShareText()
	{
		String version = "-";
		// The version comes from the gateway of the first assessment, or stays "-" when there is
		// no assessment, device or gateway record.
		if (assessments != null && assessments.size() > 0 && assessments.get(0).getDevice() != null) {
			NetworkDevice device = WlanDataAccess.getDeviceByMac(assessments.get(0).getDevice().getGatewayMacA());
			if (device != null) {
				version = device.getVersionString();
			}
		}
		// create text directly as supply for intent
		StringBuilder builder = new StringBuilder();
		// iterate over all assessments
		for (SubDeviceAssessment assessment : adapter.getItems()) {
			// add detailed content
			builder.append(assessment.getDeviceName()).append("\n");
			builder.append(assessment.getDetailedText(getContext()));
			builder.append("\n\n");
		}
		// add app debug info
		builder.append("-------------\n\n");
		builder.append("App Version: ").append(SystemUtils.getAppVersionName(getContext())).append("\n");
		builder.append("FRITZ!OS Version: ").append(version);
		return builder.toString();
	}

	// region ReloadTask
	private class ReloadTask extends DiscoverNetworkDevicesTask
	{
		/**
		 * Creates a new instance.
		 *
		 * @param bssid the bssid of the access point to run the discovery on
		 */
		ReloadTask(String bssid)
		{
			super(bssid);
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			// CancelEvent is fired only after the discovery has completed, so the follow-up
			// quality load sees its results.
			super.onPostExecute(aVoid);
			BusProvider.getBus().post(new CancelEvent());
		}
	}
	// endregion
}
