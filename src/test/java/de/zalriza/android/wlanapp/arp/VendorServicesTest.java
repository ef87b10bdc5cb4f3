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
import de.zalriza.boxstub.BoxState;
import de.zalriza.webstub.VendorWebStandIn;
import de.zalriza.fundamentals.logger.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Firmware update check, lab-release check and external IP against the box and vendor stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VendorServicesTest {

    private static final String[] SETTINGS = {"49000", "80", "http://updates.example",
            "http://ftp.vendor.example/router/beta/", "http://checkip.amazonaws.com"};
    private BoxStandIn box;
    private VendorWebStandIn web;

    @Before
    public void start() throws Exception {
        Logger.getInstance(RuntimeEnvironment.getApplication());
        box = new BoxStandIn(new BoxState()).start(0, 0);
        web = new VendorWebStandIn().start(0);
        String[] values = {"" + box.httpPort(), "" + box.httpPort(), web.url(), web.url() + "/router/beta/", web.url()};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty("endpoint." + SETTINGS[i], values[i]);
        }
    }

    @After
    public void stop() {
        box.stop();
        web.stop();
        for (String setting : SETTINGS) {
            System.clearProperty("endpoint." + setting);
        }
    }

    @Test
    public void firmwareUpdateFoundOnlyWhenTheNewestIsAboveTheBoxVersion() {
        JasonBoxinfo boxinfo = JasonBoxinfo.fetchFromHost("127.0.0.1", 2000);
        web.newestFirmware.put(box.state.model, box.state.firmware);
        assertFalse(new UpdateCheckClient().checkForUpdate("app", boxinfo).getFound());

        web.newestFirmware.put(box.state.model, "154.07.50");
        UpdateCheckResult result = new UpdateCheckClient().checkForUpdate("app", boxinfo);
        assertTrue(result.getFound());
        assertEquals("154.07.50", result.getVersion());
    }

    @Test
    public void labUpdateOnlyForARepeaterOrPowerlineReleaseOfTheModelWithAnotherRevision() {
        web.labReleases.add("repeater-labor-3000-94999.zip");
        web.labReleases.add("box-labor-7000-95000.zip");
        UpdateChecker checker = new UpdateChecker();
        assertFalse(checker.isUpdateAvailable("Repeater 3000", "94999"));
        checker.refreshReleases();
        assertTrue(checker.isUpdateAvailable("Repeater 3000", "94123"));
        assertFalse(checker.isUpdateAvailable("Repeater 3000", "94999"));
        assertFalse(checker.isUpdateAvailable("Home Box 7000", "93457"));
    }

    @Test
    public void externalIpFromTheBoxElseFromTheEchoServiceAlsoOnASoapFault() throws Exception {
        assertEquals(box.state.externalIp, new ExternalIpFetcher("127.0.0.1").call());

        box.service(BoxStandIn.IGD_DEVICE, "urn:schemas-upnp-org:service:WANIPConnection:1",
                "/igdupnp/control/WANIPConn1", "/igdconnSCPD.xml").action("GetExternalIPAddress", true,
                "NewExternalIPAddress", in -> {
                    throw new BoxStandIn.Fault(501, "Action Failed");
                });
        assertEquals("127.0.0.1", new ExternalIpFetcher("127.0.0.1").call());
    }
}
