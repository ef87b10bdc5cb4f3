/*
 * Presents one MeasuringPeriod as a group for display and export, together with that period's
 * samples as SampleEntry rows. Most getters read straight through to the period, so they return
 * whatever the period object holds at call time. MeasurementAggregate fills in the downstream and
 * upstream rates and the link type from a matching network device, using the package-private
 * setters.
 */
package de.zalriza.android.wlanapp.measurewifi.models.measurement;

import android.support.v4.util.Pair;

import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

import java.util.List;

public class DeviceGroup {

  private List<SampleEntry> samples;
  private final MeasuringPeriod period;
  /**
   * MeasurementAggregate sets this flag when a measurement has exactly one period.
   */
  private boolean lastGroup = false;
  private long downstreamMbps;
  private long upstreamMbps;
  /**
   * Starts empty, and setLinkType maps null to empty, so getLinkType never returns null.
   */
  private String linkType = "";

  DeviceGroup(MeasuringPeriod period, List<SampleEntry> samples) {
    this.samples = samples;
    this.period = period;
  }

  public String getDeviceName() {
    return period.getSsid();
  }

  public String getMacAddress() {
    return period.getBssid();
  }

  public String getHostName() {
    return period.getName();
  }

  public String getDeviceModel() {
    return period.getChannel();
  }

  /**
   * There is no clamping, so the result is negative if the period's end timestamp is earlier than
   * its start.
   */
  public long getDurationMs() {
    return period.getTimestampEnd() - period.getTimestampStart();
  }

  public List<SampleEntry> getSamples() {
    return samples;
  }

  void setSamples(List<SampleEntry> samples) {
    this.samples = samples;
  }

  public float getBandwidthAvg() {
    return period.getAverageBandwidth();
  }

  public float getBandwidthMax() {
    return period.getMaxBandwidth();
  }

  public float getBandwidthMin() {
    return period.getMinBandwidth();
  }

  public float getSignalAvg() {
    return period.getAverageDbm();
  }

  public float getSignalMax() {
    return period.getMaxDbm();
  }

  public float getSignalMin() {
    return period.getMinDbm();
  }

  /**
   * Returns the period's minimum link speed; getLinkSpeedMax returns the maximum.
   */
  public int getLinkSpeed() {
    return period.getMinLinkSpeed();
  }

  public int getLinkSpeedMax() {
    return period.getMaxLinkSpeed();
  }

  public float getAverageLinkSpeed() {
    return period.getAverageLinkSpeed();
  }

  public long getStartTime() {
    return period.getTimestampStart();
  }

  public boolean isFiveGhz() {
    return period.isFiveGhz();
  }

  public String getLabel() {
    return period.getAccessPointDeviceName();
  }

  public void setLastGroup(boolean lastGroup) {
    this.lastGroup = lastGroup;
  }

  public boolean isLastGroup() {
    return lastGroup;
  }

  /**
   * True when either rate is at least 1 after rounding; both rates stay 0 when setBitrates got no
   * tuple.
   */
  public boolean hasBitrates() {
    return downstreamMbps > 0 || upstreamMbps > 0;
  }

  public long getDownstreamMbps() {
    return downstreamMbps;
  }

  public long getUpstreamMbps() {
    return upstreamMbps;
  }

  /**
   * Divides each rate by one million and rounds to the nearest whole Mbps: 16,400,000 becomes 16.4
   * and then 16, and 500,000 becomes 0.5 and then 1. A null tuple leaves the earlier values, which
   * are 0 by default.
   */
  void setBitrates(Pair<Long, Long> bitRatesTuple) {
    if (bitRatesTuple!=null) {
      // Show in Mbps.
      double downstream = bitRatesTuple.first / 1E06;
      double upstream = bitRatesTuple.second / 1E06;
      this.downstreamMbps = Math.round(downstream);
      this.upstreamMbps = Math.round(upstream);
    }
  }

  void setLinkType(String linkType) {
    this.linkType = linkType == null ? "" : linkType;
  }

  public String getLinkType() {
    return linkType;
  }
}
