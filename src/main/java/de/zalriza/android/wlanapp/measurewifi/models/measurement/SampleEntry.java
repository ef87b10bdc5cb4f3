/*
 * Holds one measuring sample's name, signal in dBm and bandwidth for display and export. It also
 * holds the sample's position in the measurement-wide sequence and whether it ends its device
 * group. MeasurementAggregate sets both of these after construction.
 */
package de.zalriza.android.wlanapp.measurewifi.models.measurement;

import android.text.TextUtils;

import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;

public class SampleEntry {

  /**
   * -1 means no sequence number has been assigned yet.
   */
  private int sequence = -1;
  private boolean lastOfGroup;
  private int dbm;
  private float bandwidth;
  private String name;

  SampleEntry(String name, int dbm, float bandwidth) {
    setName(name);
    this.dbm = dbm;
    this.bandwidth = bandwidth;
    this.lastOfGroup = false;
  }

  SampleEntry(MeasuringSample measuringSample) {
    this(measuringSample.getName(), measuringSample.getDbm(), measuringSample.getBandwidthMbitPerSec());
  }

  public int getDbm() {
    return dbm;
  }

  public float getBandwidth() {
    return bandwidth;
  }

  public String getName() {
    return name;
  }

  /**
   * A null or empty name is stored as null, so readers only need to check for null.
   */
  public void setName(String name) {
    this.name = TextUtils.isEmpty(name) ? null : name;
  }

  public int getSequence() {
    return sequence;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  public boolean isLastOfGroup() {
    return lastOfGroup;
  }

  public void setLastOfGroup(boolean lastOfGroup) {
    this.lastOfGroup = lastOfGroup;
  }
}
