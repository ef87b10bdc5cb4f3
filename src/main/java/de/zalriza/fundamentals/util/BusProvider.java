package de.zalriza.fundamentals.util;

/**
 * Provider for Event Bus.
 *
 */
public class BusProvider {
  private static com.f.b.b_2 bus;

  /**
   * Provides Event Bus.
   *
   * @return Bus
   */
  public static com.f.b.b_2 getBus() {
    // Created on the first call and reused afterwards, so all callers share one bus.
    if(bus == null) {
      bus = new com.f.b.b_2(com.f.b.i.a);
    }
    return bus;
  }
}
