package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Envelope of an update-check response.
 */
@Root(name = "Envelope", strict = false)
public class ResponseEnvelope {

    @Path("Body/BoxFirmwareUpdateCheckResponse")
    @Element(name = "UpdateCheckResult", required = false)
    private UpdateCheckResult updateCheckResult;

    public UpdateCheckResult getUpdateCheckResult() {
        return updateCheckResult;
    }
}
