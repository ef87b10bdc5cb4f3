/*
 * Defines the app's DBFlow database: it registers one model adapter per table, container adapters
 * for two measurement models, and each schema migration keyed by the database version it brings
 * the schema to. When the tables are ready, onTablesReady creates the measurement triggers and
 * then calls MeasuringPeriod.updateAggregateStatistics().
 */
package de.zalriza.android.wlanapp.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zalriza.android.wlanapp.database.migrations.*;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.MeasurementAdapter;
import de.zalriza.android.wlanapp.measurewifi.models.MeasurementContainerAdapter;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriodAdapter;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriodContainerAdapter;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAdapter;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.models.BoxInfo_Adapter;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry_Adapter;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkDevice_Adapter;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice_Adapter;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprintAdapter;

/**
 * The database that WlanDatabase keys: file FritzAppWlanDB.db, its tables, and the migrations in
 * version order. The NetworkDevice columns that NetworkTablesMigration's new table lists are added
 * before it, the others after it.
 */
public class WlanDatabase_Database extends DatabaseDefinition
{
	public WlanDatabase_Database(DatabaseHolder holder)
	{
		// 29 is the current schema version; on upgrade DBFlow runs the registered migrations whose
		// version is above the stored one and at most 29, in ascending order.
		super("FritzAppWlanDB", 29);
		// Each adapter maps one model class to its table; registering it here ties that table to
		// this database.
		addModelAdapter(new CertificateFingerprintAdapter(holder, this));
		addModelAdapter(new BoxInfo_Adapter(holder, this));
		addModelAdapter(new ConnectionHistoryEntry_Adapter(holder, this));
		addModelAdapter(new NetworkDevice_Adapter(holder, this));
		addModelAdapter(new NetworkSubDevice_Adapter(holder, this));
		addModelAdapter(new MeasurementAdapter(holder, this));
		addModelAdapter(new MeasuringPeriodAdapter(holder, this));
		addModelAdapter(new MeasuringSampleAdapter(holder, this));
		// Container adapters are registered only for the Measurement and MeasuringPeriod models,
		// not for the other tables.
		addContainerAdapter(new MeasurementContainerAdapter(holder, this));
		addContainerAdapter(new MeasuringPeriodContainerAdapter(holder, this));

		// Migrations constructed with a model class get that class as their target table; the rest
		// take no argument.
		addMigration(2, new BoxInfoGatewayColumns(BoxInfo.class));
		addMigration(3, new ConnectionHistoryBandColumns());
		addMigration(4, new ConnectionHistoryDbmColumns());
		addMigration(5, new ConnectionHistoryTimeColumns());
		addMigration(6, new NetworkDeviceLocationColumns());
		addMigration(7, new NetworkDeviceNetworkColumns());
		addMigration(8, new NetworkDeviceUpdateColumns());
		addMigration(9, new NetworkDeviceUpnpAnswerColumns());
		// Keys, not the order of these calls, decide when each migration runs, so a new migration
		// needs a version above 29 and a matching raise of the version passed to super.
		addMigration(10, new NetworkTablesMigration());
		addMigration(11, new NetworkDeviceCleanupMigration());
		addMigration(12, new NetworkDeviceHardwareColumns(NetworkDevice.class));
		addMigration(13, new NetworkDeviceBitrateColumns(NetworkDevice.class));
		addMigration(14, new NetworkDeviceLinkColumns(NetworkDevice.class));
		addMigration(15, new NetworkDeviceLaborUpdateColumns());
		addMigration(16, new NetworkSubDeviceQualityColumns(NetworkSubDevice.class));
		addMigration(17, new WifiSummaryMaxBandwidthColumns(Measurement.class));
		addMigration(18, new WifiSummaryBandwidthDbmColumns(Measurement.class));
		addMigration(19, new WifiMeasurementBandwidthDbmColumns(MeasuringPeriod.class));
		addMigration(20, new WifiMeasurementChannelColumns(MeasuringPeriod.class));
		addMigration(21, new WifiMeasurementMacColumns(MeasuringPeriod.class));
		addMigration(22, new WifiMeasurementDeviceNameColumns(MeasuringPeriod.class));
		addMigration(23, new WifiMeasurementFriendlyNameColumns(MeasuringPeriod.class));
		addMigration(24, new WifiLinkSpeedColumns(MeasuringSample.class));
		addMigration(25, new WifiSummaryLinkSpeedColumns(Measurement.class));
		addMigration(26, new WifiMeasurementLinkSpeedColumns(MeasuringPeriod.class));
		addMigration(27, new WifiLinkDisconnectedColumns(MeasuringSample.class));
		// An upgrade from version 28 to 29 runs only this migration.
		addMigration(29, new V29RemoveLowercaseNetworkDeviceEntries());
	}

	/**
	 * The triggers keep the min, max and average figures of periods and measurements up to date.
	 */
	@Override
	protected void onTablesReady(DatabaseWrapper database)
	{
		// The triggers are created before updateAggregateStatistics() runs.
		Measurement.createTriggers();
		MeasuringPeriod.updateAggregateStatistics();
	}
}
