/*
 * Exercises WlanDataAccess on the database that AppStart.createApplication sets up. The first test
 * saves, updates and looks up devices and sub-devices, and round-trips box info whose stored
 * password differs from the clear text. It also checks connection history, measurement samples and
 * their aggregates, and deletes a measurement while an observer watches. The second test writes
 * rows into a database marked as version 28, with one MAC stored in both letter cases. It then
 * restarts FlowManager so the upgrade runs, and expects only two devices to remain. Slow or
 * background steps are waited on with BoxStandInRule.await.
 */
package de.zalriza.android.wlanapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import de.zalriza.android.tr064.tls.Fingerprint;
import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprint;
import de.zalriza.boxstub.BoxStandInRule;

/** The app's database, as WlanApplication creates it, through the calls that its jobs make. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WlanDataAccessTest {

    /**
     * Upper-case MAC used as the gateway key in every lookup below.
     */
    private static final String GATEWAY = "24:65:11:00:00:01";

    @Test
    public void storesAndReadsBackDevicesBoxInfoHistoryAndMeasurements() throws Exception {
        AppStart.setDeviceFingerprint();
        AppStart.createApplication();

        // devices, as discovery saves, updates and then finds them
        NetworkDevice gateway = new NetworkDevice();
        // Set in lower case, yet getMacA is later asserted equal to the upper-case GATEWAY for
        // this device.
        gateway.setMacA(GATEWAY.toLowerCase());
        gateway.setGatewayMacA(GATEWAY);
        gateway.mUUID = "uuid-1";
        // The second MAC is the one getNetworkDevice is later asked for, and it must resolve to
        // this device's UUID.
        gateway.setMacList(new String[] {GATEWAY, "24:65:11:00:00:02"});
        WlanDataAccess.save(gateway);
        NetworkSubDevice band5 = new NetworkSubDevice();
        band5.setMacA("24:65:11:00:00:02");
        band5.setGatewayMacA(GATEWAY);
        band5.setNetworkDeviceMacA(GATEWAY);
        WlanDataAccess.save(band5);
        gateway.mFriendlyName = "Home box";
        WlanDataAccess.update(gateway);
        // The sub-device shares the gateway MAC but is not counted, so the count is 1.
        assertEquals(1, WlanDataAccess.countDevicesByGatewayMac(GATEWAY));
        assertEquals("Home box", WlanDataAccess.getDevicesByGatewayMac(GATEWAY).get(0).mFriendlyName);
        assertEquals("Home box", WlanDataAccess.getFriendlyNameByMac(GATEWAY));
        assertEquals(GATEWAY, WlanDataAccess.getDeviceByUuid("uuid-1").getMacA());
        assertEquals("uuid-1", WlanDataAccess.getNetworkDevice("24:65:11:00:00:02").mUUID);
        assertEquals(GATEWAY, WlanDataAccess.getSubDevicesByNetworkDeviceMac(GATEWAY).get(0).getGatewayMacA());

        // box info: credentials stored encrypted with the certificate's fingerprint, read back in clear
        String sha = "SHA256:" + "AB".repeat(32);
        WlanDataAccess.saveBoxInfo(new BoxInfo("uuid:box", "admin", "secret",
                new CertificateFingerprint(new Fingerprint(sha), null), GATEWAY));
        BoxInfo box = WlanDataAccess.getBoxInfoByUdn("uuid:box");
        assertEquals("admin", box.getUsername());
        assertEquals("secret", box.getPassword());
        assertEquals(sha, box.getCertificateFingerprint().getCertificateFingerprint().toString());
        assertEquals("secret", WlanDataAccess.getBoxInfosByGateway(GATEWAY).get(0).getPassword());
        // The raw password field differs from "secret", while the getters above return it in
        // clear.
        assertNotEquals("secret", WlanDataAccess.getAllBoxInfos().get(0).password);
        WlanDataAccess.saveBoxInfoWithoutCredentials(box);
        assertEquals(1, WlanDataAccess.getAllBoxInfos().size());
        // Still one row, now with an empty stored password, so the save replaced the existing row
        // for that UDN.
        assertEquals("", WlanDataAccess.getAllBoxInfos().get(0).password);
        WlanDataAccess.deleteBoxInfo("uuid:box");
        // Deletion completes asynchronously, so the test polls instead of checking at once.
        assertTrue(BoxStandInRule.await(() -> WlanDataAccess.getBoxInfoByUdn("uuid:box") == null));

        // connection history, oldest first
        ConnectionHistoryEntry.saveWifiHistoryEntry(true);
        // The pause gives the two entries different timestamps, so their order in the history is
        // fixed.
        Thread.sleep(5);
        ConnectionHistoryEntry.saveWifiHistoryEntry(false);
        List<ConnectionHistoryEntry> history = WlanDataAccess.getConnectionHistory();
        assertEquals(2, history.size());
        assertEquals(ConnectionHistoryEntry.ConnectState.WIFI_DISABLED, history.get(0).mConnectState);
        assertEquals(ConnectionHistoryEntry.ConnectState.WIFI_ENABLED, history.get(1).mConnectState);

        // a measurement, as the measuring service records it, read back in aggregates of two samples
        Measurement measurement = new Measurement();
        measurement.save();
        MeasuringPeriod period = new MeasuringPeriod();
        period.setMeasurement(measurement);
        period.save();
        for (int i = 1; i <= 4; i++) {
            // For i = 1 to 4 the first two arguments are 10, 20, 30, 40 and -42, -44, -46, -48;
            // the last is true only for sample 4.
            MeasuringSample sample = new MeasuringSample(10 * i, -40 - 2 * i, 100, i == 4);
            sample.setMeasuringPeriod(period);
            sample.setName(i == 2 ? "Kitchen (1)" : null);   // a spot the user named
            WlanDataAccess.save(sample);
        }
        period.save();
        measurement.save();
        assertEquals(1, WlanDataAccess.countMeasurements());
        // Only sample 2 has a name, so the count is 1.
        assertEquals(1, WlanDataAccess.getMeasurementSampleCount(measurement.getId()));   // named ones
        List<MeasuringSampleAggregate> aggregates = WlanDataAccess.getMeasurementAggregates(measurement.getId(), 2);
        assertEquals(2, aggregates.size());
        // The first aggregate pairs samples 1 and 2: bandwidth (10 + 20) / 2 = 15 and dBm (-42 -
        // 44) / 2 = -43.
        assertEquals(15f, aggregates.get(0).getBandwidth(), 0.01f);
        assertEquals(-43, aggregates.get(0).getLinkSpeed());   // the average dBm
        // The aggregate spans two samples, but its count is 1; sample 2, the only named one, is in
        // it.
        assertEquals(1, aggregates.get(0).getCount());
        // Sample 4, the only one whose last argument is true, falls in the second aggregate.
        assertEquals(true, aggregates.get(1).is5GHz());        // a disconnected sample
        assertEquals(2, WlanDataAccess.getMeasurementAggregatesPaged(measurement.getId(), 3, 2).size());
        // -48 is sample 4's value (-40 - 2·4), so with 1 passed the first sample returned is the
        // last one stored.
        assertEquals(-48, WlanDataAccess.getMeasurementSamples(measurement.getId(), 1).get(0).getDbm());
        // deleted in the background, then the list screen's observer is told on the main thread
        WlanDataAccess.deleteMeasurement(measurement.getId());
        List<List<Measurement>> observed = new ArrayList<>();
        // The observer is registered after the delete and is expected to be called once, with an
        // empty list.
        WlanDataAccess.observeAllMeasurements((transaction, result) -> observed.add(result));
        assertTrue(BoxStandInRule.await(() -> observed.size() == 1 && observed.get(0).isEmpty()));
        // With -1 passed, no samples of the deleted measurement come back, so they went with it.
        assertEquals(0, WlanDataAccess.getMeasurementSamples(measurement.getId(), -1).size());
    }

    @Test
    public void upgradeFromVersion28RemovesOnlyTheSecondCaseOfAMac() throws Exception {
        AppStart.setDeviceFingerprint();
        AppStart.createApplication();
        // a version 28 database: the box stored in both letter cases, a repeater stored once
        DatabaseWrapper database = FlowManager.getWritableDatabase(WlanDatabase.class);
        // The first two MACs are the same address in two letter cases; the third is a separate
        // device.
        for (String mac : new String[] {"24:65:11:aa:00:01", "24:65:11:AA:00:01", "24:65:11:00:00:03"}) {
            database.execute("INSERT INTO `NetworkDevice`(`maca`, `gateway_maca`) VALUES (?, ?)",
                    Arrays.<Object>asList(mac, "24:65:11:AA:00:01"));
        }
        // Sets SQLite's user_version so that, on reopening, the database counts as version 28 and
        // upgrades from there.
        database.execSQL("PRAGMA user_version = 28");
        // Destroying and re-initialising FlowManager reopens the database, which runs the upgrade
        // before the next query.
        FlowManager.destroy();
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfig(new DatabaseConfig.Builder(WlanDatabase.class).build()).build());

        assertEquals(2, WlanDataAccess.getAllDevices().size());
        assertEquals("24:65:11:00:00:03", WlanDataAccess.getDeviceByMac("24:65:11:00:00:03").getMacA());
        // The box's MAC survives once, and reads back in upper case.
        assertEquals("24:65:11:AA:00:01", WlanDataAccess.getDeviceByMac("24:65:11:AA:00:01").getMacA());
    }
}
