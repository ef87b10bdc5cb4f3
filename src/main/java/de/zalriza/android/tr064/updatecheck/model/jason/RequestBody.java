package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of an update-check request.
 */
@Root(name = "Body")
public class RequestBody {

    @Element(name = "BoxFirmwareUpdateCheck")
    private BoxFirmwareUpdateCheck boxFirmwareUpdateCheck;

    public void setBoxFirmwareUpdateCheck(BoxFirmwareUpdateCheck boxFirmwareUpdateCheck) {
        this.boxFirmwareUpdateCheck = boxFirmwareUpdateCheck;
    }
}
