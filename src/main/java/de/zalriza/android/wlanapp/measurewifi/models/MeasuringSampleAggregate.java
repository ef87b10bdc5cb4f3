/*
 * Holds one point of a bandwidth series: its bandwidth, link speed and band flags, plus the
 * measuring periods, identified by period id, that the point spans. Static helpers build such
 * points from MeasuringSample rows and flag points whose period differs from the point before.
 * They also render a text summary of access points and frequency bands. Period ids keep insertion
 * order, which containsNetworkChange relies on to find the newest id of the previous point. The
 * object can travel in a Parcel, but its samples list is not carried.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MeasuringSampleAggregate implements Parcelable {

    private float bandwidth;

    private int linkSpeed;

    private boolean is5GHz;

    /**
     * Incremented under the object's lock. It is volatile so that unsynchronized getCount callers
     * see the latest value.
     */
    private volatile int sampleCount = 0;

    /**
     * Keeps insertion order, so the last element is the most recently added period id. addSample
     * uses it to reject duplicate periods.
     */
    private volatile LinkedHashSet<Long> periodIds = new LinkedHashSet<Long>();

    /**
     * Set when a new period joins this point, or when the point's period differs from the previous
     * point's.
     */
    private volatile boolean networkChanged = false;

    private boolean periodChanged;

    private List<MeasuringPeriod> samples;

    /**
     * Keeps the caller's list itself and registers every period id in it. An empty list leaves the
     * id set empty. The list must not be null.
     */
    public MeasuringSampleAggregate(int linkSpeed, float bandwidth, int sampleCount, boolean is5GHz, List<MeasuringPeriod> samples) {
        this.linkSpeed = linkSpeed;
        this.bandwidth = bandwidth;
        this.is5GHz = is5GHz;
        this.sampleCount = sampleCount;
        this.samples = samples;
        this.periodChanged = !samples.isEmpty() && samples.get(0).fiveGhz;
        for(MeasuringPeriod period : samples) {
            periodIds.add(period.getPeriodId());
        }
    }

    public MeasuringSampleAggregate(int linkSpeed, float bandwidth, boolean is5GHz, MeasuringPeriod samplePeriod) {
        this.linkSpeed = linkSpeed;
        this.bandwidth = bandwidth;
        this.is5GHz = is5GHz;
        this.samples = new ArrayList<MeasuringPeriod>();
        samples.add(samplePeriod);
        periodIds.add(samplePeriod.getPeriodId());
        this.periodChanged = samplePeriod.fiveGhz;
    }

    public MeasuringSampleAggregate(MeasuringSample sample) {
        this.linkSpeed = sample.getDbm();
        this.bandwidth = sample.getBandwidthMbitPerSec();
        this.is5GHz = sample.isDisconnected();
        MeasuringPeriod measuringPeriod = sample.getMeasuringPeriod();
        this.samples = new ArrayList<>(1);
        this.samples.add(measuringPeriod);
        periodIds.add(measuringPeriod.getPeriodId());
        this.periodChanged = measuringPeriod.fiveGhz;
    }

    public float getBandwidth() {
        return bandwidth;
    }
    public int getLinkSpeed() {
        return linkSpeed;
    }
    public boolean isPeriodChanged() { return periodChanged; }

    public void setBandwidth(float bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /**
     * Ignores a period whose id is already known, so adding the same period twice leaves the list
     * and the flag unchanged. A new period is appended and sets networkChanged.
     */
    public synchronized void addSample(MeasuringPeriod measuringPeriod)
    {
        long periodId = measuringPeriod.getPeriodId();
        if (!periodIds.contains(periodId)) {
            periodIds.add(periodId);
            samples.add(measuringPeriod);
            networkChanged = true;
        }
    }

    public synchronized void incrementCount() {
        sampleCount++;
    }

    public int getCount() {
        return sampleCount;
    }

    public boolean is5GHz() {
        return is5GHz;
    }

    public void setNetworkChanged(boolean networkChanged) {
        this.networkChanged = networkChanged;
    }

    public LinkedHashSet<Long> getPeriodIds() {
        return periodIds;
    }

    public List<MeasuringPeriod> getSamples() {
        return samples;
    }

    /**
     * True when the point spans more than one period or was flagged as a change. For example, ids
     * {4} with the flag unset give false, while {4, 9} give true.
     */
    public synchronized boolean hasMultiplePeriods() {
        return periodIds.size() > 1 || networkChanged;
    }

    /**
     * Compares each aggregate's ids with those of the aggregate just before it. The first
     * aggregate is never marked, and a flag that is already set is never cleared here.
     */
    public static void markNetworkChanges(List<MeasuringSampleAggregate> sampleAggregateList) {
        LinkedHashSet<Long> lastSet = null;
        for(MeasuringSampleAggregate aggregate : sampleAggregateList) {
            if (lastSet == null) {
                lastSet = aggregate.getPeriodIds();
            } else {
                LinkedHashSet<Long> set2 = aggregate.getPeriodIds();
                if(containsNetworkChange(set2, lastSet))
                {
                    aggregate.networkChanged = true;
                }
                lastSet = set2;
            }
        }
    }

    /**
     * Reports a change when the current set has several ids, or when its single id differs from
     * the last id of the previous set. For example, previous {3, 5} with current {5} gives false,
     * and current {7} gives true. An empty current or previous set gives false.
     */
    private static boolean containsNetworkChange(Set<Long> set2, Set<Long> aggregateSet)
    {
        boolean result = true;
        if(set2.isEmpty()) {
            Logger.logError("containsNetworkChange(): Empty period id set passed, returned false");
            result = false;
        } else if(set2.size() > 1) {
            result = true;
        } else {
            int setSize = aggregateSet.size();
            // Arrays give positional access. For a LinkedHashSet they follow insertion order, so
            // index setSize - 1 holds the newest id.
            Long[] set2Array = set2.toArray(new Long[set2.size()]);
            Long[] aggregateArray = aggregateSet.toArray(new Long[aggregateSet.size()]);
            if (setSize == 0) {
                result = false;
            } else if (setSize == 1) {
                result = !set2Array[0].equals(aggregateArray[0]);
            } else {
                result = !set2Array[0].equals(aggregateArray[setSize - 1]);
            }
        }
        return result;
    }

    /**
     * Create a summary looking like:
     * [Access point name]
     * [xx GHz]
     * [Access point name]
     * [xx GHz]
     *
     * @param context The context for the strings
     * @param samples A list of all samples so far (in this measurement or reference of a measurement)
     * @param periodIds A set of period ids; if it contains the period id of the first sample, that sample is skipped
     *
     * @return The summary as described above.
     */

    public static String buildSummary(Context context, List<MeasuringPeriod> samples, Set<Long> periodIds) {
        StringBuilder builder = new StringBuilder();
        Iterator<MeasuringPeriod> iterator = samples.iterator();
        // Only the first sample is tested against periodIds; later samples are listed even if
        // their ids are in the set. When periodIds is non-null, samples must not be empty, because
        // get(0) is called.
        if(periodIds != null && periodIds.contains(samples.get(0).getPeriodId())) {
            iterator.next();
        }
        while(iterator.hasNext()) {
            appendPeriod(context,builder,iterator.next());
            // A newline goes only between periods, so the result has no trailing line break. Two
            // periods give four lines.
            if(iterator.hasNext()) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Writes two lines per period. The first is the friendly name, else the device name, else a
     * generic network-change label. The second is the 5 GHz label or the other frequency label.
     */
    private static void appendPeriod(Context context, StringBuilder stringBuilder, MeasuringPeriod period) {
        if(!StringUtils.isEmpty(period.getAccessPointFriendlyName())) {
            stringBuilder.append(period.getAccessPointFriendlyName());
        } else if(!StringUtils.isEmpty(period.getAccessPointDeviceName())) {
            stringBuilder.append(period.getAccessPointDeviceName());
        } else {
            stringBuilder.append(context.getString(R.string.wifi_measure_network_change));
        }
        stringBuilder.append("\n");
        if (period.isFiveGhz()) {
            stringBuilder.append(context.getString(R.string.wifi_measure_frequency_5ghz));
        } else {
            stringBuilder.append(context.getString(R.string.wifi_measure_frequency_2ghz));
        }
    }

    /**
     * Makes one aggregate per sample, in input order. A null or empty input gives an immutable
     * empty list.
     */
    public static List<MeasuringSampleAggregate> aggregate(List<MeasuringSample> samples) {
        List<MeasuringSampleAggregate> result;
        if(samples == null || samples.isEmpty()) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<MeasuringSampleAggregate>(samples.size());
            // 0 means no period has been seen yet, so a period id of 0 never marks a change. For
            // example, ids 4, 4, 9, 9 flag only the third aggregate.
            long previousPeriodId = 0;
            for(MeasuringSample sample : samples) {
                MeasuringSampleAggregate aggregate = new MeasuringSampleAggregate(sample);
                long samplePeriodId = sample.getMeasuringPeriod().getPeriodId();
                if(previousPeriodId == 0) {
                    previousPeriodId = samplePeriodId;
                } else {
                    if(samplePeriodId != previousPeriodId) {
                        previousPeriodId = samplePeriodId;
                        aggregate.setNetworkChanged(true);
                    }
                }
                // Each aggregate holds a single sample, so its count ends at 1 when the sample has
                // a name and 0 otherwise.
                if(!StringUtils.isEmpty(sample.getName())) {
                    aggregate.incrementCount();
                }
                result.add(aggregate);
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: bandwidth, link speed,
     * count, period ids, changed flag, band flag, period flag.
     */
    protected MeasuringSampleAggregate(Parcel in) {
        this.bandwidth = in.readFloat();
        this.linkSpeed = in.readInt();
        this.sampleCount = in.readInt();
        this.periodIds = (LinkedHashSet<Long>)in.readSerializable();
        this.networkChanged = in.readByte() != 0;
        this.is5GHz = in.readByte() != 0;
        this.periodChanged = in.readByte() != 0;
        // Samples are not carried through the Parcel, so a restored object has an empty list while
        // periodIds is still filled.
        this.samples = new ArrayList<MeasuringPeriod>();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. Changing one side without
     * the other misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.bandwidth);
        dest.writeInt(this.linkSpeed);
        dest.writeInt(this.sampleCount);
        dest.writeSerializable(this.periodIds);
        dest.writeByte(this.networkChanged ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is5GHz ? (byte) 1 : (byte) 0);
        dest.writeByte(this.periodChanged ? (byte) 1 : (byte) 0);
    }

    public static final Creator<MeasuringSampleAggregate> CREATOR = new Creator<MeasuringSampleAggregate>() {
        @Override
        public MeasuringSampleAggregate createFromParcel(Parcel source) {
            return new MeasuringSampleAggregate(source);
        }

        @Override
        public MeasuringSampleAggregate[] newArray(int size) {
            return new MeasuringSampleAggregate[size];
        }
    };
}
