package de.zalriza.android.wlanapp.models;

import android.net.Uri;
import android.text.TextUtils;

import de.zalriza.android.wlanapp.utils.WifiSnapshot;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Locale;

/**
 * Entity class, which stores a UPnP device.
 */
public class NetworkDevice extends BaseNetworkDevice {

	public static final String COLUMN_UUID = "uuid";
	public static final String COLUMN_FRIENDLY_NAME = "friendly_name";
	public static final String COLUMN_MODEL_NAME = "model_name";
	public static final String COLUMN_LOCATION = "location";
	public static final String COLUMN_MAC_LIST = "maclist";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_IS_AVM_PRODUCT = "is_avm_product";
	public static final String COLUMN_LAST_UPDATE_CHECK_TIMESTAMP = "last_update_check_timestamp";
	public static final String COLUMN_NEW_VERSION = "new_version";
	public static final String COLUMN_LAST_KNOWN_EXTERNAL_IP = "last_known_external_ip";
	public static final String COLUMNEXTERNAL_IP_TIMESTAMP = "external_ip_timestamp";
	public static final String COLUMN_MISSING_UPNP_ANSWER_COUNT = "missing_upnp_answer_count";
	public static final String COLUMN_IS_LABOR_UPDATE_AVAILABLE = "is_labor_update_available";


	public static final String COLUMN_BITRATE_WAN_DOWNSTREAM = "bitrate_wan_downstream";
	public static final String COLUMN_BITRATE_WAN_UPSTREAM = "bitrate_wan_upstream";
	public static final String COLUMN_LINK_TYPE = "link_type";
	public static final String COLUMN_IS_LINK_UP = "is_link_up";
	public static final String COLUMN_HARDWARE_ID = "hardware_id";


	public static final String LINK_TYPE_ETHERNET = "Ethernet";
	public static final String LINK_TYPE_DSL = "DSL";
	public static final String LINK_TYPE_CABLE = "Cable";
	public static final String LINK_TYPE_LTE = "LTE";
	public static final String LINK_TYPE_POTS = "POTS";
	public static final String LINK_TYPE_OTHER = "Other";

	/**
	 * Values describing the physical link status
	 */
	public static final String LINK_STATUS_UP = "Up";
	public static final String LINK_STATUS_DOWN = "Down";
	public static final String LINK_STATUS_INITIALIZING = "Initializing";
	public static final String LINK_STATUS_UNAVAILABLE = "Unavailable";

	public static final int INVALID_LINK_SPEED = -1;
	/**
	 * <code>unknown_device_model</code> is equal to the device model name if the device is an unknown device.
	 */
	public static final String UNKNOWN_DEVICE_MODEL = "unknown_device_model";

	// User readable friendly name
	public String mFriendlyName;

	// Unique identifier of the device
	public String mUUID;

	// Description of the device
	public String mModelName;

	// URL of the device description
	public String mLocationUrl;

	// List of mac addresses
	public String mMacList;

	/**
	 * The software version of this device.
	 */
	public String mVersion;

	/**
	 * When true, the device model was recognized as an AVM product
	 */
	public boolean mIsAvmProduct;

	/**
	 * The time stamp of the last update check for this device.
	 */
	public long mLastUpdateCheckTimestamp;

	/**
	 * The newly available version for this device.
	 */
	public String mNewVersion;

	// Last known external IPv4 address of the device
	public String mExternalIp;

	// The timestamp of when the external IP was requested at last time
	public long mExternalIpTimestamp;

	/**
	 * Number of how often the device refreshment has missed the device.
	 */
	public int mMissingUpnpAnswerCount;

	/**
	 * indicator whether a labor update is available for this device
	 */
	public boolean mLaborUpdateAvailable;

	public long mBitrateWanDownstream;

	public long mBitrateWanUpstream;

	public String mLinkType;

	public boolean mIsLinkUp;

	// Stores a hardware identifier for the AVM device.
	public String mHardwareId;

	/**
	 * Holds the current snapshot of the device.
	 */
	private transient WifiSnapshot mClientDeviceInfo;

	/**
	 * default constructor
	 */
	public NetworkDevice() {
	}

