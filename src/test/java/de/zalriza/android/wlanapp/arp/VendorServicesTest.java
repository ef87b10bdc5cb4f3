package de.zalriza.android.wlanapp.arp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.tr064.updatecheck.UpdateCheckClient;
import de.zalriza.android.tr064.updatecheck.model.jason.UpdateCheckResult;
import de.zalriza.android.wlanapp.utils.UpdateChecker;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.fundamentals.logger.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Firmware update check, lab-release check and external IP against the box and vendor stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VendorServicesTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    @Before
    public void start() throws Exception {
        Logger.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firmwareUpdateFoundOnlyWhenTheNewestIsAboveTheBoxVersion() {
        JasonBoxinfo boxinfo = JasonBoxinfo.fetchFromHost("127.0.0.1", 2000);
        // The newest firmware equals the box's own version, so no update is found.
        standIn.web.newestFirmware.put(standIn.box.state.model, standIn.box.state.firmware);
        assertFalse(new UpdateCheckClient().checkForUpdate("app", boxinfo).getFound());

        // A version that the next check must report as an update, and echo back through
        // getVersion.
        standIn.web.newestFirmware.put(standIn.box.state.model, "154.07.50");
        UpdateCheckResult result = new UpdateCheckClient().checkForUpdate("app", boxinfo);
        assertTrue(result.getFound());
        assertEquals("154.07.50", result.getVersion());
    }

    @Test
    public void labUpdateOnlyForARepeaterOrPowerlineReleaseOfTheModelWithAnotherRevision() {
        standIn.web.labReleases.add("repeater-labor-3000-94999.zip");
        standIn.web.labReleases.add("box-labor-7000-95000.zip");
        UpdateChecker checker = new UpdateChecker();
        // Before refreshReleases the checker has no release list, so even a listed release isn't
        // reported.
        assertFalse(checker.isUpdateAvailable("Repeater 3000", "94999"));
        checker.refreshReleases();
        assertTrue(checker.isUpdateAvailable("Repeater 3000", "94123"));
        // 94999 is the revision in the listed file name, so a repeater already on it gets no
        // update.
        assertFalse(checker.isUpdateAvailable("Repeater 3000", "94999"));
        // A box-labor-7000 release is listed, yet no lab update is reported for the box model.
        assertFalse(checker.isUpdateAvailable("Home Box 7000", "93457"));
    }

    @Test
    public void externalIpFromTheBoxElseFromTheEchoServiceAlsoOnASoapFault() throws Exception {
        assertEquals(standIn.box.state.externalIp, new ExternalIpFetcher("127.0.0.1").call());

        // Re-registers the WANIPConnection service with a GetExternalIPAddress action that always
        // throws SOAP fault 501, so the box cannot answer.
        standIn.box.service(BoxStandIn.IGD_DEVICE, "urn:schemas-upnp-org:service:WANIPConnection:1",
                "/igdupnp/control/WANIPConn1", "/igdconnSCPD.xml").action("GetExternalIPAddress", true,
                "NewExternalIPAddress", in -> {
                    throw new BoxStandIn.Fault(501, "Action Failed");
                });
        assertEquals("127.0.0.1", new ExternalIpFetcher("127.0.0.1").call());
    }
}
