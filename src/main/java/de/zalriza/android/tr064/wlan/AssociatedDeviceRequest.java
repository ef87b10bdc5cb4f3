/*
 * Looks up one device associated with a WLAN interface, by device index or by MAC address, and
 * maps the reply into a WLANInfo. The action name and the argument element both switch on whether
 * macAddress is empty, so they always agree.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.model.PortValidator;
import de.zalriza.android.tr064.model.WLANInfo;
import de.zalriza.android.tr064.soap.XmlBuilder;
import de.zalriza.android.tr064.util.StringUtils;

import java.io.IOException;

/**
 * Request to get generic or specific WLAN associated device.
 *
 */
public class AssociatedDeviceRequest extends WlanConfigurationRequest<WLANInfo> {

	private String macAddress = null;
	private int deviceIndex;

	public AssociatedDeviceRequest(int timeoutMs, int interfaceIndex, int deviceIndex) {
		super(timeoutMs, interfaceIndex);

		PortValidator.checkPortRange(deviceIndex, "deviceIndex");
		this.deviceIndex = deviceIndex;
	}

	@Override
	public String getArguments() {
		
		XmlBuilder builder = new XmlBuilder();
		
		if (StringUtils.isEmpty(macAddress)) {
			builder.intElement("NewAssociatedDeviceIndex", deviceIndex);
		} else {
			builder.element("NewAssociatedDeviceMACAddress", macAddress);
		}
		return builder.toString();
		
	}

	public WLANInfo buildEnvelope() throws ResponseException, RequestException, IOException {

		String response = execute();

		WLANInfo info = new WLANInfo();
		// When a MAC is given, that MAC is stored instead of the one in the response.
		info.setSsid(StringUtils.isEmpty(macAddress) ? getValue("NewAssociatedDeviceMACAddress", response)
				: macAddress);
		info.setMode(getValue("NewAssociatedDeviceIPAddress", response));

		String mac = getValue("NewAssociatedDeviceAuthState", response);
		// The auth state string marks the entry enabled only when it is non-empty and not "0"; for
		// example, "1" sets true, while "0" or "" leaves the WLANInfo default.
		if (mac.length() > 0 && !mac.equals("0")) {
			info.setEnabled(true);
		}
		info.setChannel(getInt("NewX_AVM-DE_Speed", response));
		info.setMaxBitRate(getInt("NewX_AVM-DE_SignalStrength", response));

		return info;
	}

	@Override
	public String getActionName() {

		return StringUtils.isEmpty(macAddress) ? "GetGenericAssociatedDeviceInfo"
				: "GetSpecificAssociatedDeviceInfo";

	}

}
