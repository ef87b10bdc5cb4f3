/*
 * Holds one typed property per column of the `NetworkDevice` table, so queries and the adapter can
 * refer to columns without raw strings. getAllColumnProperties lists them in table order, and
 * getProperty maps a column name, quoted or not, back to its property. PROPERTY_CONVERTER exposes
 * the same name lookup to content-provider code.
 */
package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of the {@link NetworkDevice} table.
 */
public final class NetworkDevice_Table {

  /**
   * Delegates to getProperty, so an unknown name here also ends in IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return getProperty(propertyName);
    }
  };

  /**
   * mId is an IntProperty, matching its int field and the getInt read in the adapter.
   */
  public static final IntProperty mId = new IntProperty(NetworkDevice.class, "mId");
  public static final Property<String> uuid = new Property<String>(NetworkDevice.class, "uuid");
  public static final Property<String> friendly_name = new Property<String>(NetworkDevice.class, "friendly_name");
  public static final Property<String> model_name = new Property<String>(NetworkDevice.class, "model_name");
  public static final Property<String> location = new Property<String>(NetworkDevice.class, "location");
  public static final Property<String> maclist = new Property<String>(NetworkDevice.class, "maclist");
  public static final Property<String> version = new Property<String>(NetworkDevice.class, "version");
  /**
   * The Boolean properties point to INTEGER columns that hold 1 or 0, so values given in
   * conditions on these columns must follow that encoding.
   */
  public static final Property<Boolean> is_avm_product = new Property<Boolean>(NetworkDevice.class, "is_avm_product");
  /**
   * Timestamp and bitrate columns use LongProperty because their fields are long and they are read
   * with getLong.
   */
  public static final LongProperty last_update_check_timestamp = new LongProperty(NetworkDevice.class, "last_update_check_timestamp");
  public static final Property<String> new_version = new Property<String>(NetworkDevice.class, "new_version");
  public static final Property<String> last_known_external_ip = new Property<String>(NetworkDevice.class, "last_known_external_ip");
  public static final LongProperty external_ip_timestamp = new LongProperty(NetworkDevice.class, "external_ip_timestamp");
  public static final IntProperty missing_upnp_answer_count = new IntProperty(NetworkDevice.class, "missing_upnp_answer_count");
  public static final Property<Boolean> is_labor_update_available = new Property<Boolean>(NetworkDevice.class, "is_labor_update_available");
  public static final LongProperty bitrate_wan_downstream = new LongProperty(NetworkDevice.class, "bitrate_wan_downstream");
  public static final LongProperty bitrate_wan_upstream = new LongProperty(NetworkDevice.class, "bitrate_wan_upstream");
  public static final Property<String> link_type = new Property<String>(NetworkDevice.class, "link_type");
  public static final Property<Boolean> is_link_up = new Property<Boolean>(NetworkDevice.class, "is_link_up");
  public static final Property<String> hardware_id = new Property<String>(NetworkDevice.class, "hardware_id");
  /**
   * maca is the primary-key column; the adapter's primary condition clause and exists check are
   * built on this property.
   */
  public static final Property<String> maca = new Property<String>(NetworkDevice.class, "maca");
  public static final Property<String> gateway_maca = new Property<String>(NetworkDevice.class, "gateway_maca");

  /**
   * Returns a new array on each call, so callers may change it without affecting others. The order
   * matches the adapter's INSERT column order and bind positions.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{
        mId,
        uuid,
        friendly_name,
        model_name,
        location,
        maclist,
        version,
        is_avm_product,
        last_update_check_timestamp,
        new_version,
        last_known_external_ip,
        external_ip_timestamp,
        missing_upnp_answer_count,
        is_labor_update_available,
        bitrate_wan_downstream,
        bitrate_wan_upstream,
        link_type,
        is_link_up,
        hardware_id,
        maca,
        gateway_maca};
  }

  /**
   * The cases compare backtick-quoted names, so the input first passes through quoteIfNeeded. That
   * way, for example, both "maca" and "`maca`" reach the "`maca`" case. Matching is exact and
   * case-sensitive, and any name not listed falls through to the IllegalArgumentException.
   */
  public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
    String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`mId`": {
        return mId;
      }
      case "`uuid`": {
        return uuid;
      }
      case "`friendly_name`": {
        return friendly_name;
      }
      case "`model_name`": {
        return model_name;
      }
      case "`location`": {
        return location;
      }
      case "`maclist`": {
        return maclist;
      }
      case "`version`": {
        return version;
      }
      case "`is_avm_product`": {
        return is_avm_product;
      }
      case "`last_update_check_timestamp`": {
        return last_update_check_timestamp;
      }
      case "`new_version`": {
        return new_version;
      }
      case "`last_known_external_ip`": {
        return last_known_external_ip;
      }
      case "`external_ip_timestamp`": {
        return external_ip_timestamp;
      }
      case "`missing_upnp_answer_count`": {
        return missing_upnp_answer_count;
      }
      case "`is_labor_update_available`": {
        return is_labor_update_available;
      }
      case "`bitrate_wan_downstream`": {
        return bitrate_wan_downstream;
      }
      case "`bitrate_wan_upstream`": {
        return bitrate_wan_upstream;
      }
      case "`link_type`": {
        return link_type;
      }
      case "`is_link_up`": {
        return is_link_up;
      }
      case "`hardware_id`": {
        return hardware_id;
      }
      case "`maca`": {
        return maca;
      }
      case "`gateway_maca`": {
        return gateway_maca;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
