package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.d.a_2;
import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.e.a.a.d_2;
import com.raizlabs.android.dbflow.e.a.a.e_2;
import com.raizlabs.android.dbflow.e.a.a.f_2;

/**
 * Column properties of the {@link NetworkDevice} table.
 */
public final class NetworkDevice_Table {

  /**
   * Property names are resolved through getProperty, so an unknown name throws the same
   * IllegalArgumentException.
   */
  public static final a_2.a_3 PROPERTY_CONVERTER = new a_2.a_3() {
    @Override
    public c_2 fromName(String propertyName) {
      return getProperty(propertyName);
    }
  };

  /**
   * Each constant's name string must equal a column name in the adapter's creation and insert
   * queries.
   */
  public static final d_2 mId = new d_2(NetworkDevice.class, "mId");
  public static final f_2<String> uuid = new f_2<String>(NetworkDevice.class, "uuid");
  public static final f_2<String> friendly_name = new f_2<String>(NetworkDevice.class, "friendly_name");
  public static final f_2<String> model_name = new f_2<String>(NetworkDevice.class, "model_name");
  public static final f_2<String> location = new f_2<String>(NetworkDevice.class, "location");
  public static final f_2<String> maclist = new f_2<String>(NetworkDevice.class, "maclist");
  public static final f_2<String> version = new f_2<String>(NetworkDevice.class, "version");
  /**
   * Declared Boolean, but the adapter stores these columns as INTEGER 1 or 0.
   */
  public static final f_2<Boolean> is_avm_product = new f_2<Boolean>(NetworkDevice.class, "is_avm_product");
  public static final e_2 last_update_check_timestamp = new e_2(NetworkDevice.class, "last_update_check_timestamp");
  public static final f_2<String> new_version = new f_2<String>(NetworkDevice.class, "new_version");
  public static final f_2<String> last_known_external_ip = new f_2<String>(NetworkDevice.class, "last_known_external_ip");
  public static final e_2 external_ip_timestamp = new e_2(NetworkDevice.class, "external_ip_timestamp");
  public static final d_2 missing_upnp_answer_count = new d_2(NetworkDevice.class, "missing_upnp_answer_count");
  public static final f_2<Boolean> is_labor_update_available = new f_2<Boolean>(NetworkDevice.class, "is_labor_update_available");
  public static final e_2 bitrate_wan_downstream = new e_2(NetworkDevice.class, "bitrate_wan_downstream");
  public static final e_2 bitrate_wan_upstream = new e_2(NetworkDevice.class, "bitrate_wan_upstream");
  public static final f_2<String> link_type = new f_2<String>(NetworkDevice.class, "link_type");
  public static final f_2<Boolean> is_link_up = new f_2<Boolean>(NetworkDevice.class, "is_link_up");
  public static final f_2<String> hardware_id = new f_2<String>(NetworkDevice.class, "hardware_id");
  /**
   * maca is the table's primary key and the only column used in the adapter's primary condition.
   */
  public static final f_2<String> maca = new f_2<String>(NetworkDevice.class, "maca");
  public static final f_2<String> gateway_maca = new f_2<String>(NetworkDevice.class, "gateway_maca");

  /**
   * A new array is built on each call. Its order matches the insert column list and the adapter's
   * bind slots.
   */
  public static final c_2[] getAllColumnProperties() {
    return new c_2[]{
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

  public static com.raizlabs.android.dbflow.e.a.a.a_2 getProperty(String columnName) {
    // The name goes through this helper before matching. Every case below is backquoted, so the
    // lookup depends on the helper producing that form.
    String name = com.raizlabs.android.dbflow.e.c_2.c(columnName);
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
      // An unknown name throws instead of returning null. A new column needs its own case here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
