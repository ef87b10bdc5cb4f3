package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of an update-check request.
 */
@Root(name = "RequestHeader")
public class RequestHeader {

    @Element(name = "Nonce")
    private String nonce;

    @Element(name = "UserAgent")
    private String userAgent;

    @Element(name = "ManualRequest")
    private boolean manualRequest;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setManualRequest(boolean manualRequest) {
        this.manualRequest = manualRequest;
    }
}
