/*
 * Declares an empty public class with no fields or methods.
 */
package de.zalriza.android.wlanapp.utils;

public class Placeholder {}