	/**
	 * create a minimal device, containing only a {@link WifiSnapshot}.
	 *
	 * @param snapshot snapshot of this client device
	 */
	public NetworkDevice(WifiSnapshot snapshot) {
		mClientDeviceInfo = snapshot;
		mLinkType = LINK_TYPE_OTHER;
		mIsLinkUp = false;
		// -1 marks an unknown bitrate, so hasWanBitrates returns false. The no-arg constructor
		// leaves both at 0, which hasWanBitrates treats as valid.
		mBitrateWanDownstream = INVALID_LINK_SPEED;
		mBitrateWanUpstream = INVALID_LINK_SPEED;
	}

	/**
	 * Copy constructor creates a new <code>NetworkDevice</code>, which only contains some single values
	 * which are used of <code>device</code>
	 */
	public NetworkDevice(NetworkDevice device) {
		if (device != null) {
			// Copies only the id, version, update, external IP and link fields. Name, UUID, model,
			// location, MAC list and snapshot stay unset. A null argument leaves every field at
			// its default.
			mId = device.mId;
			mExternalIp = device.mExternalIp;
			mExternalIpTimestamp = device.mExternalIpTimestamp;
			mNewVersion = device.mNewVersion;
			mVersion = device.mVersion;
			mLastUpdateCheckTimestamp = device.mLastUpdateCheckTimestamp;
			// The missed-answer counter always restarts at 0 in the copy.
			mMissingUpnpAnswerCount = 0;
			mLinkType = device.mLinkType;
			mIsLinkUp = device.mIsLinkUp;
			mBitrateWanDownstream = device.mBitrateWanDownstream;
			mBitrateWanUpstream = device.mBitrateWanUpstream;
			mHardwareId = device.mHardwareId;
		}
	}

	/**
	 * @return is a labor update for this device available
	 */
	public boolean isLaborUpdateAvailable() {
		return mLaborUpdateAvailable;
	}

	/**
	 * @param laborUpdateAvailable is an labor update for this device available
	 */
	public void setLaborUpdateAvailable(boolean laborUpdateAvailable) {
		mLaborUpdateAvailable = laborUpdateAvailable;
	}

	public boolean isGateway() {
		// The comparison is case-insensitive, and a null on either side means not a gateway.
		return getMacA() != null && getGatewayMacA() != null && getMacA().equalsIgnoreCase(getGatewayMacA());
	}

	public boolean isRepeaterOrPowerline() {
		// Locale.US keeps lower-casing independent of the user's locale, such as Turkish dotted
		// and dotless i.
		return mModelName != null && (mModelName.toLowerCase(Locale.US).contains("powerline") || mModelName.toLowerCase(Locale.US).contains("repeater"));
	}

	public boolean isPowerline() {
		return mModelName != null && mModelName.toLowerCase(Locale.US).contains("powerline");
	}

	public boolean isAvmProduct() {
		return mIsAvmProduct;
	}

	public String[] getMacList() {
		// A null list yields an empty array instead of null, so callers can iterate without
		// checking.
		return mMacList != null ? TextUtils.split(mMacList, ",") : new String[0];
	}

	public void setMacList(String[] macs) {
		mMacList = TextUtils.join(",", macs);
	}

	public boolean containsSubDeviceMac(String mac) {
		// This is a substring test on the stored comma-joined list, with the argument upper-cased
		// first. It therefore matches only if the list was stored in upper case.
		return mMacList != null && mMacList.contains(mac.toUpperCase(Locale.US));
	}

	/**
	 * Default IP in case ip is not found in location string : 0.0.0.0
	 */
	public static final String DEFAULT_0_IP = "0.0.0.0";

	public String getIp() {
		String ip = DEFAULT_0_IP;

		if (StringUtils.isEmpty(mLocationUrl)) {
			return ip;
		}

		String hostName = Uri.parse(mLocationUrl).getHost();
		ip = hostName != null ? hostName : DEFAULT_0_IP;

		return ip;
	}

	/**
	 * Default UPnP port : 49000
	 */
	private static final int DEFAULT_UPNP_PORT = 49000;

