/*
 * Maps NetworkDevice objects to rows of the `NetworkDevice` SQLite table and back through the
 * ModelAdapter hooks. Writes go through bindToInsertValues or bindToInsertStatement, reads through
 * loadFromCursor, and row identity through getPrimaryConditionClause on the `maca` column alone.
 * Every column list here (the ContentValues keys, the statement bind positions, the INSERT and
 * CREATE strings and the cursor reads) must stay in the same 21-column order and naming as
 * NetworkDevice_Table. Adding or renaming a column means editing all of them together, or the
 * placeholders and values go out of step.
 */
package de.zalriza.android.wlanapp.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is used to convert the {@link NetworkDevice} into the SQLite table and back.
 */
public final class NetworkDevice_Adapter extends ModelAdapter<NetworkDevice> {

  /**
   * The holder argument is accepted but not used; only the database definition is handed to the
   * superclass.
   */
  public NetworkDevice_Adapter(DatabaseHolder holder,
                               DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NetworkDevice> getModelClass() {
    return NetworkDevice.class;
  }

  /**
   * The name is returned with backticks so it can be dropped straight into SQL text, matching the
   * quoting in the INSERT and CREATE strings below.
   */
  @Override
  public final String getTableName() {
    return "`NetworkDevice`";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return NetworkDevice_Table.getAllColumnProperties();
  }

  /**
   * Fills one ContentValues entry per column, keyed by each property's cursor key. A null String
   * field becomes an explicit SQL NULL through putNull rather than being left out, so an update
   * overwrites the old value instead of keeping it. The three boolean flags are stored as 1 or 0,
   * matching their INTEGER column type. The primitive int and long fields are put as they are, so
   * 0 is written for them, never NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
                                       NetworkDevice model) {

    // mId is a primitive and is always written; it is not the key and has no autoincrement, so the
    // row's identity comes from `maca`.
    values.put(NetworkDevice_Table.mId.getCursorKey(), model.mId);

    if ( model.mUUID != null) {
      values.put(NetworkDevice_Table.uuid.getCursorKey(),  model.mUUID);
    } else {
      values.putNull(NetworkDevice_Table.uuid.getCursorKey());
    }

    if ( model.mFriendlyName != null) {
      values.put(NetworkDevice_Table.friendly_name.getCursorKey(),  model.mFriendlyName);
    } else {
      values.putNull(NetworkDevice_Table.friendly_name.getCursorKey());
    }

    if ( model.mModelName != null) {
      values.put(NetworkDevice_Table.model_name.getCursorKey(),  model.mModelName);
    } else {
      values.putNull(NetworkDevice_Table.model_name.getCursorKey());
    }

    if ( model.mLocationUrl != null) {
      values.put(NetworkDevice_Table.location.getCursorKey(),  model.mLocationUrl);
    } else {
      values.putNull(NetworkDevice_Table.location.getCursorKey());
    }

    if ( model.mMacList != null) {
      values.put(NetworkDevice_Table.maclist.getCursorKey(),  model.mMacList);
    } else {
      values.putNull(NetworkDevice_Table.maclist.getCursorKey());
    }

    if ( model.mVersion != null) {
      values.put(NetworkDevice_Table.version.getCursorKey(),  model.mVersion);
    } else {
      values.putNull(NetworkDevice_Table.version.getCursorKey());
    }

    values.put(NetworkDevice_Table.is_avm_product.getCursorKey(), model.mIsAvmProduct ? 1 : 0);

    values.put(NetworkDevice_Table.last_update_check_timestamp.getCursorKey(), model.mLastUpdateCheckTimestamp);

    if ( model.mNewVersion != null) {
      values.put(NetworkDevice_Table.new_version.getCursorKey(),  model.mNewVersion);
    } else {
      values.putNull(NetworkDevice_Table.new_version.getCursorKey());
    }

    if ( model.mExternalIp != null) {
      values.put(NetworkDevice_Table.last_known_external_ip.getCursorKey(),  model.mExternalIp);
    } else {
      values.putNull(NetworkDevice_Table.last_known_external_ip.getCursorKey());
    }

    values.put(NetworkDevice_Table.external_ip_timestamp.getCursorKey(), model.mExternalIpTimestamp);

    values.put(NetworkDevice_Table.missing_upnp_answer_count.getCursorKey(), model.mMissingUpnpAnswerCount);

    values.put(NetworkDevice_Table.is_labor_update_available.getCursorKey(), model.mLaborUpdateAvailable ? 1 : 0);

    values.put(NetworkDevice_Table.bitrate_wan_downstream.getCursorKey(), model.mBitrateWanDownstream);

    values.put(NetworkDevice_Table.bitrate_wan_upstream.getCursorKey(), model.mBitrateWanUpstream);

    if ( model.mLinkType != null) {
      values.put(NetworkDevice_Table.link_type.getCursorKey(),  model.mLinkType);
    } else {
      values.putNull(NetworkDevice_Table.link_type.getCursorKey());
    }

    values.put(NetworkDevice_Table.is_link_up.getCursorKey(), model.mIsLinkUp ? 1 : 0);

    if ( model.mHardwareId != null) {
      values.put(NetworkDevice_Table.hardware_id.getCursorKey(),  model.mHardwareId);
    } else {
      values.putNull(NetworkDevice_Table.hardware_id.getCursorKey());
    }

    // maca and gateway_maca are read through getters rather than fields, unlike every other
    // column, so any logic in those accessors applies here too.
    if ( model.getMacA() != null) {
      values.put(NetworkDevice_Table.maca.getCursorKey(),  model.getMacA());
    } else {
      values.putNull(NetworkDevice_Table.maca.getCursorKey());
    }

    if ( model.getGatewayMacA() != null) {
      values.put(NetworkDevice_Table.gateway_maca.getCursorKey(),  model.getGatewayMacA());
    } else {
      values.putNull(NetworkDevice_Table.gateway_maca.getCursorKey());
    }
  }

  /**
   * Update values are built exactly like insert values, so an update also rewrites the primary-key
   * column `maca` from the model.
   */
  @Override
  public final void bindToContentValues(ContentValues values,
                                        NetworkDevice model) {
    bindToInsertValues(values,  model);
  }

  /**
   * Binds the 21 values to positions start+1 through start+21, in the column order of
   * getInsertStatementQuery; SQLite bind indexes are 1-based, which is why the first offset is +1.
   * Example: with start 0, mId goes to ?1, maca to ?20 and gateway_maca to ?21. A non-zero start
   * lets these values follow other parameters already bound in the same statement. Null Strings
   * are bound with bindNull, and booleans are bound as 1L or 0L.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
                                          NetworkDevice model, int start) {
    sqLiteStatement.bindLong(start + 1, model.mId);
    if ( model.mUUID != null) {
      sqLiteStatement.bindString(start + 2,  model.mUUID);
    } else {
      sqLiteStatement.bindNull(start + 2);
    }
    if ( model.mFriendlyName != null) {
      sqLiteStatement.bindString(start + 3,  model.mFriendlyName);
    } else {
      sqLiteStatement.bindNull(start + 3);
    }
    if ( model.mModelName != null) {
      sqLiteStatement.bindString(start + 4,  model.mModelName);
    } else {
      sqLiteStatement.bindNull(start + 4);
    }
    if ( model.mLocationUrl != null) {
      sqLiteStatement.bindString(start + 5,  model.mLocationUrl);
    } else {
      sqLiteStatement.bindNull(start + 5);
    }
    if ( model.mMacList != null) {
      sqLiteStatement.bindString(start + 6,  model.mMacList);
    } else {
      sqLiteStatement.bindNull(start + 6);
    }
    if ( model.mVersion != null) {
      sqLiteStatement.bindString(start + 7,  model.mVersion);
    } else {
      sqLiteStatement.bindNull(start + 7);
    }
    // Every boolean uses the same 1L/0L encoding; loadFromCursor only reads the value 1 back as
    // true, so another non-zero number would come back as false.
    sqLiteStatement.bindLong(start + 8, model.mIsAvmProduct ? 1L : 0L);
    sqLiteStatement.bindLong(start + 9, model.mLastUpdateCheckTimestamp);
    if ( model.mNewVersion != null) {
      sqLiteStatement.bindString(start + 10,  model.mNewVersion);
    } else {
      sqLiteStatement.bindNull(start + 10);
    }
    if ( model.mExternalIp != null) {
      sqLiteStatement.bindString(start + 11,  model.mExternalIp);
    } else {
      sqLiteStatement.bindNull(start + 11);
    }
    sqLiteStatement.bindLong(start + 12, model.mExternalIpTimestamp);
    sqLiteStatement.bindLong(start + 13, model.mMissingUpnpAnswerCount);
    sqLiteStatement.bindLong(start + 14, model.mLaborUpdateAvailable ? 1L : 0L);
    sqLiteStatement.bindLong(start + 15, model.mBitrateWanDownstream);
    sqLiteStatement.bindLong(start + 16, model.mBitrateWanUpstream);
    if ( model.mLinkType != null) {
      sqLiteStatement.bindString(start + 17,  model.mLinkType);
    } else {
      sqLiteStatement.bindNull(start + 17);
    }
    sqLiteStatement.bindLong(start + 18, model.mIsLinkUp ? 1L : 0L);
    if ( model.mHardwareId != null) {
      sqLiteStatement.bindString(start + 19,  model.mHardwareId);
    } else {
      sqLiteStatement.bindNull(start + 19);
    }
    if ( model.getMacA() != null) {
      sqLiteStatement.bindString(start + 20,  model.getMacA());
    } else {
      sqLiteStatement.bindNull(start + 20);
    }
    if ( model.getGatewayMacA() != null) {
      sqLiteStatement.bindString(start + 21,  model.getGatewayMacA());
    } else {
      sqLiteStatement.bindNull(start + 21);
    }
  }

  /**
   * Binds with offset 0, so placeholders 1 to 21 line up with the INSERT query.
   */
  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement,
                                    NetworkDevice model) {
    bindToInsertStatement(sqLiteStatement, model, 0);
  }

