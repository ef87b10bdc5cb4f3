/*
 * Static query and persistence helpers over the WlanDatabase tables for network devices,
 * sub-devices, connection history, box infos and Wi-Fi measurements. Synchronous methods build
 * DBFlow queries and return the results directly. The observe and delete methods run
 * asynchronously and either report through the given callback or just return. Box info credentials
 * are decrypted after loading and encrypted on a copy before saving, with a save without
 * credentials as the fallback. Measurement reads first resolve a measurement to its measuring
 * period ids and count the samples in those periods. They then either page through the samples
 * with raw SQL aggregates or select a window of the newest raw samples.
 */
package de.zalriza.android.wlanapp.database;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import de.zalriza.android.crypto.CipherUtils;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.MeasurementProperties;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriodColumns;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleProperties;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.models.BoxInfo_Table;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry_Table;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkDevice_Table;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice_Table;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprint;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class WlanDataAccess extends ModelPersister
{
	/**
	 * Only the debug log in deleteMeasurement uses this tag; saveBoxInfo logs under the simple
	 * class name instead.
	 */
	private static final String logTag = WlanDataAccess.class.getName();

	/*
		Network Devices
	 */

	public static List<NetworkDevice> getDevicesByGatewayMac(String gatewayMacAddress)
	{
		// The gateway MAC column must equal the argument exactly; the argument is not changed to
		// upper or lower case.
		return SQLite.select(new IProperty[0]).from(NetworkDevice.class).a(
				NetworkDevice_Table.gateway_maca.is(gatewayMacAddress)).queryList();
	}

	public static List<NetworkDevice> getAllDevices()
	{
		// where() with no conditions adds no filter, so every stored device is returned.
		return SQLite.select(new IProperty[0]).from(NetworkDevice.class).where().queryList();
	}

	public static long countDevicesByGatewayMac(String gatewayMacAddress)
	{
		// Uses the same filter as getDevicesByGatewayMac but counts the rows instead of loading
		// them.
		return SQLite.selectCountOf().from(NetworkDevice.class).a(
				NetworkDevice_Table.gateway_maca.is(gatewayMacAddress)).count();
	}

	public static Map<String, NetworkDevice> getDevicesMapByGatewayMac(String gatewayMacAddress)
	{
		List<NetworkDevice> devicesList = getDevicesByGatewayMac(gatewayMacAddress);
		// Keyed by each device's mUUID; if two devices share a UUID, the one later in the query
		// result replaces the earlier one.
		Map<String, NetworkDevice> devicesMap = new HashMap<>();
		for (NetworkDevice entry : devicesList) {
			devicesMap.put(entry.mUUID, entry);
		}
		return devicesMap;
	}

	public static void observeDevicesByGatewayMac(String gatewayMac, QueryTransaction.QueryResultListCallback<NetworkDevice> observer)
	{
		// Runs asynchronously, so this method returns before the query has run and the observer
		// receives the list later through the callback.
		SQLite.select(new IProperty[0]).from(NetworkDevice.class).a(
				NetworkDevice_Table.gateway_maca.is(gatewayMac)).async().queryListResultCallback(observer).execute();
	}

	public static void observeGatewayDevicesBySubDeviceMac(String maca, final QueryTransaction.QueryResultListCallback<NetworkDevice> observer)
	{
		// Chains two async queries: first the sub-device by its MAC, upper-cased with Locale.US,
		// then all devices under that sub-device's gateway MAC. A null maca throws before either
		// query starts.
		SQLite.select(new IProperty[0]).from(NetworkSubDevice.class).a(
				NetworkSubDevice_Table.maca.is(maca.toUpperCase(Locale.US))).async()
		 .querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<NetworkSubDevice>()
		 {
			 @Override
			 public void onSingleQueryResult(QueryTransaction wrapper, NetworkSubDevice item)
			 {
				 // When no sub-device matches, the second query is never issued and the observer
				 // is never called.
				 if (item != null) {
					 SQLite.select(new IProperty[0]).from(NetworkDevice.class).a(
							 NetworkDevice_Table.gateway_maca.is(item.getGatewayMacA())).async().queryListResultCallback(observer).execute();
				 }
			 }
		 }).execute();
	}

	public static NetworkDevice getDeviceByMac(String macA)
	{
		// querySingle yields null when no device has this MAC.
		NetworkDevice result = SQLite.select(new IProperty[0]).from(NetworkDevice.class).a(
				NetworkDevice_Table.maca.is(macA)).querySingle();
		return result;
	}

	public static String getFriendlyNameByMac(String macA)
	{
		// Only the friendly_name column is selected, so the returned model carries just that
		// field; the result is null when no device has this MAC.
		NetworkDevice result = SQLite.select(NetworkDevice_Table.friendly_name).from(NetworkDevice.class).a(
				NetworkDevice_Table.maca.is(macA)).querySingle();
		if (result == null) {
			return null;
		} else {
			return result.mFriendlyName;
		}
	}

	public static NetworkDevice getDeviceByUuid(String uuid)
	{
		NetworkDevice result = SQLite.select(new IProperty[0]).from(NetworkDevice.class).a(
				NetworkDevice_Table.uuid.is(uuid)).querySingle();
		return result;
	}

	public static NetworkSubDevice getSubDeviceByMac(String macA)
	{
		NetworkSubDevice result = SQLite.select(new IProperty[0]).from(NetworkSubDevice.class).a(
				NetworkSubDevice_Table.maca.is(macA)).querySingle();
		return result;
	}

	public static void observeSubDeviceByMac(String macA, QueryTransaction.QueryResultSingleCallback<NetworkSubDevice> observer)
	{
		// Unlike observeGatewayDevicesBySubDeviceMac, this matches the MAC as given and does not
		// upper-case it.
		SQLite.select(new IProperty[0]).from(NetworkSubDevice.class).a(
				NetworkSubDevice_Table.maca.is(macA)).async().querySingleResultCallback(observer).execute();
	}

	public static List<NetworkSubDevice> getSubDevicesByGatewayMac(String gatewayMacAddress)
	{
		return SQLite.select(new IProperty[0]).from(NetworkSubDevice.class).a(
				NetworkSubDevice_Table.gateway_maca.is(gatewayMacAddress)).queryList();
	}

	public static List<NetworkSubDevice> getSubDevicesByNetworkDeviceMac(String macA)
	{
		// Matches on the sub-device's network_device_mac_a column, not on its gateway MAC.
		return SQLite.select(new IProperty[0]).from(NetworkSubDevice.class).a(
				NetworkSubDevice_Table.network_device_mac_a.is(macA)).queryList();
	}

	public static void observeAllSubDevices(QueryTransaction.QueryResultListCallback<NetworkSubDevice> observer)
	{
		SQLite.select(new IProperty[0]).from(NetworkSubDevice.class).async().queryListResultCallback(observer).execute();
	}


	/*
		Connection History
	 */

	public static List<ConnectionHistoryEntry> getConnectionHistory()
	{
		// ascending is true, so the oldest entry comes first.
		return SQLite.select(new IProperty[0]).from(ConnectionHistoryEntry.class).orderBy(ConnectionHistoryEntry_Table.date, true).queryList();
	}


	/*
		Box Infos
	 */

	public static BoxInfo getBoxInfoByUdn(String udn)
	{
		// Credentials are stored encrypted, so the row is decrypted right after loading; a missing
		// row returns null and decrypt is not called.
		BoxInfo result = SQLite.select(new IProperty[0]).from(BoxInfo.class).a(BoxInfo_Table.mUdn.is(udn)).querySingle();
		if (result != null) {
			//Decrypt credentials
			result.decrypt();
		}
		return result;
	}

	public static List<BoxInfo> getBoxInfosByGateway(String gatewayMacAddress)
	{
		List<BoxInfo> boxInfoList = SQLite.select(new IProperty[0]).from(BoxInfo.class).a(BoxInfo_Table.gateway.is(gatewayMacAddress)).queryList();
		// Each loaded row is decrypted in place before the list is returned.
		for (BoxInfo boxInfo : boxInfoList) {
			if (boxInfo != null) {
				//Decrypt credentials
				boxInfo.decrypt();
			}
		}
		return boxInfoList;
	}

	public static void saveBoxInfo(BoxInfo boxInfo)
	{
		//New CertificateFingerprint but with existing database row ID
		CertificateFingerprint oldFingerprint = boxInfo.getCertificateFingerprint();
		// Copies the fingerprint and carries over its rowId, so the copy keeps the stored row
		// identity of the original.
		CertificateFingerprint newFingerprint =
			new CertificateFingerprint(oldFingerprint.getCertificateFingerprint(), oldFingerprint.getPublicKeyFingerprint());
		newFingerprint.rowId = oldFingerprint.rowId;

		// encrypt is called on this copy and not on the caller's boxInfo, whose original fields
		// the fallback below still uses.
		BoxInfo newBoxInfo = new BoxInfo(boxInfo.udn, boxInfo.username, boxInfo.password, newFingerprint, boxInfo.gatewayMac);

		//Encrypt credentials before saving
		try {
			newBoxInfo.encrypt();

			// The fingerprint is saved before the box info that holds it, and each goes through
			// ModelPersister.save in its own transaction.
			save(newFingerprint);
			save(newBoxInfo);
		} catch (CipherUtils.CipherException e) {
			//Failed to encrypt credentials, just save box info with empty ones
			Logger.logError(WlanDataAccess.class.getSimpleName(), "Failed to encrypt credentials while persisting them. Credentials will not be saved.", e);
			// encrypt runs before either save, so nothing has been stored when the exception
			// arrives; the fallback then stores the same record with empty credentials.
			saveBoxInfoWithoutCredentials(boxInfo);
		}
	}

	public static void saveBoxInfoWithoutCredentials(BoxInfo boxInfo)
	{
		//New CertificateFingerprint but with existing database row ID
		CertificateFingerprint oldFingerprint = boxInfo.getCertificateFingerprint();
		CertificateFingerprint newFingerprint =
			new CertificateFingerprint(oldFingerprint.getCertificateFingerprint(), oldFingerprint.getPublicKeyFingerprint());
		newFingerprint.rowId = oldFingerprint.rowId;

		// Username and password are replaced by empty strings, so no credential data is written.
		BoxInfo newBoxInfo = new BoxInfo(boxInfo.udn, "", "", newFingerprint, boxInfo.gatewayMac);

		save(newFingerprint);
		save(newBoxInfo);
	}

	public static List<BoxInfo> getAllBoxInfos()
	{
		// Returns the rows as stored; unlike the two lookups above, it does not call decrypt on
		// them.
		return SQLite.select(new IProperty[0]).from(BoxInfo.class).queryList();
	}

	public static void deleteBoxInfo(String udn)
	{
		// Asynchronous, so the row may still exist when this method returns.
		SQLite.delete(BoxInfo.class).a(BoxInfo_Table.mUdn.is(udn)).async().execute();
	}


	/*
		Measurements
	 */

	public static void observeAllMeasurements(QueryTransaction.QueryResultListCallback<Measurement> observer)
	{
		SQLite.select(new IProperty[0]).from(Measurement.class).async().queryListResultCallback(observer).execute();
	}

	public static List<MeasuringSampleAggregate> getMeasurementAggregates(long measurementId, int aggregates)
	{
		// Ids below 1 are rejected before any query runs.
		if (measurementId < 1) {
			throw new IllegalArgumentException("Invalid measurement id");
		}
		List<MeasuringSampleAggregate> newData;
		int sampleCount;
		Measurement measurement = SQLite.select(new IProperty[0]).from(Measurement.class).a(MeasurementProperties.idColumn.eq(measurementId)).querySingle();
		// A missing measurement, or one without measuring periods, yields an empty list; this
		// check also guarantees that periodIDs[0] below exists.
		if (measurement == null || measurement.loadSamples() == null || measurement.loadSamples().isEmpty()) {
			newData = Collections.emptyList();
		} else {
			long[] periodIDs = getSampleIds(measurement);
			// sampleCount is the number of samples per aggregate: the total divided by the
			// requested count and rounded up. Example: 1000 samples and 300 aggregates give
			// ceil(3.33) = 4, so 300 pages of 4 are queried; pages that start past row 1000 return
			// no period ids and are dropped, which leaves 250 aggregates.
			sampleCount = (int) Math.ceil(SQLite.selectCountOf().from(MeasuringSample.class)
				.a(MeasuringSampleProperties.periodIdProperty.in(periodIDs[0], periodIDs)).count() / (double) aggregates);
			newData = queryAggregatesByPage(0, aggregates, sampleCount, periodIDs);
			MeasuringSampleAggregate.markNetworkChanges(newData);
		}
		return newData;
	}

	public static List<MeasuringSampleAggregate> getMeasurementAggregatesPaged(long measurementId, int newestSamplesToSkip, int samplesPerPage)
	{
		if (measurementId < 1) {
			throw new IllegalArgumentException("Invalid measurement id");
		}
		List<MeasuringSampleAggregate> newData;
		long totalSamples;
		int sampleCount;
		Measurement measurement = SQLite.select(new IProperty[0]).from(Measurement.class).a(MeasurementProperties.idColumn.eq(measurementId)).querySingle();
		if (measurement == null || measurement.loadSamples() == null || measurement.loadSamples().isEmpty()) {
			newData = Collections.emptyList();
		} else {
			long[] periodIDs = getSampleIds(measurement);
			totalSamples = SQLite.selectCountOf().from(MeasuringSample.class)
				.a(MeasuringSampleProperties.periodIdProperty.in(periodIDs[0], periodIDs)).count();
			long startOffset = 0;
			// newestSamplesToSkip sets the size of the window of newest samples. With 1000 samples
			// and a value of 200, startOffset is 800; when the total does not exceed the value,
			// all samples from offset 0 are used.
			if (totalSamples > newestSamplesToSkip) {
				// Restrict the query to the newest samples.
				startOffset = totalSamples - newestSamplesToSkip;
			}
			// The start offset is passed as fromPage, which queryAggregatesByPage adds as a row
			// offset. Continuing the example with 50 samples per page: ceil(200 / 50) = 4 pages,
			// at offsets 800, 850, 900 and 950.
			newData = queryAggregatesByPage(startOffset, (int) Math.ceil((totalSamples - startOffset) / Double.valueOf(samplesPerPage)),
				samplesPerPage, periodIDs);
			MeasuringSampleAggregate.markNetworkChanges(newData);
		}
		return newData;
	}

	public static List<MeasuringSample> getMeasurementSamples(long measurementId, int newestSamplesToSkip)
	{
		if (measurementId < 1) {
			throw new IllegalArgumentException("Invalid measurement id");
		}
		List<MeasuringSample> newData;
		int startOffset;
		int sampleLimit;
		long totalSamples;
		Measurement measurement = SQLite.select(new IProperty[0]).from(Measurement.class).a(MeasurementProperties.idColumn.eq(measurementId)).querySingle();
		if (measurement == null || measurement.loadSamples() == null || measurement.loadSamples().isEmpty()) {
			newData = Collections.emptyList();
		} else {
			long[] periodIDs = getSampleIds(measurement);
			totalSamples = SQLite.selectCountOf().from(MeasuringSample.class)
				.a(MeasuringSampleProperties.periodIdProperty.in(periodIDs[0], periodIDs)).count();
			startOffset = 0;
			// With 1000 samples and a value of 200, the window is offset 800 with limit 200. With
			// 0 or less, the offset stays 0 and all 1000 are returned. Math.max keeps the offset
			// at 0 when the value exceeds the total.
			if (newestSamplesToSkip > 0) {
				// Restrict the query to the newest samples.
				// We can't go below the first sample.
				startOffset = Math.max(0, (int) (totalSamples - newestSamplesToSkip));
			}
			// And we want to get 'sampleLimit' samples in max
			sampleLimit = (int) (totalSamples - startOffset);
			// Unlike the aggregate methods, this returns raw sample rows through DBFlow offset and
			// limit instead of raw SQL.
			newData = SQLite.select(new IProperty[0]).from(MeasuringSample.class).a(
				MeasuringSampleProperties.periodIdProperty.in(periodIDs[0], periodIDs)).offset(startOffset).limit(sampleLimit).queryList();
		}
		return newData;
	}

	private static ArrayList<MeasuringSampleAggregate> queryAggregatesByPage(long fromPage, int pageCount, int sampleCount, long[] sampleIds)
	{
		ArrayList<MeasuringSampleAggregate> newData = new ArrayList<>();
		String measuringSampleTableName = FlowManager.getTableName(MeasuringSample.class);
		String sampleIdList = toSqlIdList(sampleIds);
		// Looks the database up by its registered name instead of by WlanDatabase.class, and one
		// transaction wraps every page query.
		com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper = FlowManager.getDatabase("FritzAppWlanDB").getWritableDatabase();

		databaseWrapper.beginTransaction();
		// Each page covers sampleCount rows starting at sampleCount * currentPage + fromPage, so
		// fromPage is a row offset and not a page number. Example: sampleCount 50 and fromPage 800
		// give offsets 800, 850, 900 and so on.
		for (int currentPage = 0; currentPage < pageCount; ++currentPage) {
			// The result columns have no aliases, so the cursor finds them by their exact
			// expression text. The strings given to getColumnIndex below, and
			// groupConcatColumnSql, must stay identical to this SELECT list. The inner select is
			// aliased with the sample table's name.
			String query = "SELECT avg(dbm), avg(bandwidth), count(name), sum(is_disconnected), "
				+ groupConcatColumnSql + " FROM (SELECT * FROM " +
				measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " IN " + sampleIdList +
				" LIMIT " + sampleCount + " OFFSET " + (sampleCount * currentPage + fromPage) + ") " +
				measuringSampleTableName;
			Cursor cursor = new StringQuery<>(MeasuringSample.class, query).query();
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Gather data
					int avgDbm = cursor.getInt(cursor.getColumnIndex("avg(dbm)"));
					float avgBandwidth = cursor.getFloat(cursor.getColumnIndex("avg(bandwidth)"));
					int sampleCountResult = cursor.getInt(cursor.getColumnIndex("count(name)"));
					// One disconnected sample in the page marks the whole aggregate as
					// disconnected.
					int disconnectedSamples = cursor.getInt(cursor.getColumnIndex("sum(is_disconnected)"));
					// group_concat returns one period id per sample, so ids repeat, and
					// parseSampleIds reduces them to distinct ids.
					long[] samples_periodIDs = parseSampleIds(cursor.getString(cursor.getColumnIndex(groupConcatColumnSql)));
					// A page past the last sample has no rows, so group_concat yields null and the
					// id array is empty; no aggregate is added for that page.
					if (samples_periodIDs.length > 0) {
						// Fetch the corresponding measuring periods.
						List<MeasuringPeriod> periods = SQLite.select(new IProperty[0]).from(MeasuringPeriod.class).a(
							MeasuringPeriodColumns.id.in(samples_periodIDs[0], samples_periodIDs)).queryList();
						// Create a new data object
						MeasuringSampleAggregate currentSample = new MeasuringSampleAggregate(
							avgDbm,
							avgBandwidth,
							sampleCountResult,
							disconnectedSamples > 0,
							periods);
						newData.add(currentSample);
					}
				}
				cursor.close();
			}
		}
		// Reached only when no page query threw; the transaction then ends as successful.
		databaseWrapper.setTransactionSuccessful();
		databaseWrapper.endTransaction();

		return newData;
	}

	private static long[] parseSampleIds(String idsConcat)
	{
		// Parses the comma separated ids returned by group_concat, dropping duplicates.
		LinkedHashSet<Long> ids = new LinkedHashSet<>();
		// Example: 3,3,5 gives [3, 5], keeping first-seen order; null or empty input gives an
		// empty array. A part that is not numeric throws NumberFormatException.
		if (!StringUtils.isEmpty(idsConcat)) {
			String[] idsString = idsConcat.split(",");
			for (String idString : idsString) {
				ids.add(Long.parseLong(idString));
			}
		}

		long[] returnValue = new long[ids.size()];
		int index = 0;
		for (Long id : ids) {
			returnValue[index] = id;
			index++;
		}
		return returnValue;
	}

	public static long countMeasurements()
	{
		return SQLite.selectCountOf().from(Measurement.class).count();
	}

	public static int getMeasurementSampleCount(long measurementId)
	{
		// Returns -1 when the measurement does not exist, the cursor is null or no row comes back.
		// Otherwise it returns the number of samples across the measurement's measuring periods.
		if (measurementId < 1) {
			throw new IllegalArgumentException("Invalid measurement id");
		}
		Measurement measurement = SQLite.select(new IProperty[0]).from(Measurement.class).a(
			MeasurementProperties.idColumn.eq(measurementId)).querySingle();
		if (measurement != null) {
			long[] sampleIds = getSampleIds(measurement);
			String tableName = FlowManager.getTableName(MeasuringSample.class);
			String sampleIdList = toSqlIdList(sampleIds);
			// Counts the same rows as the selectCountOf queries in the paging methods, but as raw
			// SQL built from the id list that toSqlIdList produces.
			String query =
				"SELECT count(name) FROM (SELECT * FROM " + tableName + " WHERE " + MeasuringSampleProperties.periodIdProperty +
					" IN " + sampleIdList + ") " + tableName;
			Cursor cursor = new StringQuery<>(MeasuringSample.class, query).query();
			if (cursor != null) {
				int count = -1;
				if (cursor.moveToFirst()) {
					count = cursor.getInt(cursor.getColumnIndex("count(name)"));
				}
				cursor.close();
				return count;
			}
		}
		return -1;
	}

	public static void deleteMeasurement(long measurementId)
	{
		Logger.logDebug(logTag, "Delete measurement with id " + measurementId);
		// The delete runs asynchronously and is only queued when the debug log above is written.
		SQLite.delete(Measurement.class).a(MeasurementProperties.idColumn.is(measurementId)).async().execute();
	}

	public static void deleteAllMeasurements()
	{
		// Deletes every measurement row asynchronously, with no filter.
		SQLite.delete(Measurement.class).async().execute();
	}


	/*
		Helper
	 */

	public static NetworkDevice getNetworkDevice(String macA)
	{
		// A null or empty MAC returns null without touching the database. Otherwise every device
		// is loaded and scanned, and the first one in query order whose associated MACs include
		// macA is returned.
		if (!StringUtils.isEmpty(macA)) {
			// Not the most elegant way to check if a device contained within
			// the DB contains said mac address in the list of all associated
			// device mac addresses, but it does the job well enough :-)
			List<NetworkDevice> devices = SQLite.select(new IProperty[0]).from(NetworkDevice.class).queryList();
			for (NetworkDevice device : devices) {
				if (device.hasMacAssociated(macA)) {
					return device;
				}
			}
		}
		return null;
	}

	private static long[] getSampleIds(Measurement measurement)
	{
		// Yields one id per measuring period, in the order loadSamples returns them.
		List<MeasuringPeriod> samples = measurement.loadSamples();
		long[] ids = new long[samples.size()];
		for (int i = 0; i < samples.size(); i++) {
			ids[i] = samples.get(i).getPeriodId();
		}
		return ids;
	}

	private static String toSqlIdList(long[] sampleIds)
	{
		int periodCount = sampleIds.length;
		// Pass the measuring period ids to the query
		StringBuilder builder = new StringBuilder("(");
		for (int i = 0; i < periodCount; i++) {
			builder.append(sampleIds[i]);
			if (i < periodCount - 1) {
				builder.append(",");
			}
		}
		builder.append(")");
		return builder.toString();
	}

	/**
	 * Serves both as a SELECT expression and as the cursor column name, which keeps the two in
	 * step.
	 */
	private static final String groupConcatColumnSql =
		"group_concat(" + MeasuringSampleProperties.periodIdProperty + ")";

	public static void saveMaxValue(long id, float newValue)
	{
		// Does nothing when no measurement has this id; otherwise the model saves itself directly
		// rather than going through ModelPersister.
		Measurement measurement = (Measurement) SQLite.select(new IProperty[0]).from(Measurement.class).a(MeasurementProperties.idColumn.is(id)).querySingle();
		if (measurement != null) {
			measurement.setMaxBandwidth(newValue);
			measurement.save();
		}
	}

	/**
	 * Clears the model caches of measurements and measuring periods.
	 */
	public static void clearModelCaches()
	{
		com.raizlabs.android.dbflow.config.DatabaseDefinition config = FlowManager.getDatabase(WlanDatabase.class);
		// After this, loads of these two models are read from the database rather than served from
		// the cache.
		config.getModelAdapterForTable(Measurement.class).getModelCache().clear();
		config.getModelAdapterForTable(MeasuringPeriod.class).getModelCache().clear();
	}
}
