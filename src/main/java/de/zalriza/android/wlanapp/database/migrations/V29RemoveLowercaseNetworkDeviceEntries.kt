/*
 * Database migration that uppercases stored MAC address and BSSID columns across the device,
 * sub-device, box, measurement, measuring-period and connection-history tables. First it reads
 * every network device MAC, keeps the first spelling of each address compared case-insensitively,
 * and deletes device rows holding the other spellings. The private helpers read a one-column query
 * into a list and build a quoted SQL value list for that delete.
 */
package de.zalriza.android.wlanapp.database.migrations

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zalriza.android.wlanapp.database.migrations2.LoggingMigration
import de.zalriza.android.wlanapp.measurewifi.models.Measurement
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod
import de.zalriza.android.wlanapp.models.BoxInfo
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry
import de.zalriza.android.wlanapp.models.NetworkDevice
import de.zalriza.android.wlanapp.models.NetworkSubDevice
import de.zalriza.fundamentals.logger.Logger

class V29RemoveLowercaseNetworkDeviceEntries : LoggingMigration() {

    override fun migrate(database: DatabaseWrapper) {
        super.migrate(database)
        val tag = "Database"
        Logger.logInfo(tag, "Checking for lowercase MAC-Addresses in database...")

        // Reads the first column of every row; the query has no placeholders, so no arguments are
        // bound.
        val maca = queryResultList(database, "SELECT `maca` FROM ${FlowManager.getTableName(NetworkDevice::class.java)}", emptyArray())
        val set = HashSet<String>()
        // First entry of each MAC address, compared case-insensitively
        val result = ArrayList<String>()
        for (mac in maca) {
            val upperCaseMac = mac.toUpperCase()
            // add returns false once the uppercase form was seen, so for ["aa:bb", "AA:BB"] only
            // "aa:bb" is kept.
            if (set.add(upperCaseMac)) {
                result.add(mac)
            }
        }
        // The sizes differ only when some address appeared more than once.
        if (result.size != maca.size) {
            Logger.logInfo(tag, "Found MacA duplicates")
            // The list subtraction drops every value equal to a kept one, so in the example only
            // "AA:BB" is left to delete.
            val macDuplicates = generateSqliteList(maca - result)
            // This must run before the uppercase updates below, otherwise the kept row would also
            // become "AA:BB" beside the other spelling.
            database.execSQL("DELETE FROM ${FlowManager.getTableName(NetworkDevice::class.java)} WHERE `maca` IN ($macDuplicates)")
        }
        // Each address column is uppercased in place; NULL values stay NULL under SQLite's Upper.
        database.execSQL("UPDATE ${FlowManager.getTableName(NetworkSubDevice::class.java)} SET `maca` = Upper(`maca`), \n" +
                "`network_device_mac_a` = Upper(`network_device_mac_a`), \n" +
                "`gateway_maca` = Upper(`gateway_maca`)\n")
        database.execSQL("UPDATE ${FlowManager.getTableName(NetworkDevice::class.java)} SET `maca` = Upper(`maca`), \n" +
                "`maclist` = Upper(`maclist`), \n" +
                "`gateway_maca` = Upper(`gateway_maca`)")
        database.execSQL("UPDATE ${FlowManager.getTableName(BoxInfo::class.java)} SET `gateway` = Upper(`gateway`)")
        database.execSQL("UPDATE ${FlowManager.getTableName(Measurement::class.java)} SET `bssid` = Upper(`bssid`)")
        database.execSQL("UPDATE ${FlowManager.getTableName(MeasuringPeriod::class.java)} SET `maca` = Upper(`maca`), \n" +
                "`bssid` = Upper(`bssid`)")
        database.execSQL("UPDATE ${FlowManager.getTableName(ConnectionHistoryEntry::class.java)} SET `bssid` = Upper(`bssid`)")

        Logger.logInfo(tag, "MAC-Address-Check done.")
    }

    private fun generateSqliteList(macAs: List<String>): String {
        // Quotes each value and doubles inner single quotes as SQL string literals require, e.g.
        // a'b becomes 'a''b'.
        return macAs.joinToString(separator = ", ") { "'${it.replace("'", "''")}'" }
    }

    private fun queryResultList(database: DatabaseWrapper, query: String, args: Array<String>): ArrayList<String> {
        // Rows are appended in query order, and the cursor is closed after the last row is read.
        val cursor = database.rawQuery(query, args)
        val list = ArrayList<String>()
        while (cursor.moveToNext()) {
            val i = 0
            val string = cursor.getString(i)
            list.add(string)
        }
        cursor.close()
        return list
    }
}
