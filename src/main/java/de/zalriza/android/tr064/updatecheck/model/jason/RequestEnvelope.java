package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * SOAP-style envelope of an update-check request.
 */
@Root(name = "Envelope")
@Namespace(prefix = "s", reference = "http://schemas.xmlsoap.org/soap/envelope/")
public class RequestEnvelope {

    @Element(name = "Body")
    @Namespace(prefix = "s", reference = "http://schemas.xmlsoap.org/soap/envelope/")
    private RequestBody body;

    public void setBody(RequestBody body) {
        this.body = body;
    }
}
