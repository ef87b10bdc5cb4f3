/*
 * Builds locale-aware time formats and joins formatted parts of one timestamp into a string. On
 * API 18 and newer, time patterns are resolved from skeletons for the default locale and the
 * device 12/24-hour setting; older systems get the platform short or medium time instance.
 */
package de.zalriza.fundamentals.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import de.zalriza.fundamentals.AppResources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helper class to generate Formatted Texts from timestamps.
 *
 */
public class DateFormats {


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static DateFormat getShortTimeFormat(Context context) {
		// getBestDateTimePattern, used by buildTimeFormat, needs API 18, which is what this check
		// and the TargetApi annotation test for.
		if (SystemUtils.isKitKatOrNewer()) {
			return buildTimeFormat(context, context.getString(AppResources.common.time_format_24h_short), context.getString(AppResources.common.time_format_12h_short));
		} else {
			return DateFormat.getTimeInstance(DateFormat.SHORT);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static DateFormat getMediumTimeFormat(Context context) {
		if (SystemUtils.isKitKatOrNewer()) {
			return buildTimeFormat(context, "Hms", "hms");
		} else {
			return DateFormat.getTimeInstance(DateFormat.MEDIUM);
		}
	}

	private static DateFormat buildTimeFormat(Context context, String deviceFormat24h, String deviceFormat12h) {
		Locale locale = Locale.getDefault();
		String patternSkeleton;
		String skeleton;
		// The device 12/24-hour setting picks the skeleton, and only a 24-hour pattern gets the
		// string resource suffix appended after resolution.
		boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
		if (!is24Hour) {
			skeleton = deviceFormat12h;
		} else {
			skeleton = deviceFormat24h;
		}
		patternSkeleton = android.text.format.DateFormat.getBestDateTimePattern(locale, skeleton);
		if (is24Hour) {
			patternSkeleton += context.getString(AppResources.common.time_suffix_24h_short);
		}
		return new SimpleDateFormat(patternSkeleton, locale);
	}

	/**
	 * Needs at least one part; parts are formatted in the given order and joined by single spaces,
	 * e.g. DATE, TIME_SHORT gives the long date, one space, then the short time, with no trailing
	 * space.
	 */
	public static String formatDateTime(Context context, long timeInMillis, DateTimePart... parts) {
		if (parts==null || parts.length == 0) {
			throw new IllegalArgumentException();
		}
		StringBuilder sb = new StringBuilder();
		DateTimePart part = null;
		
		for (int i=0; i<parts.length; i++) {
			part = parts[i];
			switch (part) {
				case DATE:
					sb.append(android.text.format.DateFormat.getLongDateFormat(context).format(new Date(timeInMillis)));
					break;
				case TIME_SHORT:
					sb.append(getShortTimeFormat(context).format(new Date(timeInMillis)));
					break;
				case TIME_MEDIUM:
					sb.append(getMediumTimeFormat(context).format(new Date(timeInMillis)));
					break;
			}
			if (i < parts.length-1) {
				sb.append(" ");
			}
		}
		return sb.toString();
	}
	
	public enum DateTimePart {
		DATE,
		TIME_SHORT,
		TIME_MEDIUM;
	}
}