	/**
	 * Extracts the port of location url. In case no location url is set returns <code>DEFAULT_UPNP_PORT</code>.
	 *
	 * @return port of the location url
	 */
	public int getPort() {
		// Only a null URL falls back to 49000. A URL without an explicit port makes Uri.getPort
		// return -1, and an empty string is parsed rather than defaulted.
		return (mLocationUrl != null ? Uri.parse(mLocationUrl).getPort() : DEFAULT_UPNP_PORT);
	}

	/**
	 * @return is update available for the device
	 */
	public boolean isUpdateAvailable() {
		// This is plain string inequality, not a version ordering, so any differing non-empty pair
		// counts as an update.
		return !StringUtils.isEmpty(mVersion)
				&& !StringUtils.isEmpty(mNewVersion)
				&& !mVersion.equals(mNewVersion);
	}

	/**
	 * @return is this device an unknown device
	 */
	public boolean isUnknownDevice() {
		return UNKNOWN_DEVICE_MODEL.equals(mModelName);
	}

	public String getVersionString() {
		String versionString;
		if (!StringUtils.isEmpty(mVersion)) {
			int firstDotPos = mVersion.indexOf('.');
			if (firstDotPos != -1 && mVersion.length() > firstDotPos) {
				// Drops everything up to and including the first dot, so "113.06.92-45678" becomes
				// "06.92-45678". A version without a dot yields "". A null or empty version is
				// returned unchanged.
				versionString = mVersion.substring(firstDotPos + 1);
			} else {
				versionString = "";
			}
		} else {
			versionString = mVersion;
		}
		return versionString;
	}

	public String getRevisionString() {
		if (!StringUtils.isEmpty(mVersion)) {
			// Takes the part after the first dash, so "113.06.92-45678" gives "45678". Without a
			// dash the result is "".
			String[] split = mVersion.split("-");
			if (split.length > 1) {
				return split[1];
			}
		}
		return "";
	}

	/**
	 * Checks whether the given mac is already associated with the current device or not.
	 *
	 * @param macAddress mac address which is checked
	 * @return <code>true</code> if the mac is already associated and <code>false</code> otherwise
	 */
	public boolean hasMacAssociated(String macAddress) {
		boolean isMacAssociated = false;

		String[] macList = getMacList();
		for (String mac : macList) {
			// An exact, case-insensitive match per entry, unlike the substring test in
			// containsSubDeviceMac.
			if (mac.equalsIgnoreCase(macAddress)) {
				isMacAssociated = true;
				break;
			}
		}

		return isMacAssociated;
	}

	/**
	 * @return wan bitrate in downstream direction or -1, when no bitrate is set.
	 */
	public long getWanBitrateDownstream() {
		return mBitrateWanDownstream;
	}

	public long getWanBitrateUpstream() {
		return mBitrateWanUpstream;
	}

	/**
	 * indicates, whether this NetworkDevice has valid wan bitrates.
	 *
	 * @return true, when both bitrates are valid, false otherwise.
	 */
	public boolean hasWanBitrates() {
		return mBitrateWanDownstream != INVALID_LINK_SPEED
				&& mBitrateWanUpstream != INVALID_LINK_SPEED;
	}

	@Override
	public String toString() {
		return "NetworkDevice{" +
				"mUUID='" + mUUID + '\'' +
				", mFriendlyName='" + mFriendlyName + '\'' +
				", mModelName='" + mModelName + '\'' +
				", mLocationUrl='" + mLocationUrl + '\'' +
				", mMacList='" + mMacList + '\'' +
				", mVersion='" + mVersion + '\'' +
				", mIsAvmProduct=" + mIsAvmProduct +
				", mLastUpdateCheckTimestamp=" + mLastUpdateCheckTimestamp +
				", mNewVersion='" + mNewVersion + '\'' +
				", mExternalIp='" + mExternalIp + '\'' +
				", mExternalIpTimestamp=" + mExternalIpTimestamp +
				", mMissingUpnpAnswerCount=" + mMissingUpnpAnswerCount +
				", mLaborUpdateAvailable=" + mLaborUpdateAvailable +
				", mBitrateWanDownstream=" + mBitrateWanDownstream +
				", mBitrateWanUpstream=" + mBitrateWanUpstream +
				", mLinkType='" + mLinkType + '\'' +
				", mIsLinkUp=" + mIsLinkUp +
				", mHardwareId='" + mHardwareId + '\'' +
				", mClientDeviceInfo=" + mClientDeviceInfo +
				"}" + super.toString();
	}

