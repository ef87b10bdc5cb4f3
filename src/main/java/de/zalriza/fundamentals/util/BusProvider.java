package de.zalriza.fundamentals.util;

/**
 * Provider for Event Bus.
 *
 */
public class BusProvider {
  private static com.squareup.otto.Bus bus;

  /**
   * Provides Event Bus.
   *
   * @return Bus
   */
  public static synchronized com.squareup.otto.Bus getBus() {
    // Created on the first call and reused afterwards, so all callers share one bus.
    if(bus == null) {
      bus = new com.squareup.otto.Bus(com.squareup.otto.ThreadEnforcer.ANY);
    }
    return bus;
  }
}
