package de.zalriza.android.tr064.boxfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities.Capability;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.discovery.UpnpDevice;
import de.zalriza.android.tr064.discovery.UpnpDeviceDiscovery;
import de.zalriza.android.tr064.discovery.UpnpDeviceDiscoveryListener;
import de.zalriza.android.tr064.exceptions.SoapException;
import de.zalriza.android.tr064.hosts.HostEntryRequest;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.boxstub.BoxStandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The TR-064 client and box discovery against the box stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxClientTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    @Test
    public void boxFinderFindsTheBoxWithModelFirmwareAndCapabilities() throws Exception {
        // The callbacks fill a copy-on-write list that the test thread reads after the latch
        // opens, so adding and reading need no extra locking.
        final List<BoxDeviceGroup> boxes = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        BoxFinder finder = BoxFinder.getInstance();
        // Only the timeout of the default settings is overridden, to 1500, which keeps the search
        // well inside the 20-second wait below.
        Settings settings = new DefaultSettings() {
            @Override
            public int getTimeout() {
                return 1500;
            }
        };
        finder.initialize(RuntimeEnvironment.getApplication(), settings);
        finder.addListener(new BoxFinderListener() {
            public void onBoxFound(BoxDeviceGroup box) {
                boxes.add(box);
            }

            public void onBoxLost(BoxDeviceGroup box) {
            }

            public void onBoxEvent(BoxEvent event, BoxDeviceGroup group, UpnpDevice device) {
            }

            public void onDeviceFound(UpnpDevice device) {
            }

            public void onDeviceLost(UpnpDevice device) {
            }

            public void onSearchDone() {
                done.countDown();
            }
        });
        finder.search(Arrays.asList(BoxStandIn.TR064_DEVICE, BoxStandIn.IGD_DEVICE), null);
        // await returns false if onSearchDone is not called within 20 seconds, so the test fails
        // instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(1, boxes.size());
        Tr064Boxinfo info = boxes.get(0).getTr064Boxinfo();
        assertEquals("Home Box 7000", info.getModel());
        assertEquals(standIn.box.udn(BoxStandIn.TR064_DEVICE), info.getUdn());
        for (Capability c : new Capability[]{Capability.HTTPS, Capability.SSO, Capability.WLAN_CONF,
                Capability.WLAN_CONF_EXT}) {
            // The capability's name is the assertion message, so a failure names the missing
            // capability.
            assertTrue(c.name(), info.ensureInitialized().has(c));
        }
        assertEquals("154.07.29", boxes.get(0).boxInfo.getVersion());
        assertEquals(BoxDeviceGroup.BoxType.BOX, boxes.get(0).getBoxType());
    }

    @Test
    public void discoveryReadsMixedCaseSsdpHeadersOnATurkishPhone() throws Exception {
        Locale phoneLocale = Locale.getDefault();
        // Under the Turkish locale, lower-casing "I" gives a dotless "ı", so header names changed
        // by default-locale case mapping would not match. The previous default is restored in the
        // outer finally.
        Locale.setDefault(new Locale("tr", "TR"));
        try (final DatagramSocket box = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // Points the app's endpoint for port 1900 at this socket's ephemeral port, so the
            // discovery's search datagram arrives here.
            System.setProperty("endpoint.1900", Integer.toString(box.getLocalPort()));
            new Thread(() -> {   // a box that writes its SSDP headers in mixed case
                try {
                    DatagramPacket search = new DatagramPacket(new byte[2048], 2048);
                    box.receive(search);
                    byte[] answer = ("HTTP/1.1 200 OK\r\nLocation: http://127.0.0.1:" + standIn.box.httpPort()
                            + "/tr64desc.xml\r\nSt: " + BoxStandIn.TR064_DEVICE + "\r\nUsn: "
                            + standIn.box.udn(BoxStandIn.TR064_DEVICE) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    // The reply goes back to the address the search datagram came from.
                    box.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
                } catch (Exception e) {
                    // closed
                }
            }).start();
            final List<UpnpDevice> found = new CopyOnWriteArrayList<>();
            final CountDownLatch done = new CountDownLatch(1);
            UpnpDeviceDiscovery discovery = UpnpDeviceDiscovery.getInstance(RuntimeEnvironment.getApplication());
            UpnpDeviceDiscoveryListener listener = new UpnpDeviceDiscoveryListener() {
                public void onDeviceFound(UpnpDevice device) {
                    found.add(device);
                }

                public void onDeviceLost(UpnpDevice device) {
                }

                public void onSearchDone() {
                    done.countDown();
                }
            };
            discovery.addListener(listener);
            try {
                // The search call must report true, and the search must then finish within 20
                // seconds.
                assertTrue(discovery.search(Arrays.asList(BoxStandIn.TR064_DEVICE), null, 1500));
                assertTrue(done.await(20, TimeUnit.SECONDS));
            } finally {
                // The discovery comes from getInstance, so the listener is removed even when an
                // assertion fails, and it cannot leak into later tests.
                discovery.removeListener(listener);
            }
            assertEquals(1, found.size());
            // The host can only come from the mixed-case Location header, so this check shows the
            // header was read.
            assertEquals("127.0.0.1", found.get(0).getLocation().getHost());
        } finally {
            Locale.setDefault(phoneLocale);
        }
    }

    @Test
    public void soapFaultCarriesTheUpnpErrorCode() throws Exception {
        int session = Tr064Session.open("127.0.0.1", standIn.box.httpsPort(), standIn.box.httpPort(), "", "", null, false, false, false);
        try {
            new HostEntryRequest(session, standIn.box.state.hosts.size()).buildEnvelope();
            // Reaching this line means buildEnvelope returned without throwing SoapException.
            fail();
        } catch (SoapException e) {
            assertEquals("713", e.getSoapErrorCode());
        } finally {
            Tr064Session.close(session);
        }
    }
}