	/**
	 * check, whether this {@link NetworkDevice} has a {@link WifiSnapshot} attached to it.
	 *
	 * @return true, if {@link WifiSnapshot} is attached, false otherwise.
	 */
	public boolean hasClientDeviceInfo() {
		return mClientDeviceInfo != null;
	}

	/**
	 * get the {@link WifiSnapshot} attached to this object. If no {@link WifiSnapshot} is attached, null is returned.
	 *
	 * @return the attached {@link WifiSnapshot} object or null.
	 */
	public WifiSnapshot getClientDeviceInfo() {
		return mClientDeviceInfo;
	}

	/**
	 * parse the Link type from the device's model name (eg 'FRITZ!Box 7360 LTE').
	 *
	 * @param device the {@link NetworkDevice} to parse the link type from.
	 * @return the link type as string. One of {@value #LINK_TYPE_LTE}, {@value #LINK_TYPE_CABLE},
	 * {@value #LINK_TYPE_DSL} or {@value #LINK_TYPE_OTHER}.
	 */
	public static String getLinkTypeFromModelname(NetworkDevice device) {
		String linkType = LINK_TYPE_OTHER;
		if (device.mModelName != null
				&& device.isGateway()
				&& device.isAvmProduct()) {

			// The LTE and Cable suffixes must be checked before the "FRITZ!Box " prefix, since
			// such names also start with that prefix and would otherwise be reported as DSL.
			// Devices that are not both gateway and AVM product always get Other.
			if (device.mModelName.endsWith(" LTE")) {
				linkType = LINK_TYPE_LTE;
			} else if (device.mModelName.endsWith(" Cable")) {
				linkType = LINK_TYPE_CABLE;
			} else if (device.mModelName.startsWith("FRITZ!Box ")) {
				linkType = LINK_TYPE_DSL;
			}
		}

		return linkType;
	}

	/**
	 * checks if the given device is an IQ17 P1 or higher gateway.
	 */
	public boolean isIQ17P1Gateway() {
		if (!(isGateway() && isAvmProduct())) {
			return false;
		}
		// The first two digit groups after the first dot are compared against 6.88. For example,
		// "113.06.92" gives "06.92", so major 6 and minor 92 count as true, while "113.06.51"
		// counts as false. Fewer than two groups gives false.
		final String[] splitVersion = WlanUtils.findAllMatches(getVersionString(), "\\d+");
		boolean isIQ17P1Gateway = false;
		if (splitVersion.length > 1) {
			final int majorVersionNumber = Integer.parseInt(splitVersion[0]);
			final int minorVersionNumber = Integer.parseInt(splitVersion[1]);
			isIQ17P1Gateway =
					majorVersionNumber > 6
							|| (majorVersionNumber == 6 && minorVersionNumber >= 88);
		}
		return isIQ17P1Gateway;
	}

	/**
	 * get the user friendly display name for this network device.
	 *
	 * @return a user readable device name
	 */
	public String getFriendlyNameIfAvailable() {
		// An empty name or the generic UPnP name falls back to the model name. The unknown-model
		// marker falls back further, to the shared default name.
		return StringUtils.isEmpty(mFriendlyName)
				|| mFriendlyName.equalsIgnoreCase(UPNP_FRIENDLY_NAME) ?
				(
						mModelName == null || mModelName.equalsIgnoreCase(
								UNKNOWN_DEVICE_MODEL) ?
								NetworkDevice.defaultDeviceName : mModelName
				) : mFriendlyName;
	}

	/**
	 * Static, so one value serves every instance; setDefaultDeviceName changes it for all of them.
	 */
	private static String defaultDeviceName = "Network device";

	public static void setDefaultDeviceName(String defaultDeviceName) {
		NetworkDevice.defaultDeviceName = defaultDeviceName;
	}

	public static String getDefaultDeviceName() {
		return NetworkDevice.defaultDeviceName;
	}

	private static final String UPNP_FRIENDLY_NAME = "FritzBox UPnP/1.0 AVM";
}
