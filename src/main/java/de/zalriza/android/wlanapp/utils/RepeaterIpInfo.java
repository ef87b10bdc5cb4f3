package de.zalriza.android.wlanapp.utils;

/**
 * Type of AvmDialogFragment's unused test field; it holds nothing.
 */
public class RepeaterIpInfo {
}