  /**
   * Lists 21 columns with 21 placeholders; the column order here fixes the meaning of each bind
   * position used in bindToInsertStatement.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `NetworkDevice`(`mId`,`uuid`,`friendly_name`,`model_name`,`location`,`maclist`,`version`,`is_avm_product`,`last_update_check_timestamp`,`new_version`,`last_known_external_ip`,`external_ip_timestamp`,`missing_upnp_answer_count`,`is_labor_update_available`,`bitrate_wan_downstream`,`bitrate_wan_upstream`,`link_type`,`is_link_up`,`hardware_id`,`maca`,`gateway_maca`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * The text is identical to the insert query, so both paths bind their values the same way.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NetworkDevice`(`mId`,`uuid`,`friendly_name`,`model_name`,`location`,`maclist`,`version`,`is_avm_product`,`last_update_check_timestamp`,`new_version`,`last_known_external_ip`,`external_ip_timestamp`,`missing_upnp_answer_count`,`is_labor_update_available`,`bitrate_wan_downstream`,`bitrate_wan_upstream`,`link_type`,`is_link_up`,`hardware_id`,`maca`,`gateway_maca`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * `maca` is the only primary key, and mId is a plain INTEGER with no uniqueness. Because of IF
   * NOT EXISTS, a table already on the device keeps its old layout when this text changes.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `NetworkDevice`(`mId` INTEGER,`uuid` TEXT,`friendly_name` TEXT,`model_name` TEXT,`location` TEXT,`maclist` TEXT,`version` TEXT,`is_avm_product` INTEGER,`last_update_check_timestamp` INTEGER,`new_version` TEXT,`last_known_external_ip` TEXT,`external_ip_timestamp` INTEGER,`missing_upnp_answer_count` INTEGER,`is_labor_update_available` INTEGER,`bitrate_wan_downstream` INTEGER,`bitrate_wan_upstream` INTEGER,`link_type` TEXT,`is_link_up` INTEGER,`hardware_id` TEXT,`maca` TEXT,`gateway_maca` TEXT, PRIMARY KEY(`maca`));";
  }

  /**
   * Looks up each column by its unquoted name. A missing column (index -1), for example because a
   * projection left it out, is treated the same as SQL NULL. Either way the field is reset to
   * null, 0 or false, so no value left over from a reused model survives. Booleans are true only
   * when the stored integer equals 1.
   */
  @Override
  public final void loadFromCursor(Cursor cursor,
                                   NetworkDevice model) {
    // mId is read with getInt while the other numeric timestamps and bitrates use getLong,
    // matching the int and long field types.
    int index_mId = cursor.getColumnIndex("mId");
    if(index_mId != -1 && !cursor.isNull(index_mId)) {
      model.mId = cursor.getInt(index_mId);
    } else {
      model.mId = 0;
    }
    int index_uuid = cursor.getColumnIndex("uuid");
    if(index_uuid != -1 && !cursor.isNull(index_uuid)) {
      model.mUUID = cursor.getString(index_uuid);
    } else {
      model.mUUID = null;
    }
    int index_friendly_name = cursor.getColumnIndex("friendly_name");
    if(index_friendly_name != -1 && !cursor.isNull(index_friendly_name)) {
      model.mFriendlyName = cursor.getString(index_friendly_name);
    } else {
      model.mFriendlyName = null;
    }
    int index_model_name = cursor.getColumnIndex("model_name");
    if(index_model_name != -1 && !cursor.isNull(index_model_name)) {
      model.mModelName = cursor.getString(index_model_name);
    } else {
      model.mModelName = null;
    }
    int index_location = cursor.getColumnIndex("location");
    if(index_location != -1 && !cursor.isNull(index_location)) {
      model.mLocationUrl = cursor.getString(index_location);
    } else {
      model.mLocationUrl = null;
    }
    int index_maclist = cursor.getColumnIndex("maclist");
    if(index_maclist != -1 && !cursor.isNull(index_maclist)) {
      model.mMacList = cursor.getString(index_maclist);
    } else {
      model.mMacList = null;
    }
    int index_version = cursor.getColumnIndex("version");
    if(index_version != -1 && !cursor.isNull(index_version)) {
      model.mVersion = cursor.getString(index_version);
    } else {
      model.mVersion = null;
    }
    int index_is_avm_product = cursor.getColumnIndex("is_avm_product");
    if(index_is_avm_product != -1 && !cursor.isNull(index_is_avm_product)) {
      model.mIsAvmProduct = cursor.getInt(index_is_avm_product) == 1;
    } else {
      model.mIsAvmProduct = false;
    }
    int index_last_update_check_timestamp = cursor.getColumnIndex("last_update_check_timestamp");
    if(index_last_update_check_timestamp != -1 && !cursor.isNull(index_last_update_check_timestamp)) {
      model.mLastUpdateCheckTimestamp = cursor.getLong(index_last_update_check_timestamp);
    } else {
      model.mLastUpdateCheckTimestamp = 0;
    }
    int index_new_version = cursor.getColumnIndex("new_version");
    if(index_new_version != -1 && !cursor.isNull(index_new_version)) {
      model.mNewVersion = cursor.getString(index_new_version);
    } else {
      model.mNewVersion = null;
    }
    int index_last_known_external_ip = cursor.getColumnIndex("last_known_external_ip");
    if(index_last_known_external_ip != -1 && !cursor.isNull(index_last_known_external_ip)) {
      model.mExternalIp = cursor.getString(index_last_known_external_ip);
    } else {
      model.mExternalIp = null;
    }
    int index_external_ip_timestamp = cursor.getColumnIndex("external_ip_timestamp");
    if(index_external_ip_timestamp != -1 && !cursor.isNull(index_external_ip_timestamp)) {
      model.mExternalIpTimestamp = cursor.getLong(index_external_ip_timestamp);
    } else {
      model.mExternalIpTimestamp = 0;
    }
    int index_missing_upnp_answer_count = cursor.getColumnIndex("missing_upnp_answer_count");
    if(index_missing_upnp_answer_count != -1 && !cursor.isNull(index_missing_upnp_answer_count)) {
      model.mMissingUpnpAnswerCount = cursor.getInt(index_missing_upnp_answer_count);
    } else {
      model.mMissingUpnpAnswerCount = 0;
    }
    int index_is_labor_update_available = cursor.getColumnIndex("is_labor_update_available");
    if(index_is_labor_update_available != -1 && !cursor.isNull(index_is_labor_update_available)) {
      model.mLaborUpdateAvailable = cursor.getInt(index_is_labor_update_available) == 1;
    } else {
      model.mLaborUpdateAvailable = false;
    }
    int index_bitrate_wan_downstream = cursor.getColumnIndex("bitrate_wan_downstream");
    if(index_bitrate_wan_downstream != -1 && !cursor.isNull(index_bitrate_wan_downstream)) {
      model.mBitrateWanDownstream = cursor.getLong(index_bitrate_wan_downstream);
    } else {
      model.mBitrateWanDownstream = 0;
    }
    int index_bitrate_wan_upstream = cursor.getColumnIndex("bitrate_wan_upstream");
    if(index_bitrate_wan_upstream != -1 && !cursor.isNull(index_bitrate_wan_upstream)) {
      model.mBitrateWanUpstream = cursor.getLong(index_bitrate_wan_upstream);
    } else {
      model.mBitrateWanUpstream = 0;
    }
    int index_link_type = cursor.getColumnIndex("link_type");
    if(index_link_type != -1 && !cursor.isNull(index_link_type)) {
      model.mLinkType = cursor.getString(index_link_type);
    } else {
      model.mLinkType = null;
    }
    int index_is_link_up = cursor.getColumnIndex("is_link_up");
    if(index_is_link_up != -1 && !cursor.isNull(index_is_link_up)) {
      model.mIsLinkUp = cursor.getInt(index_is_link_up) == 1;
    } else {
      model.mIsLinkUp = false;
    }
    int index_hardware_id = cursor.getColumnIndex("hardware_id");
    if(index_hardware_id != -1 && !cursor.isNull(index_hardware_id)) {
      model.mHardwareId = cursor.getString(index_hardware_id);
    } else {
      model.mHardwareId = null;
    }
    // maca and gateway_maca go through setters, mirroring the getters used on the write side.
    int index_maca = cursor.getColumnIndex("maca");
    if(index_maca != -1 && !cursor.isNull(index_maca)) {
      model.setMacA(cursor.getString(index_maca));
    } else {
      model.setMacA(null);
    }
    int index_gateway_maca = cursor.getColumnIndex("gateway_maca");
    if(index_gateway_maca != -1 && !cursor.isNull(index_gateway_maca)) {
      model.setGatewayMacA(cursor.getString(index_gateway_maca));
    } else {
      model.setGatewayMacA(null);
    }
  }

  /**
   * Builds a COUNT select on the table, passes it the primary-key clause from
   * getPrimaryConditionClause, and reports true when the count is above 0. Because the clause only
   * tests `maca`, two devices with the same maca are the same row to this check, whatever their
   * other fields.
   */
  @Override
  public final boolean exists(NetworkDevice model,
                              DatabaseWrapper wrapper) {
    return new Select(
    Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{

    }))
    .from(NetworkDevice.class).a(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
  }

  /**
   * The row is matched only by `maca`, in line with the PRIMARY KEY in getCreationQuery; update,
   * delete and exists all depend on this clause.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(NetworkDevice model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(NetworkDevice_Table.maca.eq(model.getMacA()));
    return clause;
  }

  @Override
  public final NetworkDevice newInstance() {
    return new NetworkDevice();
  }

  /**
   * Resolution is left to NetworkDevice_Table.getProperty, which throws IllegalArgumentException
   * for an unknown column name.
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return NetworkDevice_Table.getProperty(columnName);
  }
}
