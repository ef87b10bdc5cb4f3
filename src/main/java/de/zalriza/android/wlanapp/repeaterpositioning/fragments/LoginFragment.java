/*
 * Runs the login step of repeater positioning. It gets a box description, either from the
 * "extraBoxinfo" argument or by starting a LoadBoxInfoTask for the "extraHost" argument, and hands
 * it to an embedded BoxFinderFragment. The finder reports back through the BoxFinderHost methods:
 * saveCredentials stores the login, and connectTo starts ConfigurationLoadTask in the background.
 * That task posts a ConfigurationListEvent, which onConfigurationTaskDone forwards as an
 * AssessmentEvent. The static gatewayMac is taken from the first box shown and is shared by later
 * instances until resetGatewayMac clears it; saveBoxInfo writes it into the stored box info.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities;
import de.zalriza.android.wlanapp.activities.WlanFeedbackActivity;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.boxfinder.BoxFinderFragment;
import de.zalriza.android.wlanapp.boxfinder.BoxFinderHost;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.repeaterpositioning.events.AssessmentEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.BoxinfoEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.ConfigurationListEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.tasks.LoadBoxInfoTask;
import de.zalriza.android.wlanapp.repeaterpositioning.tasks.RssiQualityTask;
import de.zalriza.android.wlanapp.utils.BoxVersionUtils;
import de.zalriza.android.wlanapp.utils.CurrentBoxInfo;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.BusProvider;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginFragment extends BaseFragment implements BoxFinderHost
{
	/**
	 * Also used by the nested task's logging; connectTo logs with its own literal tag.
	 */
	private static final String TAG = "Repeater position";

	/**
	 * Gateway MAC shared between instances.
	 */
	private static String gatewayMac;
	/**
	 * Set by showBoxFinder and cleared in onDestroy; the back handling checks it for null before
	 * use.
	 */
	private BoxFinderFragment boxFinderFragment;
	private Tr064Boxinfo boxInfo;
	/**
	 * Last credentials reported by the box finder; saveBoxInfo copies these fields into the stored
	 * box info.
	 */
	private String username;
	private String password;


	@Override
	public void initLayout(View view, Bundle savedInstanceState)
	{
		// not used here because we show fragment manually
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// May be null, in which case onResume loads the box description from the "extraHost"
		// argument instead.
		boxInfo = getArguments().getParcelable("extraBoxinfo");
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// This check runs on every resume, so each resume either shows a new finder or starts
		// another load.
		if (boxInfo != null) {
			// boxInfo has been provided
			showBoxFinder(boxInfo);
		}
		else {
			// Asynchronously load boxInfo when no box has been passed
			URI boxUri = Tr064Boxinfo.parseWithRetry(getArguments().getString("extraHost"));
			// This request includes SSO, while connectTo later requires only WLAN_CONF, HTTPS and
			// WLAN_CONF_EXT.
			Tr064Capabilities tr064Capabilities = new Tr064Capabilities(Tr064Capabilities.Capability.WLAN_CONF)
					.add(Tr064Capabilities.Capability.HTTPS)
					.add(Tr064Capabilities.Capability.WLAN_CONF_EXT)
					.add(Tr064Capabilities.Capability.SSO);
			LoadBoxInfoTask.BoxInfoParams params = new LoadBoxInfoTask.BoxInfoParams(boxUri, tr064Capabilities);
			// The result is not returned here; onTr064BoxInfoLoaded shows the finder when a
			// BoxinfoEvent arrives.
			new LoadBoxInfoTask().execute(params);
		}
	}

	@Override
	public int getFragmentLayoutResId()
	{
		return R.layout.fragment_repeater_positioning_login;
	}

	@Override
	public String getAnalyticsScreenName()
	{
		return "Repeaterposition";
	}

	@Override
	public int getActionBarTitle()
	{
		return 0;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (boxFinderFragment != null) {
			// Clearing the host removes the finder's reference to this fragment once it is
			// destroyed.
			boxFinderFragment.setHost((BoxFinderHost) null);
			boxFinderFragment = null;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back presses reach the finder only while it is attached; otherwise this call does
		// nothing.
		if( boxFinderFragment != null && boxFinderFragment.isAdded() ) {
			boxFinderFragment.navigateBack();
		}
	}

	@Override
	public boolean isBackPressedHandled()
	{
		// Back counts as handled only while the attached finder shows its login or list view.
		return boxFinderFragment != null && boxFinderFragment.isAdded() && boxFinderFragment.isShowingLoginOrList();
	}

	@Subscribe
	public void onConfigurationTaskDone(ConfigurationListEvent event)
	{
		// The list is forwarded unchanged and may be empty when there was no box or no stored
		// login.
		BusProvider.getBus().post(new AssessmentEvent(event.getConfigurations()));
	}

	/**
	 * Show the box finder.
	 *
	 * @param event the event produced when a boxinfo was successfully loaded
	 */
	@Subscribe
	public void onTr064BoxInfoLoaded(BoxinfoEvent event)
	{
		showBoxFinder(event.getBoxinfo());
	}

	private void showBoxFinder(Tr064Boxinfo boxinfo)
	{
		if (boxinfo != null) {
			// Only the first box shown sets the MAC. Later boxes keep the earlier value until
			// resetGatewayMac sets it back to null.
			if (gatewayMac == null) {
			    gatewayMac = RssiQualityTask.parseMacFromUdn(boxinfo.getUdn());
			}
			boxFinderFragment = BoxFinderFragment.newInstanceWithBox(getString(R.string.text_repeater_positioning_box_finder), boxinfo);
			boxFinderFragment.setHost(this);
			replaceFragment(boxFinderFragment, R.id.repeater_positioning_login, false);
		}
	}

	/**
	 * Resets the stored gateway mac.
	 */
	public static void resetGatewayMac()
	{
		gatewayMac = null;
	}

	// region BoxFinderHost
	@Override
	public void openFeedback()
	{
		Intent intent = new Intent(getActivity(), WlanFeedbackActivity.class);
		startActivity(intent);
	}

	@Override
	public List<String> getSavedBoxIds()
	{
		// Fixed device type URNs, returned whatever has actually been saved.
		return Arrays.asList("urn:dslforum-org:device:InternetGatewayDevice:1", "urn:schemas-upnp-org:device:InternetGatewayDevice:1");
	}

	@Override
	public String getErrorMessage()
	{
		return null;
	}

	@Override
	public List<String> getBoxIds()
	{
		return Arrays.asList("gateway.example", "192.168.178.1");
	}

	@Override
	public String getUsername(Tr064Boxinfo boxinfo)
	{
		// Looks up the stored login by UDN. An empty string, not null, is returned when nothing is
		// stored; getPassword does the same.
		BoxInfo info = CurrentBoxInfo.loadBoxInfo(boxinfo.getUdn());
		if (info != null) {
			return info.username;
		}
		return "";
	}

	@Override
	public String getPassword(Tr064Boxinfo boxinfo)
	{
		BoxInfo info = CurrentBoxInfo.loadBoxInfo(boxinfo.getUdn());
		if (info != null) {
			return info.getPassword();
		}
		return "";
	}

	@Override
	public void saveCredentials(Tr064Boxinfo boxinfo, String username, String password, boolean savePassword)
	{
		this.username = username;
		this.password = password;
		saveBoxInfo(boxinfo, savePassword);
	}

	/**
	 * Persists the current boxInfo, or a dummy with the current login data.
	 */
	private void saveBoxInfo(Tr064Boxinfo boxinfo, boolean savePassword)
	{
		// When nothing is stored under this UDN, a new entry is created and registered before its
		// fields are set. gatewayMac is still null if showBoxFinder has never run with a box.
		BoxInfo info = CurrentBoxInfo.loadBoxInfo(boxinfo.getUdn());
		if (info == null) {
			info = new BoxInfo(boxinfo.getUdn(), username, password, null);
			CurrentBoxInfo.setBoxInfo(info);
		}
		info.password = password;
		info.username = username;
		info.gatewayMac = gatewayMac;
		// The flag is set before persist, so the save follows the user's choice about keeping the
		// password.
		CurrentBoxInfo.setPersistEnabled(savePassword);
		CurrentBoxInfo.persist();
	}

	@Override
	public void forgetCredentials(Tr064Boxinfo boxinfo)
	{
		// not used here
	}

	@Override
	public void connectTo(Tr064Boxinfo boxinfo)
	{
		if (boxinfo != null) {
			Logger.logDebug("Repeater position", "Box finder finished: " + boxinfo.getFriendlyName());
			Tr064Capabilities required = new Tr064Capabilities(Tr064Capabilities.Capability.WLAN_CONF)
					.add(Tr064Capabilities.Capability.HTTPS)
					.add(Tr064Capabilities.Capability.WLAN_CONF_EXT);
			// Missing capabilities are only logged; configuration loading still goes ahead.
			if (!boxinfo.ensureInitialized().containsAll(required)) {
				Logger.logWarn("Repeater position", "Tr064Boxinfo doesn't have the required capabilities, Repeaterpositioning will not work properly!");
			}
		}
		else {
			Logger.logWarn("Repeater position", "Box finder finished, no Box found!");
		}
		// Without a context the fragment is detached, so no task runs and no
		// ConfigurationListEvent is posted.
		if (getContext() == null) {
			Logger.logDebug("Repeater position", "context is null, stopping");
		}
		else {
			// boxinfo may be null here; the task then yields an empty list.
			WlanUtils.executeOnThreadPool(new ConfigurationLoadTask(), boxinfo);
		}
	}

	// endregion

	private static class ConfigurationLoadTask extends AsyncTask<Tr064Boxinfo, Void, ArrayList<RssiQualityTask.Configuration>>
	{
		/**
		 * The task is static and keeps no reference to the fragment; its result reaches the
		 * fragment only through the bus event.
		 */
		@Override
		protected ArrayList<RssiQualityTask.Configuration> doInBackground(Tr064Boxinfo... boxinfo)
		{
			return loadConfiguration(boxinfo);
		}

		@Override
		protected void onPostExecute(ArrayList<RssiQualityTask.Configuration> configurations)
		{
			onConfigurationsLoaded(configurations);
		}

		/**
		 * Creates the configuration of the given box and adds those of the other known boxes.
		 */
		protected ArrayList<RssiQualityTask.Configuration> loadConfiguration(Tr064Boxinfo... boxInfo)
		{
			RssiQualityTask.Configuration configuration = null;
			try {
				// The task is executed with a single box, so only the first argument is read.
				Tr064Boxinfo currentBox = boxInfo[0];
				// without a box or its stored login data there is no configuration
				if (currentBox != null) {
					BoxInfo currentBoxInfo = CurrentBoxInfo.loadBoxInfo(currentBox.getUdn());
					if (currentBoxInfo != null) {
						// An IOException anywhere in this block discards the current
						// configuration, and the result is then an empty list.
						configuration = new RssiQualityTask.Configuration(currentBox.getUri().getHost(), currentBoxInfo.username, currentBoxInfo.password,
								BoxVersionUtils.getSecurityPortFor(currentBox), currentBoxInfo.udn, currentBox.getModel(), currentBox.getFriendlyName());
					}
				}
			}
			catch (IOException e) {
				Logger.logError(TAG, e.getMessage());
				configuration = null;
			}
			return buildConfigurations(configuration);
		}

		/**
		 * Passes the loaded configurations to next stage.
		 */
		protected void onConfigurationsLoaded(ArrayList<RssiQualityTask.Configuration> configurations)
		{
			// onPostExecute runs on the main thread, so the event is posted from the UI thread.
			BusProvider.getBus().post(new ConfigurationListEvent(configurations));
		}


		/**
		 * Builds the configurations for the current box and all stored boxes of its gateway. The first configuration is the one of
		 * the current box.
		 *
		 * @return list of configurations for current box and other known fritz boxes.
		 */
		private ArrayList<RssiQualityTask.Configuration> buildConfigurations(RssiQualityTask.Configuration currentBoxConfiguration)
		{
			ArrayList<RssiQualityTask.Configuration> configurations;
			// Without the current box's configuration, stored boxes are not added either, even if
			// some exist.
			if (currentBoxConfiguration == null) {
				configurations = new ArrayList<>();
			}
			else {
				// all boxinfos stored in database
				List<BoxInfo> boxInfos = WlanDataAccess.getBoxInfosByGateway(RssiQualityTask.parseMacFromUdn(currentBoxConfiguration.getUdn()));
				configurations = new ArrayList<>();

				// add the current box as the first box into the configurations
				configurations.add(0, currentBoxConfiguration);

				NetworkDevice deviceForBoxInfo;

				for (BoxInfo dbBoxInfo : boxInfos) {
					// Each stored box is matched to a known network device by the MAC parsed from
					// its UDN. For example, with the current box first, stored box B that has a
					// device, and stored box C that has none, the list becomes [current, B].
					deviceForBoxInfo = WlanDataAccess.getDeviceByMac(RssiQualityTask.parseMacFromUdn(dbBoxInfo.udn));
					if (deviceForBoxInfo != null) {
						try {
							// The configuration uses the device's IP from the database, not a host
							// saved with the box info.
							RssiQualityTask.Configuration configuration = new RssiQualityTask.Configuration(deviceForBoxInfo.getIp(), dbBoxInfo.username,
									dbBoxInfo.password, BoxVersionUtils.getSecurityPortByHost(deviceForBoxInfo.getIp()), dbBoxInfo.udn, deviceForBoxInfo.mModelName,
									deviceForBoxInfo.mFriendlyName);
							// Relies on Configuration.equals, so an entry is dropped only when
							// that equality matches one already in the list, such as the current
							// box stored again.
							if (!configurations.contains(configuration)) {
								configurations.add(configuration);
							}
							Logger.logDebug(TAG, "Created custom Configuration for '" + deviceForBoxInfo.getIp() + "'.");
						}
						catch (IOException e) {
							Logger.logError(TAG, "Failed to create Configuration for '" + deviceForBoxInfo.getIp() + "': Device can't be reached).", e);
						}
					}
					else {
						Logger.logDebug(TAG, "Failed to load NetworkDevice for BoxInfo. No custom Configuration created.");
					}
				}
			}
			return configurations;
		}
	}
}
