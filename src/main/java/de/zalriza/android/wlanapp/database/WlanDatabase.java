/*
 * Empty class whose class object selects the database in FlowManager.getDatabase calls.
 */
package de.zalriza.android.wlanapp.database;

@SuppressWarnings("unused")
public class WlanDatabase
{
}
