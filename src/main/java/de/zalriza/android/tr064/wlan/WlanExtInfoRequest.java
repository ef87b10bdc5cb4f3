/*
 * Reads the extended WLAN settings of one interface through X_AVM-DE_GetWLANExtInfo and stores
 * each reply element in a WLANExtInfo.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.model.WLANExtInfo;

import java.io.IOException;

public class WlanExtInfoRequest extends WlanConfigurationRequest<WLANExtInfo> {

	public WlanExtInfoRequest(int timeoutMs, int interfaceIndex) {
		super(timeoutMs, interfaceIndex);
	}

	public WLANExtInfo buildEnvelope() throws ResponseException, RequestException, IOException {

		// One call gives one response: every field is read from the same string, so a failure
		// throws before the object is returned.
		String response = execute();
		WLANExtInfo extInfo = new WLANExtInfo();
		// All nine values, including timeout and the flags, are kept as raw strings via getValue,
		// with no parsing into numbers or booleans.
		extInfo.setApEnabled(getValue("NewX_AVM-DE_APEnabled", response));
		extInfo.setApType(getValue("NewX_AVM-DE_APType", response));
		extInfo.setTimeoutActive(getValue("NewX_AVM-DE_TimeoutActive", response));
		extInfo.setTimeout(getValue("NewX_AVM-DE_Timeout", response));
		extInfo.setTimeRemain(getValue("NewX_AVM-DE_TimeRemain", response));
		extInfo.setNoForcedOff(getValue("NewX_AVM-DE_NoForcedOff", response));
		extInfo.setUserIsolation(getValue("NewX_AVM-DE_UserIsolation", response));
		extInfo.setEncryptionMode(getValue("NewX_AVM-DE_EncryptionMode", response));
		extInfo.setLastChangedStamp(getValue("NewX_AVM-DE_LastChangedStamp", response));

		return extInfo;
	}

	@Override
	public String getActionName() {
		return "X_AVM-DE_GetWLANExtInfo";
	}

}
