package de.zalriza.android.tr064.boxfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities.Capability;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.deviceinfo.GetInfoRequest;
import de.zalriza.android.tr064.deviceinfo.GetSecurityPortRequest;
import de.zalriza.android.tr064.discovery.UpnpDevice;
import de.zalriza.android.tr064.exceptions.SoapException;
import de.zalriza.android.tr064.exceptions.SslException;
import de.zalriza.android.tr064.hosts.HostEntryRequest;
import de.zalriza.android.tr064.tls.CertificateProvider;
import de.zalriza.android.wlanapp.ssl.CertificateDecisionListener;
import de.zalriza.android.wlanapp.ssl.CertificateErrorHandler;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprint;
import de.zalriza.android.wlanapp.ssl.SslExceptionReceiver;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.fundamentals.logger.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The TR-064 client, box discovery and the certificate-change chain against the box stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxClientTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    private BoxStandIn box;

    @Before
    public void startBox() {
        box = standIn.box;
    }

    @Test
    public void boxFinderFindsTheBoxWithModelFirmwareAndCapabilities() throws Exception {
        final List<BoxDeviceGroup> boxes = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        BoxFinder finder = BoxFinder.getInstance();
        Settings settings = new DefaultSettings() {
            @Override
            public int getTimeout() {
                return 1500;
            }
        };
        if (finder.isInitialized()) { // by an earlier test in this process
            finder.setSettings(settings);
        } else {
            finder.initialize(RuntimeEnvironment.getApplication(), settings);
        }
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

    /** Logs in as the guest Wi-Fi tasks do: the security port over HTTP, then GetInfo over HTTPS, pinned. */
    private void login(CertificateProvider pins) throws Exception {
        int probe = Tr064Session.open("127.0.0.1", box.httpPort(), 3000);
        int securityPort = new GetSecurityPortRequest(probe).buildEnvelope();
        Tr064Session.close(probe);
        int session = Tr064Session.open("127.0.0.1", securityPort, box.httpPort(), "dslf-config", box.state.password,
                pins, false, false, false, 3000);
        try {
            new GetInfoRequest(session).buildEnvelope();
        } finally {
            Tr064Session.close(session);
        }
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

    /** A certificate error goes to the handler, as in the guest Wi-Fi tasks. */
    private boolean call(Stored stored, Context context) throws Exception {
        try {
            login(stored.fingerprint);
            return true;
        } catch (SslException e) {
            stored.handleSslError(context, e, "box-udn");
            return false;
        }
    }

    @Test
    public void changedCertificateRaisesTheDialogAndTheAcceptedOneIsStoredSoTheNextCallPasses() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        Logger.getInstance(activity.getApplication());
        final Stored stored = new Stored();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new SslExceptionReceiver(
                activity.getSupportFragmentManager(), new CertificateDecisionListener() {
            public void onCertificateAccepted(String udn, CertificateFingerprint fingerprint) {
                stored.storeFingerprint(udn, fingerprint);
            }

            public void onCertificateRejected() {
            }
        }), new IntentFilter("de.zalriza.android.one.handle_ssl_exception"));

        assertFalse(call(stored, activity));
        assertTrue(call(stored, activity));
        CertificateFingerprint first = stored.fingerprint;
        box.changeCertificate();
        assertFalse(call(stored, activity));
        ShadowLooper.idleMainLooper();
        assertSame(first, stored.fingerprint);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isSameFingerprint(stored.fingerprint));
        assertTrue(call(stored, activity));
    }

    /** Keeps the box's fingerprint (the app keeps it with the box's stored info). */
    private static class Stored extends CertificateErrorHandler {
        CertificateFingerprint fingerprint = new CertificateFingerprint();

        protected CertificateFingerprint loadStoredFingerprint(String udn) {
            return fingerprint;
        }

        protected void storeFingerprint(String udn, CertificateFingerprint certificateFingerprint) {
            fingerprint = certificateFingerprint;
        }
    }
}
