/*
 * Maps NetworkSubDevice objects to rows of the NetworkSubDevice SQLite table for DBFlow, using the
 * column properties from NetworkSubDevice_Table. Writing goes through bindToInsertValues or
 * bindToInsertStatement, which fill the same thirteen columns in insert-query order, storing
 * booleans as 0 or 1 and null strings as SQL NULL. Reading goes through loadFromCursor, which
 * looks up each column by name and falls back to 0, false or null when a column is missing or
 * NULL. Rows are identified by the maca column, which both exists and getPrimaryConditionClause
 * use.
 */
package de.zalriza.android.wlanapp.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

@SuppressWarnings("unused")
public final class NetworkSubDevice_Adapter extends ModelAdapter<NetworkSubDevice> {

  /**
   * The holder argument is ignored; only the database definition reaches the superclass.
   */
  public NetworkSubDevice_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NetworkSubDevice> getModelClass() {
    return NetworkSubDevice.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted so the name can be placed into SQL text as it stands.
    return "`NetworkSubDevice`";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return NetworkSubDevice_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NetworkSubDevice model) {
    // Keys come from the table properties, so they match the column names in getCreationQuery.
    values.put(NetworkSubDevice_Table.mId.getCursorKey(), model.mId);
    if (model.mName != null) {
      values.put(NetworkSubDevice_Table.name.getCursorKey(), model.mName);
    } else {
      values.putNull(NetworkSubDevice_Table.name.getCursorKey());
    }
    // The setter never leaves this value null once it has been called, so the NULL branch only
    // applies to a model whose parent MAC was never set.
    if (model.getNetworkDeviceMacA() != null) {
      values.put(NetworkSubDevice_Table.network_device_mac_a.getCursorKey(), model.getNetworkDeviceMacA());
    } else {
      values.putNull(NetworkSubDevice_Table.network_device_mac_a.getCursorKey());
    }
    values.put(NetworkSubDevice_Table.frequency.getCursorKey(), model.mFrequency);
    values.put(NetworkSubDevice_Table.channel.getCursorKey(), model.mChannel);
    // Booleans become 1 or 0 here, and loadFromCursor turns them back with == 1.
    values.put(NetworkSubDevice_Table.is_repeater.getCursorKey(), model.mIsRepeater ? 1 : 0);
    values.put(NetworkSubDevice_Table.is_guest_wifi.getCursorKey(), model.mIsGuest ? 1 : 0);
    values.put(NetworkSubDevice_Table.is_5ghz.getCursorKey(), model.mIs5Ghz ? 1 : 0);
    values.put(NetworkSubDevice_Table.is_unknown_device.getCursorKey(), model.mIsUnknown ? 1 : 0);
    if (model.mSsid != null) {
      values.put(NetworkSubDevice_Table.ssid.getCursorKey(), model.mSsid);
    } else {
      values.putNull(NetworkSubDevice_Table.ssid.getCursorKey());
    }
    values.put(NetworkSubDevice_Table.quality.getCursorKey(), model.quality);
    if (model.getMacA() != null) {
      values.put(NetworkSubDevice_Table.maca.getCursorKey(), model.getMacA());
    } else {
      values.putNull(NetworkSubDevice_Table.maca.getCursorKey());
    }
    if (model.getGatewayMacA() != null) {
      values.put(NetworkSubDevice_Table.gateway_maca.getCursorKey(), model.getGatewayMacA());
    } else {
      values.putNull(NetworkSubDevice_Table.gateway_maca.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, NetworkSubDevice model) {
    // Inserts and updates share one mapping, so every column, including the primary key maca, is
    // written in both cases.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NetworkSubDevice model, int start) {
    // Position n + start is the nth placeholder of the insert query. With start 0, mId binds to 1
    // and gateway_maca to 13. Reordering the columns in the query needs the same change here.
    statement.bindLong(1 + start, model.mId);
    if (model.mName != null) {
      statement.bindString(2 + start, model.mName);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.getNetworkDeviceMacA() != null) {
      statement.bindString(3 + start, model.getNetworkDeviceMacA());
    } else {
      statement.bindNull(3 + start);
    }
    statement.bindLong(4 + start, model.mFrequency);
    statement.bindLong(5 + start, model.mChannel);
    // Booleans are bound as 1L or 0L to match the INTEGER columns.
    statement.bindLong(6 + start, model.mIsRepeater ? 1L : 0L);
    statement.bindLong(7 + start, model.mIsGuest ? 1L : 0L);
    statement.bindLong(8 + start, model.mIs5Ghz ? 1L : 0L);
    statement.bindLong(9 + start, model.mIsUnknown ? 1L : 0L);
    if (model.mSsid != null) {
      statement.bindString(10 + start, model.mSsid);
    } else {
      statement.bindNull(10 + start);
    }
    statement.bindLong(11 + start, model.quality);
    if (model.getMacA() != null) {
      statement.bindString(12 + start, model.getMacA());
    } else {
      statement.bindNull(12 + start);
    }
    if (model.getGatewayMacA() != null) {
      statement.bindString(13 + start, model.getGatewayMacA());
    } else {
      statement.bindNull(13 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, NetworkSubDevice model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here fixes the positions used by bindToInsertStatement.
    return "INSERT INTO `NetworkSubDevice`(`mId`,`name`,`network_device_mac_a`,`frequency`,`channel`,`is_repeater`,`is_guest_wifi`,`is_5ghz`,`is_unknown_device`,`ssid`,`quality`,`maca`,`gateway_maca`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same text as getInsertStatementQuery, so both depend on one binding order.
    return "INSERT INTO `NetworkSubDevice`(`mId`,`name`,`network_device_mac_a`,`frequency`,`channel`,`is_repeater`,`is_guest_wifi`,`is_5ghz`,`is_unknown_device`,`ssid`,`quality`,`maca`,`gateway_maca`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // maca is the primary key, so rows are told apart by MAC and not by mId, which is a plain
    // INTEGER column. IF NOT EXISTS leaves an existing table untouched.
    return "CREATE TABLE IF NOT EXISTS `NetworkSubDevice`(`mId` INTEGER,`name` TEXT,`network_device_mac_a` TEXT,`frequency` INTEGER,`channel` INTEGER,`is_repeater` INTEGER,`is_guest_wifi` INTEGER,`is_5ghz` INTEGER,`is_unknown_device` INTEGER,`ssid` TEXT,`quality` INTEGER,`maca` TEXT,`gateway_maca` TEXT, PRIMARY KEY(`maca`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, NetworkSubDevice model) {
    // getColumnIndex returns -1 for a column the cursor lacks, for example when a query selects
    // only some columns. Such columns, like NULL ones, get the field default.
    int index_mId = cursor.getColumnIndex("mId");
    if (index_mId != -1 && !cursor.isNull(index_mId)) {
      model.mId = cursor.getInt(index_mId);
    } else {
      model.mId = 0;
    }

    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.mName = cursor.getString(index_name);
    } else {
      model.mName =  null;
    }

    int index_networkDeviceMacA = cursor.getColumnIndex("network_device_mac_a");
    if (index_networkDeviceMacA != -1 && !cursor.isNull(index_networkDeviceMacA)) {
      // Loading through the setter upper-cases the MAC, and a NULL column becomes an empty string
      // rather than null.
      model.setNetworkDeviceMacA(cursor.getString(index_networkDeviceMacA));
    } else {
      model.setNetworkDeviceMacA(null);
    }

    int index_frequency = cursor.getColumnIndex("frequency");
    if (index_frequency != -1 && !cursor.isNull(index_frequency)) {
      model.mFrequency = cursor.getInt(index_frequency);
    } else {
      model.mFrequency = 0;
    }

    int index_channel = cursor.getColumnIndex("channel");
    if (index_channel != -1 && !cursor.isNull(index_channel)) {
      model.mChannel = cursor.getInt(index_channel);
    } else {
      model.mChannel = 0;
    }

    int index_is_repeater = cursor.getColumnIndex("is_repeater");
    if (index_is_repeater != -1 && !cursor.isNull(index_is_repeater)) {
      // Only 1 reads as true; 0 or any other stored number gives false.
      model.mIsRepeater = cursor.getInt(index_is_repeater) == 1;
    } else {
      model.mIsRepeater = false;
    }

    int index_is_guest_wifi = cursor.getColumnIndex("is_guest_wifi");
    if (index_is_guest_wifi != -1 && !cursor.isNull(index_is_guest_wifi)) {
      model.mIsGuest = cursor.getInt(index_is_guest_wifi) == 1;
    } else {
      model.mIsGuest = false;
    }

    int index_is_5ghz = cursor.getColumnIndex("is_5ghz");
    if (index_is_5ghz != -1 && !cursor.isNull(index_is_5ghz)) {
      model.mIs5Ghz = cursor.getInt(index_is_5ghz) == 1;
    } else {
      model.mIs5Ghz = false;
    }

    int index_is_unknown_device = cursor.getColumnIndex("is_unknown_device");
    if (index_is_unknown_device != -1 && !cursor.isNull(index_is_unknown_device)) {
      model.mIsUnknown = cursor.getInt(index_is_unknown_device) == 1;
    } else {
      model.mIsUnknown = false;
    }

    int index_ssid = cursor.getColumnIndex("ssid");
    if (index_ssid != -1 && !cursor.isNull(index_ssid)) {
      model.mSsid = cursor.getString(index_ssid);
    } else {
      model.mSsid =  null;
    }

    int index_quality = cursor.getColumnIndex("quality");
    if (index_quality != -1 && !cursor.isNull(index_quality)) {
      model.quality = cursor.getInt(index_quality);
    } else {
      model.quality = 0;
    }

    int index_macA = cursor.getColumnIndex("maca");
    if (index_macA != -1 && !cursor.isNull(index_macA)) {
      // Uses the inherited setter, so the base class decides how the loaded value is stored.
      model.setMacA(cursor.getString(index_macA));
    } else {
      model.setMacA(null);
    }

    int index_gatewayMacA = cursor.getColumnIndex("gateway_maca");
    if (index_gatewayMacA != -1 && !cursor.isNull(index_gatewayMacA)) {
      model.setGatewayMacA(cursor.getString(index_gatewayMacA));
    } else {
      model.setGatewayMacA(null);
    }
  }

  @Override
  public final boolean exists(NetworkSubDevice model, DatabaseWrapper wrapper) {
    // Counts rows whose maca equals the model's MAC; any count above zero means the row exists.
    return new Select(Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])).from(NetworkSubDevice.class).a(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(NetworkSubDevice model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Matches on maca alone, the only primary-key column, so queries built from this clause target
    // the row with the model's MAC.
    clause.and(NetworkSubDevice_Table.maca.eq(model.getMacA()));
    return clause;
  }

  @Override
  public final NetworkSubDevice newInstance() {
    return new NetworkSubDevice();
  }

  @Override
  public final BaseProperty getProperty(String fieldOrigin) {
    // Delegates to the table class, which throws for an unknown column name.
    return NetworkSubDevice_Table.getProperty(fieldOrigin);
  }
}
