/*
 * Stores a measurement with one period of three samples through DBFlow, reads it back by id, and
 * checks the statistics and the links between the rows. It then deletes the measurement and
 * expects its samples to be gone as well. The period and measurement are saved again after the
 * samples because the assertions expect statistics that cover all three samples.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import de.zalriza.android.wlanapp.AppStart;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MeasurementStorageTest {

    @Test
    public void measurementIsStoredWithStatisticsAndDeletedWithItsPeriods() throws InterruptedException {
        AppStart.setDeviceFingerprint();
        AppStart.createApplication();
        // As WifiMeasureService records: measurement, period, samples, then both saved again at the end.
        Measurement measurement = new Measurement();
        measurement.setName("Measurement 1");
        measurement.save();
        MeasuringPeriod period = new MeasuringPeriod();
        period.setBssid("AA:BB:CC:DD:EE:FF");
        period.setMeasurement(measurement);
        period.save();
        for (int i = 1; i <= 3; i++) {
            // Sample i gets 10·i, −50−i and 100·i, so the three samples give 10/20/30, −51/−52/−53
            // and 100/200/300. That yields the maximum of 30, the minimum of −53, the average of
            // 200 and the period minimum of 10 asserted below.
            MeasuringSample sample = new MeasuringSample(10 * i, -50 - i, 100 * i, false);
            sample.setMeasuringPeriod(period);
            sample.save();
        }
        period.save();
        measurement.save();

        Measurement stored = SQLite.select().from(Measurement.class).a(MeasurementProperties.idColumn.eq(measurement.getId())).querySingle();
        assertEquals("Measurement 1", stored.getName());
        assertEquals(30f, stored.getMaxBandwidth(), 0.01f);
        assertEquals(-53f, stored.getMinDbm(), 0.01f);
        assertEquals(200f, stored.getAverageLinkspeed(), 0.01f);
        List<MeasuringPeriod> periods = stored.loadSamples();
        assertEquals("AA:BB:CC:DD:EE:FF", periods.get(0).getBssid());
        assertEquals(10f, periods.get(0).getMinBandwidth(), 0.01f);
        List<MeasuringSample> samples = periods.get(0).loadMeasuringSamples();
        assertEquals(3, samples.size());
        // The last sample read back points to the same period row that was saved above.
        assertEquals(period.getPeriodId(), samples.get(2).getMeasuringPeriod().getPeriodId());

        stored.delete();
        assertNull(SQLite.select().from(Measurement.class).querySingle());
        // Only the measurement was deleted, yet no sample rows may remain, so the delete has to
        // reach its periods and their samples.
        assertEquals(0, SQLite.selectCountOf().from(MeasuringSample.class).count());
    }
}
