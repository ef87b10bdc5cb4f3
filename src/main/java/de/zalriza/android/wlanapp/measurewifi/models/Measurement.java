/*
 * Stores one Wi-Fi measurement run as a DBFlow model row. The row holds the network identity, the
 * start and end times, and min, max and average values for bandwidth, dBm and link speed. The
 * detail lives in MeasuringPeriod rows linked by measurementId, which loadSamples fetches on
 * demand. Java code here never fills the summary columns. createTriggers installs SQLite triggers
 * that recompute them from the linked period rows after each update of a measurement row, so the
 * values hold only once those triggers exist.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import java.util.Calendar;
import java.util.List;

public class Measurement extends com.raizlabs.android.dbflow.structure.BaseModel {

    long id;
    String name;
    String bssid;
    String ssid;
    /**
     * Defaults to the wall-clock time, in milliseconds, at which the object is created, unless
     * setStartTimestamp replaces it.
     */
    long startTimestamp = Calendar.getInstance().getTimeInMillis();
    /**
     * Stays 0 until setEndTimestamp is called.
     */
    long endTimestamp;
    float maxBandwidth;
    float minBandwidth;
    float averageBandwidth;
    float maxDbm;
    float minDbm;
    float averageDbm;
    int maxLinkspeed;
    int minLinkspeed;
    float averageLinkspeed;

    /**
     * Cached period rows. This is null until loadSamples runs and is not refreshed on its own
     * afterwards.
     */
    List<MeasuringPeriod> samples;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public float getMaxBandwidth() {
        return maxBandwidth;
    }

    public void setMaxBandwidth(float bandwidth) {
        this.maxBandwidth = bandwidth;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long timestampStart) {
        this.startTimestamp = timestampStart;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long timestampEnd) {
        this.endTimestamp = timestampEnd;
    }

    public float getMinBandwidth() {
        return minBandwidth;
    }

    public float getAverageBandwidth() {
        return averageBandwidth;
    }

    public float getMaxDbm() {
        return maxDbm;
    }

    public float getMinDbm() {
        return minDbm;
    }

    public float getAverageDbm() {
        return averageDbm;
    }

    public int getMaxLinkspeed() {
        return maxLinkspeed;
    }

    public int getMinLinkspeed() {
        return minLinkspeed;
    }

    public float getAverageLinkspeed() {
        return averageLinkspeed;
    }

    public List<MeasuringPeriod> loadSamples() {
        // Selects every MeasuringPeriod row whose measurementId equals this id and replaces the
        // cached list with the result, so each call queries the database again.
        samples = SQLite.select().from(MeasuringPeriod.class).a(MeasuringPeriodColumns.measurementId.eq(id)).queryList();
        return samples;
    }

    @Override
    public String toString() {
        // The link speed fields and the cached samples are left out of this text.
        return "Measurement{" +
                "mId=" + id +
                ", mName='" + name + '\'' +
                ", mBSSID='" + bssid + '\'' +
                ", mSSID='" + ssid + '\'' +
                ", mTimestampStart=" + startTimestamp +
                ", mTimestampEnd=" + endTimestamp +
                ", mMaxBandwidth=" + maxBandwidth +
                ", mMinBandwidth=" + minBandwidth +
                ", mAverageBandwidth=" + averageBandwidth +
                ", mMaxDbm=" + maxDbm +
                ", mMinDbm=" + minDbm +
                ", mAverageDbm=" + averageDbm +
                '}';
    }

    public long getDuration() {
        // Elapsed milliseconds from start to end. For example, a start of 1000 and an end of 61000
        // give 60000. If the end was never set it is 0, and the result is negative.
        return endTimestamp - startTimestamp;
    }

    /**
     * Registers database triggers that recompute the min, max and average values of a measurement
     * from its measuring periods.
     */
    public static void createTriggers() {

        // Table names come from DBFlow, so the raw SQL matches the schema DBFlow created.
        String measuringPeriodTableName = FlowManager.getTableName(MeasuringPeriod.class);
        // Builds one UPDATE with a scalar subquery per summary column, each shaped like (SELECT
        // MAX(max_bandwidth) from <period table> WHERE <measurementId column> = NEW.<id column>).
        // NEW is the measurement row that fired the trigger.
        StringBuilder queryBuilder = new StringBuilder("UPDATE ");
        queryBuilder.append(FlowManager.getTableName(Measurement.class));

        // If no period row matches, each subquery yields NULL, and the summary columns are set to
        // NULL.
        queryBuilder.append(" SET max_bandwidth = (SELECT MAX(max_bandwidth) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), min_bandwidth = (SELECT MIN(min_bandwidth) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        // AVG averages the per-period averages without weighting them by period length. For
        // example, periods averaging 10 and 20 give 15 even if the first lasted far longer.
        queryBuilder.append("), avg_bandwidth = (SELECT AVG(avg_bandwidth) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), max_dbm = (SELECT MAX(max_dbm) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), min_dbm = (SELECT MIN(min_dbm) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), avg_dbm = (SELECT AVG(avg_dbm) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), max_linkspeed = (SELECT MAX(max_linkspeed) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), min_linkspeed = (SELECT MIN(min_linkspeed) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), avg_linkspeed = (SELECT AVG(avg_linkspeed) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        // Closes the last subquery before the outer WHERE clause.
        queryBuilder.append(')');

        // Limits the update to the measurement row that fired the trigger. Without it, every
        // measurement row would receive this measurement's aggregates.
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasurementProperties.idColumn);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        // Registers and enables an AFTER UPDATE trigger named MeasurementMinMaxAvg on the
        // measurement table.
        com.raizlabs.android.dbflow.sql.trigger.Trigger.create("MeasurementMinMaxAvg").after().update(Measurement.class).begin(new StringQuery(Measurement.class, queryBuilder.toString())).enable();

        // The same update limited to the link speed columns.
        queryBuilder = new StringBuilder("UPDATE ");
        queryBuilder.append(FlowManager.getTableName(Measurement.class));

        queryBuilder.append(" SET max_linkspeed = (SELECT MAX(max_linkspeed) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), min_linkspeed = (SELECT MIN(min_linkspeed) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append("), avg_linkspeed = (SELECT AVG(avg_linkspeed) from ");
        queryBuilder.append(measuringPeriodTableName);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasuringPeriodColumns.measurementId);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        queryBuilder.append(')');

        queryBuilder.append(" WHERE ");
        queryBuilder.append(MeasurementProperties.idColumn);
        queryBuilder.append(" = NEW.");
        queryBuilder.append(MeasurementProperties.idColumn);

        // A second trigger on the same event. It rewrites only the three link speed columns, again
        // from the same period rows.
        com.raizlabs.android.dbflow.sql.trigger.Trigger.create("MeasurementLinkSpeedMinMaxAvg").after().update(Measurement.class).begin(new StringQuery(Measurement.class, queryBuilder.toString())).enable();
    }
}
