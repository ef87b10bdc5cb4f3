/*
 * Runs the DeviceInfo GetInfo action and copies its response elements into a ConnectionInfo.
 */
package de.zalriza.android.tr064.deviceinfo;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.model.ConnectionInfo;

import java.io.IOException;

public class GetInfoRequest extends DeviceInfoRequest<ConnectionInfo> {

	public GetInfoRequest(int timeoutMs) {
		super(timeoutMs);
	}

	/**
	 * Sends the request once through execute() and reads every field from that single response
	 * string, so a failed call throws before any ConnectionInfo is built.
	 */
	public ConnectionInfo buildEnvelope() throws ResponseException, RequestException, IOException {

		String response = execute();
		ConnectionInfo infos = new ConnectionInfo();
		infos.setPath(getValue("NewDescription", response));
		infos.setNonce(getValue("NewDeviceLog", response));
		infos.setToken(getValue("NewHardwareVersion", response));
		infos.setHost(getValue("NewManufacturerName", response));
		infos.setUser(getValue("NewManufacturerOUI", response));
		infos.setPassword(getValue("NewModelName", response));
		infos.setProtocol(getValue("NewProductClass", response));
		infos.setRealm(getValue("NewProvisioningCode", response));
		infos.setDomain(getValue("NewSerialNumber", response));
		infos.setUrl(getValue("NewSoftwareVersion", response));
		infos.setSession(getValue("NewSpecVersion", response));
		// NewUpTime is the only element parsed as an integer here, via getInt; all other elements
		// are stored as raw strings through getValue.
		infos.setPort(getInt("NewUpTime", response));
		return infos;

	}

	@Override
	public String getActionName() {
		return "GetInfo";
	}

}
