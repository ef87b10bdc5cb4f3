/*
 * Models one measurement sample as a DBFlow row: bandwidth in Mbit/s, dBm, link speed, a
 * disconnected flag and an optional name, stamped with the epoch-millisecond time at construction.
 * The owning MeasuringPeriod is held as a ForeignKeyContainer, which the setter builds from a
 * model and the getter turns back into one with toModel.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Calendar;

public class MeasuringSample extends com.raizlabs.android.dbflow.structure.BaseModel
{
    long id;

    /**
     * Null until setMeasuringPeriod runs, so calling getMeasuringPeriod on a fresh sample throws
     * NullPointerException.
     */
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<MeasuringPeriod> measuringPeriod;

    String name;
    long timestamp;

    float bandwidthMbitPerSec;
    int dbm;
    int linkSpeed;

    boolean disconnected;

    /**
     * Stamps only the creation time; the measured values keep their Java defaults of 0 and false.
     */
    public MeasuringSample()
    {
        timestamp = Calendar.getInstance().getTimeInMillis();
    }
    /**
     * Calls super() instead of this(), so it sets the timestamp itself. Both constructors stamp
     * the moment of construction, not of saving.
     */
    public MeasuringSample(float bandwidthMbitPerSec, int dbm, int linkSpeed, boolean disconnected)
    {
        super();
        this.bandwidthMbitPerSec = bandwidthMbitPerSec;
        this.dbm = dbm;
        this.linkSpeed = linkSpeed;
        this.disconnected = disconnected;
        timestamp = Calendar.getInstance().getTimeInMillis();
    }


    public MeasuringPeriod getMeasuringPeriod()
    {
        return this.measuringPeriod.toModel();
    }
    public void setMeasuringPeriod(MeasuringPeriod measuringPeriod)
    {
        // Converts the model into a container through DBFlow's adapter for MeasuringPeriod.
        this.measuringPeriod = FlowManager.getContainerAdapter(MeasuringPeriod.class).toForeignKeyContainer(measuringPeriod);
    }

    public String getName()
    {
        return this.name;
    }
    public void setName(String name)
    {
        this.name = name;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public float getBandwidthMbitPerSec()
    {
        return bandwidthMbitPerSec;
    }

    public int getDbm()
    {
        return dbm;
    }

    public boolean isDisconnected()
    {
        return disconnected;
    }

    @Override
    public String toString() {
        // Prints the container object itself, so building the string never calls toModel.
        return "MeasuringSample{" +
                "mId=" + id +
                ", mMeasuringPeriod=" + measuringPeriod +
                ", mName='" + name + '\'' +
                ", mTimestamp=" + timestamp +
                ", mBandwidthMbitPerSec=" + bandwidthMbitPerSec +
                ", mDbm=" + dbm +
                ", mDisconnected=" + disconnected +
                '}';
    }
}
