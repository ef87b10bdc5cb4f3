/*
 * Reads the WAN link's access type, maximum upstream and downstream bit rates and physical link
 * status into a CommonLinkProperties object.
 */
package de.zalriza.android.tr064.wanconnection;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.model.CommonLinkProperties;

import java.io.IOException;

/**
 * Request to get common link properties of WAN Connection.
 */
public class CommonLinkPropertiesRequest extends WanCommonInterfaceConfigRequest<CommonLinkProperties> {

    public CommonLinkPropertiesRequest(int timeoutMs) {
        super(timeoutMs);
    }

    public CommonLinkProperties buildEnvelope() throws ResponseException, RequestException, IOException {

        // execute() here is the WanCommonInterfaceConfigRequest override, which sends through
        // executeRequest(false).
        String response = execute();
        // The setters are chained, each returning the object; the bit rates are parsed with
        // getLong, so values beyond the int range are kept.
        CommonLinkProperties result = new CommonLinkProperties()
                .setAccessType(getValue("NewWANAccessType", response))
                .setUpstreamBitRate(getLong("NewLayer1UpstreamMaxBitRate", response))
                .setDownstreamBitRate(getLong("NewLayer1DownstreamMaxBitRate", response))
                .setLinkStatus(getValue("NewPhysicalLinkStatus", response));

        return result;

    }

    @Override
    public String getActionName() {
        return "GetCommonLinkProperties";
    }

}
