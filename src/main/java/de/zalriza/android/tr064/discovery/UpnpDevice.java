package de.zalriza.android.tr064.discovery;

import de.zalriza.android.tr064.DeviceInfoBase;
import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.util.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UpnpDevice implements Cloneable {

	protected static final Logger.LogCategory TAG = Logger.LogCategory.UpnpDiscovery;

	public static final String DEFAULT_SCHEME = "http";
	public static final int DEFAULT_PORT = 49000;

	/**
	 * Filled once in the static block and only read afterwards.
	 */
	private static HashMap<String, Class<? extends UpnpDevice>> mKnownDeviceTypes = new HashMap<String, Class<? extends UpnpDevice>>();

	private String mUdn;
	private String mUrn;
	private URL mLocation;
	private String mServer;
	private long mTimestamp;

	static {
		mKnownDeviceTypes.put("urn:dslforum-org:device:InternetGatewayDevice:1", Tr064Device.class);
		mKnownDeviceTypes.put("urn:schemas-upnp-org:device:InternetGatewayDevice:1", IgdDevice.class);
		mKnownDeviceTypes.put("urn:ses-com:device:SatIPServer:1", SatIpDevice.class);
		mKnownDeviceTypes.put("urn:schemas-upnp-org:device:fritzbox:1", FritzboxDevice.class);
	}

	public boolean hasUdn() {
		return !StringUtils.isEmpty(mUdn);
	}

	public String getUdn() {
		return mUdn;
	}

	public String getUrn() {
		return mUrn;
	}

	public URL getLocation() {
		return mLocation;
	}

	public String getServer() {
		return mServer;
	}

	public synchronized long getTimestamp() {
		return mTimestamp;
	}

	/**
	 * Only fills empty fields and never overwrites a known UDN or server; the timestamp is
	 * refreshed even when nothing changes.
	 */
	public synchronized void update(UpnpDevice _device) {
		// aktualisiere den Timestamp
		mTimestamp = System.currentTimeMillis();

		// Update UDN by known UDN
		if (StringUtils.isEmpty(mUdn) && (!StringUtils.isEmpty(_device.mUdn))) {
			mUdn = _device.mUdn;
		}
		
		// Update device server information
		if (StringUtils.isEmpty(mServer) && (!StringUtils.isEmpty(_device.mServer))) {
			mServer = _device.mServer;
		}
		return;
	}

	public synchronized void updateUdn(String _udn) {
		// aktualisiere den Timestamp
		mTimestamp = System.currentTimeMillis();

		// Update UDN by known UDN
		if ((!StringUtils.isEmpty(_udn)) && (StringUtils.isEmpty(mUdn))) {
			mUdn = _udn;
		}

		return;
	}

	@Override
	public boolean equals(Object _object) {
		if (this == _object)
			return true;
		return (_object != null) && getClass().equals(_object.getClass()) && isEqualDevice((UpnpDevice) _object);
	}

	protected boolean isEqualDevice(UpnpDevice _other) {
		boolean ret = false;
		if (mUrn.equals(_other.mUrn)) {
			String thisLoc = mLocation.toString();
			String otherLoc = _other.mLocation.toString();

			// With both UDNs present the UDN decides, unless both locations are non-empty and
			// differ; otherwise only the location string decides.
			if (!StringUtils.isEmpty(mUdn) && !StringUtils.isEmpty(_other.mUdn)) {
				if (StringUtils.isEmpty(thisLoc) || StringUtils.isEmpty(otherLoc) || thisLoc.equals(otherLoc)) {
					ret = mUdn.equals(_other.mUdn);
				}
			}
			else {
				ret = thisLoc.equals(otherLoc);
			}
		}
		return ret;
	}

	public DeviceInfoBase getDeviceInfo() {
		return null;
	}

	/**
	 * Built from the URN and location only: equal devices share both, while one of them may lack
	 * the UDN, which update or updateUdn can still fill in.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = result * 37 + mUrn.hashCode();
		result = result * 37 + mLocation.toString().hashCode();
		return result;
	}

	protected UpnpDevice(String _urn, String _udn, URL _location, String _server) {
		if (_location == null) {
			throw new java.lang.IllegalArgumentException("Argument location must not be null");
		}

		mUdn = _udn;
		mUrn = _urn;
		mLocation = _location;
		mServer = _server;
		mTimestamp = System.currentTimeMillis();
	}

	@Override
	protected Object clone() {
		Object cln = null;

		try {
			// Shallow copy: the URL and strings are shared with the original.
			cln = super.clone();
		}
		catch (CloneNotSupportedException _ex) {
			Logger.error(TAG, _ex.getMessage(), _ex);
		}
		return cln;
	}

	public Object cloneDeep() {
		return clone();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(64);
		result.append(getClass().getSimpleName());
		result.append('@');
		result.append(Integer.toHexString(hashCode()));
		result.append(" {\"");
		// Subclasses leave the URN out because their class name already implies it.
		if (UpnpDevice.class.getName().equals(getClass().getName())) {
			// only append URN for the super class
			result.append(getUrn());
			result.append("\" \"");
		}
		result.append(getUdn());
		result.append("\" ");
		result.append(getLocation().toString());
		result.append('}');
		return result.toString();
	}

	public static UpnpDevice create(String _deviceUrn, String _deviceUdn, URL _deviceLocation, String _serverInfo) {
		UpnpDevice ret = null;

		// Look if we know this device type
		Class<? extends UpnpDevice> modelClass = mKnownDeviceTypes.get(_deviceUrn);
		if (modelClass != null) {
			try {
				// Registered classes need a declared constructor taking exactly (String, String,
				// URL, String), matching the base constructor.
				Constructor<? extends UpnpDevice> modelConstr = modelClass.getDeclaredConstructor(
						new Class[] { String.class, String.class, URL.class, String.class });
				ret = modelConstr.newInstance(_deviceUrn, _deviceUdn, _deviceLocation, _serverInfo);
			}
			catch (Exception _ex) {
				// Couldn't instantiate device model
				Logger.error(TAG, _ex.getMessage(), _ex);
			}
		}

		// An unknown URN or a failed instantiation falls back to the generic type, so a null
		// location still ends in IllegalArgumentException here.
		if (ret == null) {
			// We make generic UPnP root devices
			ret = new UpnpDevice(_deviceUrn, _deviceUdn, _deviceLocation, _serverInfo);
		}
		return ret;
	}

	/** URL of a description file on the default port of the host, or null if none can be made. */
	protected static URL descriptionUrl(String ip, String file) {
		try {
			return new URL(DEFAULT_SCHEME, ip, Endpoints.port(DEFAULT_PORT), file);
		} catch (MalformedURLException e) {
			return null;
		}
	}

    /**
     * Returns null for an unregistered URN and when the lookup or call throws.
     */
    public static URL getDescriptionUrl(String _ip, String _urn) {
        // Look if we know this device type and ask it for the description location
        Class<? extends UpnpDevice> modelClass = mKnownDeviceTypes.get(_urn);
        if (modelClass != null) {
            try {
                // getMethod also finds this inherited static method, so each registered class must
                // declare its own static getDescriptionUrl(String, String) or the call just
                // re-enters this method with the same arguments.
                Method modelConstr = modelClass.getMethod("getDescriptionUrl", new Class[] { String.class, String.class });
                // we call the static method so we use null as first argument
                return (URL) modelConstr.invoke(null, _ip, _urn);
            }
            catch (Exception _ex) {
                // Couldn't get the description URL from the device model
                Logger.error(TAG, _ex.getMessage(), _ex);
            }
        }
        return null;
    }

}
