package de.zalriza.android.wlanapp.measurewifi.models;

/** Key of the measurement tables alone, until WlanDatabase_Database compiles. */
public class MeasurementDb {
}
