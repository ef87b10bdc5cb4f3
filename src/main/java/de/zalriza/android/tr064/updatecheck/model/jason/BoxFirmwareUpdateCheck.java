package de.zalriza.android.tr064.updatecheck.model.jason;

import de.zalriza.android.tr064.JasonBoxinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The update check: who asks (request header) and for which box (its box info).
 */
@Root(name = "BoxFirmwareUpdateCheck")
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
public class BoxFirmwareUpdateCheck {

    @Element(name = "RequestHeader")
    private RequestHeader requestHeader;

    @Element(name = "BoxInfo")
    private JasonBoxinfo boxInfo;

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setBoxInfo(JasonBoxinfo boxInfo) {
        this.boxInfo = boxInfo;
    }
}
