/*
 * Fetches an interface's configuration into a WLANConfigInfo, mixing boolean, integer and string
 * fields and folding the SSID and passphrase length and character rules into spec objects.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.model.WLANConfigInfo;

import java.io.IOException;

/**
 * Request to get information about the configuration of the WLAN interface.
 */
public class WlanInfoRequest extends WlanConfigurationRequest<WLANConfigInfo> {

	public WlanInfoRequest(int timeoutMs, int interfaceIndex) {
		super(timeoutMs, interfaceIndex);
	}

	public WLANConfigInfo buildEnvelope() throws ResponseException, RequestException, IOException {

		String response = execute();
		// The setters are chained; NewEnable and NewMACAddressControlEnabled go through
		// getBoolean, NewChannel through getInt, and getStringSpec combines a minimum, a maximum
		// and an allowed-characters element, once for the SSID and once for the PSK.
		WLANConfigInfo wlanConfigInfo = new WLANConfigInfo()
				.setEnable(getBoolean("NewEnable", response))
				.setStatus(getValue("NewStatus", response))
				.setChannel(getInt("NewChannel", response))
				.setSsid(getValue("NewSSID", response))
				.setBeaconType(getValue("NewBeaconType", response))
				.setMacAddressControlEnabled(getBoolean("NewMACAddressControlEnabled", response))
				.setStandard(getValue("NewStandard", response))
				.setBssid(getValue("NewBSSID", response))
				.setBasicEncryptionModes(getValue("NewBasicEncryptionModes", response))
				.setBasicAuthenticationMode(getValue("NewBasicAuthenticationMode", response))
				.setSsidSpec(getStringSpec("NewMinCharsSSID", "NewMaxCharsSSID", "NewAllowedCharsSSID", response))
				.setPassphraseSpec(getStringSpec("NewMinCharsPSK", "NewMaxCharsPSK", "NewAllowedCharsPSK", response));

		return wlanConfigInfo;
	}

	@Override
	public String getActionName() {
		// The action shares the name GetInfo with the DeviceInfo service; the WLANConfiguration
		// namespace and path keep the two apart.
		return "GetInfo";
	}

}
