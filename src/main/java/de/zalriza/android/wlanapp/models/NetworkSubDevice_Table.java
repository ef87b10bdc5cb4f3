/*
 * Declares one DBFlow property per column of the NetworkSubDevice table, which
 * NetworkSubDevice_Adapter uses for content keys, conditions and column lists.
 * getAllColumnProperties lists them in the adapter's insert-query order. getProperty resolves a
 * column name, quoted or not, to its property, and PROPERTY_CONVERTER exposes that lookup for
 * content-provider name resolution.
 */
package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;

@SuppressWarnings("unused")
public final class NetworkSubDevice_Table {

  /**
   * Delegates to getProperty, so an unknown name throws the same IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

    public com.raizlabs.android.dbflow.sql.language.property.IProperty fromName(String propertyName) {
      return getProperty(propertyName);
    }
  };
  public static final IntProperty mId = new IntProperty(NetworkSubDevice.class, "mId");

  public static final Property<String> name = new Property<>(NetworkSubDevice.class, "name");

  public static final Property<String> network_device_mac_a = new Property<>(NetworkSubDevice.class, "network_device_mac_a");

  public static final IntProperty frequency = new IntProperty(NetworkSubDevice.class, "frequency");

  public static final IntProperty channel = new IntProperty(NetworkSubDevice.class, "channel");

  /**
   * Typed as Boolean, while the adapter stores the value as INTEGER 0 or 1.
   */
  public static final Property<Boolean> is_repeater = new Property<>(NetworkSubDevice.class, "is_repeater");

  public static final Property<Boolean> is_guest_wifi = new Property<>(NetworkSubDevice.class, "is_guest_wifi");

  public static final Property<Boolean> is_5ghz = new Property<>(NetworkSubDevice.class, "is_5ghz");

  public static final Property<Boolean> is_unknown_device = new Property<>(NetworkSubDevice.class, "is_unknown_device");

  public static final Property<String> ssid = new Property<>(NetworkSubDevice.class, "ssid");

  public static final IntProperty quality = new IntProperty(NetworkSubDevice.class, "quality");

  /**
   * Primary-key column; the adapter's exists and getPrimaryConditionClause compare against it.
   */
  public static final Property<String> maca = new Property<>(NetworkSubDevice.class, "maca");

  public static final Property<String> gateway_maca = new Property<>(NetworkSubDevice.class, "gateway_maca");

  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, in insert-query order, so a caller can change it without
    // affecting later calls.
    return new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{mId, name, network_device_mac_a, frequency, channel, is_repeater, is_guest_wifi, is_5ghz, is_unknown_device, ssid, quality, maca, gateway_maca};
  }

  public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
    // Adds backticks when they are missing, so plain and quoted names both match the cases below.
    // For example, "ssid" and "`ssid`" both return ssid.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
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
        // Reached by any name not listed, such as the Java field name "networkDeviceMacA" instead
        // of its column name.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
