package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.d.a_2;
import com.raizlabs.android.dbflow.e.c_2;
import com.raizlabs.android.dbflow.e.a.a.f_2;
import com.raizlabs.android.dbflow.e.a.a.d_2;

/**
 * Typed column handles for building queries against the NetworkSubDevice table.
 */
@SuppressWarnings("unused")
public final class NetworkSubDevice_Table {

  /**
   * Delegates to getProperty, so an unknown name throws instead of returning null.
   */
  public static final a_2.a_3 PROPERTY_CONVERTER = new a_2.a_3() {

    public com.raizlabs.android.dbflow.e.a.a.c_2 fromName(String propertyName) {
      return getProperty(propertyName);
    }
  };
  public static final d_2 mId = new d_2(NetworkSubDevice.class, "mId");

  public static final f_2<String> name = new f_2<>(NetworkSubDevice.class, "name");

  public static final f_2<String> network_device_mac_a = new f_2<>(NetworkSubDevice.class, "network_device_mac_a");

  public static final d_2 frequency = new d_2(NetworkSubDevice.class, "frequency");

  public static final d_2 channel = new d_2(NetworkSubDevice.class, "channel");

  /**
   * The boolean properties map to INTEGER columns holding 1 or 0, as written by the adapter.
   */
  public static final f_2<Boolean> is_repeater = new f_2<>(NetworkSubDevice.class, "is_repeater");

  public static final f_2<Boolean> is_guest_wifi = new f_2<>(NetworkSubDevice.class, "is_guest_wifi");

  public static final f_2<Boolean> is_5ghz = new f_2<>(NetworkSubDevice.class, "is_5ghz");

  public static final f_2<Boolean> is_unknown_device = new f_2<>(NetworkSubDevice.class, "is_unknown_device");

  public static final f_2<String> ssid = new f_2<>(NetworkSubDevice.class, "ssid");

  public static final d_2 quality = new d_2(NetworkSubDevice.class, "quality");

  public static final f_2<String> maca = new f_2<>(NetworkSubDevice.class, "maca");

  public static final f_2<String> gateway_maca = new f_2<>(NetworkSubDevice.class, "gateway_maca");

  /**
   * Same order as the CREATE and INSERT column lists in the adapter.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.c_2[] getAllColumnProperties() {
    return new com.raizlabs.android.dbflow.e.a.a.c_2[]{mId, name, network_device_mac_a, frequency, channel, is_repeater, is_guest_wifi, is_5ghz, is_unknown_device, ssid, quality, maca, gateway_maca};
  }

  public static com.raizlabs.android.dbflow.e.a.a.a_2 getProperty(String columnName) {
    // The case labels carry backticks, so only names that reach the switch in that form match. Any
    // other name, including the Java field names such as mName, throws.
    columnName = c_2.c(columnName);
    switch (columnName) {
      case "`mId`": {
        return mId;
      }
      case "`name`": {
        return name;
      }
      case "`network_device_mac_a`": {
        return network_device_mac_a;
      }
      case "`frequency`": {
        return frequency;
      }
      case "`channel`": {
        return channel;
      }
      case "`is_repeater`": {
        return is_repeater;
      }
      case "`is_guest_wifi`": {
        return is_guest_wifi;
      }
      case "`is_5ghz`": {
        return is_5ghz;
      }
      case "`is_unknown_device`": {
        return is_unknown_device;
      }
      case "`ssid`": {
        return ssid;
      }
      case "`quality`": {
        return quality;
      }
      case "`maca`": {
        return maca;
      }
      case "`gateway_maca`": {
        return gateway_maca;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
