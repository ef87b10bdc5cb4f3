package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Result of an update check: whether newer firmware was found, and its version.
 */
@Root(name = "UpdateCheckResult", strict = false)
public class UpdateCheckResult {

    @Element(name = "Found", required = false)
    private boolean found;

    @Element(name = "Version", required = false)
    private String version;

    public boolean getFound() {
        return found;
    }

    public String getVersion() {
        return version;
    }
}
