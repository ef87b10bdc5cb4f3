package de.zalriza.android.tr064.boxfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities.Capability;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.deviceinfo.GetInfoRequest;
import de.zalriza.android.tr064.deviceinfo.GetSecurityPortRequest;
import de.zalriza.android.tr064.discovery.UpnpDevice;
import de.zalriza.android.tr064.exceptions.SoapException;
import de.zalriza.android.tr064.exceptions.SslException;
import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.hosts.HostEntryRequest;
import de.zalriza.android.tr064.tls.CertificateProvider;
import de.zalriza.android.tr064.tls.Fingerprint;
import de.zalriza.android.tr064.exceptions.CertificateChainException;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.boxstub.BoxState;

import cz.msebera.android.httpclient.client.HttpResponseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The TR-064 client and box discovery against the box stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxClientTest {

    private BoxStandIn box;

    @Before
    public void startBox() throws Exception {
        box = new BoxStandIn(new BoxState()).start(0, 0);
        System.setProperty("endpoint.49000", Integer.toString(box.httpPort()));
        System.setProperty("endpoint.80", Integer.toString(box.httpPort()));
        System.setProperty("endpoint.239.255.255.250", "127.0.0.1");
        System.setProperty("endpoint.1900", Integer.toString(box.ssdpPort()));
        System.setProperty("endpoint.router.example", "127.0.0.1");
    }

    @After
    public void stopBox() {
        box.stop();
        for (String value : new String[]{"49000", "80", "239.255.255.250", "1900", "router.example"}) {
            System.clearProperty("endpoint." + value);
        }
    }

    @Test
    public void boxFinderFindsTheBoxWithModelFirmwareAndCapabilities() throws Exception {
        final List<BoxDeviceGroup> boxes = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        BoxFinder finder = BoxFinder.getInstance();
        finder.initialize(RuntimeEnvironment.getApplication(), new DefaultSettings() {
            @Override
            public int getTimeout() {
                return 1500;
            }
        });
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
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(1, boxes.size());
        Tr064Boxinfo info = boxes.get(0).getTr064Boxinfo();
        assertEquals("Home Box 7000", info.getModel());
        assertEquals(box.udn(BoxStandIn.TR064_DEVICE), info.getUdn());
        for (Capability c : new Capability[]{Capability.HTTPS, Capability.SSO, Capability.WLAN_CONF,
                Capability.WLAN_CONF_EXT}) {
            assertTrue(c.name(), info.ensureInitialized().has(c));
        }
        assertEquals("154.07.29", boxes.get(0).boxInfo.getVersion());
        assertEquals(BoxDeviceGroup.BoxType.BOX, boxes.get(0).getBoxType());
    }

    /** Logs in as the box finder's login does: the security port over HTTP, then GetInfo over HTTPS. */
    private void login(String password, CertificateProvider pins) throws Exception {
        int probe = Tr064Session.open("127.0.0.1", box.httpPort(), 3000);
        int securityPort = new GetSecurityPortRequest(probe).buildEnvelope();
        Tr064Session.close(probe);
        int session = Tr064Session.open("127.0.0.1", securityPort, box.httpPort(), "dslf-config", password,
                pins, false, false, false, 3000);
        try {
            new GetInfoRequest(session).buildEnvelope();
        } finally {
            Tr064Session.close(session);
        }
    }

    @Test
    public void wrongPasswordIsRefusedRightOneLogsIn() throws Exception {
        try {
            login("wrong", null);
            fail();
        } catch (Tr064Exception e) {
            assertEquals(401, ((HttpResponseException) e.getCause()).getStatusCode());
        }
        login(box.state.password, null);
    }

    @Test
    public void soapFaultCarriesTheUpnpErrorCode() throws Exception {
        int session = Tr064Session.open("127.0.0.1", box.httpsPort(), box.httpPort(), "", "", null, false, false, false);
        try {
            new HostEntryRequest(session, box.state.hosts.size()).buildEnvelope();
            fail();
        } catch (SoapException e) {
            assertEquals("713", e.getSoapErrorCode());
        } finally {
            Tr064Session.close(session);
        }
    }

    @Test
    public void changedCertificateFailsUntilTheNewOneIsPinned() throws Exception {
        Pins pins = new Pins();
        pins.pinFrom(loginFailure(pins));
        login(box.state.password, pins);

        box.changeCertificate();
        X509Certificate changed = loginFailure(pins);
        assertTrue(!new Fingerprint(changed.getPublicKey(), Fingerprint.HashAlgorithm.SHA256)
                .equals(pins.getPublicKeyFingerprint()));
        pins.pinFrom(changed);
        login(box.state.password, pins);
    }

    private X509Certificate loginFailure(Pins pins) throws Exception {
        try {
            login(box.state.password, pins);
        } catch (SslException e) {
            assertTrue(SslException.hasCertificateError(e));
            X509Certificate certificate = CertificateChainException.getCertificate(e);
            assertNotNull(certificate);
            return certificate;
        }
        throw new AssertionError("certificate accepted");
    }

    private static class Pins implements CertificateProvider {
        private Fingerprint certificate;
        private Fingerprint publicKey;

        void pinFrom(X509Certificate c) throws Exception {
            certificate = new Fingerprint(c, Fingerprint.HashAlgorithm.SHA1);
            publicKey = new Fingerprint(c.getPublicKey(), Fingerprint.HashAlgorithm.SHA256);
        }

        public void setCertificateFingerprint(Fingerprint fingerprint) {
            certificate = fingerprint;
        }

        public Fingerprint getCertificateFingerprint() {
            return certificate;
        }

        public Fingerprint.HashAlgorithm getHashAlgorithm() {
            return Fingerprint.HashAlgorithm.SHA1;
        }

        public Fingerprint getPublicKeyFingerprint() {
            return publicKey;
        }
    }
}
