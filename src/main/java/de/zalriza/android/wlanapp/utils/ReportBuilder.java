/*
 * Builds plain-text report content in a StringBuilder supplied by the caller, with labels taken
 * from string resources. Every append method returns the same builder, so calls can be chained.
 * The resource-ID overloads look up the text and delegate to the String versions.
 */
package de.zalriza.android.wlanapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import de.zalriza.android.wlanapp.basic.R;

import java.text.DateFormat;
import java.util.Date;

public class ReportBuilder
{
	Resources resources;
	
	public ReportBuilder(Resources resources)
	{
		this.resources = resources;
	}
	
	/**
	 * Emits a blank line, a dashed rule, the title followed by a colon, and a second rule, each
	 * ending in a newline.
	 */
	public StringBuilder appendSectionTitle(StringBuilder sb, String pTitle)
	{
		sb.append("\n");
		sb.append("---------------------------------------------------\n");
		sb.append(pTitle).append(":").append("\n");
		sb.append("---------------------------------------------------\n");
		
		return sb;
	}
	
	public StringBuilder appendSectionTitle(StringBuilder sb, int titleResID)
	{
		return appendSectionTitle(sb, resources.getString(titleResID));
	}
	
	public StringBuilder appendKeyValue(StringBuilder sb, String pKey, String pValue)
	{
		sb.append(pKey).append(" ").append(pValue).append("\n");
		
		return sb;
	}
	
	public StringBuilder appendKeyValue(StringBuilder sb, int keyResId, String pValue)
	{
		return appendKeyValue(sb, resources.getString(keyResId), pValue);
	}
	
	public StringBuilder appendKeyValue(StringBuilder sb, int keyResId, int labelResId)
	{
		return appendKeyValue(sb, resources.getString(keyResId), resources.getString(labelResId));
	}
	
	public StringBuilder appendHeaderInfo(StringBuilder sb, Context context)
	{
		// One Date feeds both formats so the header's date and time describe the same instant. The
		// second line holds the created label, the long localized date, a comma and the localized
		// time.
		Date currDate = new Date();
		DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		String appVersion = getAppVersion(context);
		
		String line1 = resources.getString(R.string.app_name) + " " + appVersion;
  	    String line2 = resources.getString(R.string.created_static ) + " " + dateFormat.format(currDate) + ", " + timeFormat.format(currDate);
		
		sb.append(line1 + "\n" + line2 + "\n");
		
		return sb;
	}
	
	private String getAppVersion(Context context)
	{
		// If the package lookup fails the version stays empty, and the first header line then ends
		// with the app name and a trailing space.
		String appVersion = "";
		try
		{
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return appVersion;
	}
}
