/*
 * Measures wall-clock milliseconds since the last start(); before any start it counts from the
 * epoch.
 */
package de.zalriza.android.wlanapp.utils;

public class StopWatch {
  private long startTime;

  public StopWatch() {
  }

  public void start() {
    this.startTime = System.currentTimeMillis();
  }

  public long elapsedMillis() {
    return System.currentTimeMillis() - startTime;
  }
}
