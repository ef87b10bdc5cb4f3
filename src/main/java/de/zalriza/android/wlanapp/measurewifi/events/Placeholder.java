package de.zalriza.android.wlanapp.measurewifi.events;

/**
 * Field-less class whose type alone carries the meaning.
 */
public class Placeholder {
}
