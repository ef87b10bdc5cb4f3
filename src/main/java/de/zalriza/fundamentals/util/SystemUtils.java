package de.zalriza.fundamentals.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;

import de.zalriza.fundamentals.logger.ErrorLogger;
import de.zalriza.fundamentals.logger.Logger;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Helper for various system methods and informations.
 *
 */
public class SystemUtils {

  /**
   * Returns "" when the package lookup fails.
   */
  public static String getAppVersionName(final Context context) {
    String result = "";
    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        if (packageInfo != null) {
          result = packageInfo.versionName;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
    	ErrorLogger.logError("Utils", e);
    }
    return result;
  }

  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    return formatDeviceName(manufacturer, model);
  }

  /**
   * Prefixes the capitalised manufacturer unless the model already starts with it followed by a
   * space, or the manufacturer is empty. ("samsung", "SM-G930F") gives "Samsung SM-G930F";
   * ("Google", "Google Pixel") gives "Google Pixel".
   */
  public static String formatDeviceName(String manufacturer, String model) {
    if (!model.startsWith(manufacturer + " ") && !StringUtils.isEmpty(manufacturer)) {
      return manufacturer.substring(0, 1).toUpperCase(Locale.getDefault())+ manufacturer.substring(1) + " " + model;
    }
    return model;
  }

  /**
   * Returns "" when no address is available. Before Marshmallow, the WifiInfo value is
   * upper-cased.
   */
  public static String getMacAddress(WifiInfo connectionInfo) {
    // From Marshmallow on, the address is read from the wlan0 interface
    if (SystemUtils.isMarshmallowOrNewer()) {
      return getWifiMacOrDefault("");
    }

    if (connectionInfo != null && connectionInfo.getMacAddress() != null) {
      return connectionInfo.getMacAddress().toUpperCase(Locale.US);
    }

    return "";
  }

  /**
   * Checks whether JellyBean or newer system is installed on the device.
   *
   * @return true on match, otherwise false.
   */
  public static boolean isJellyBeanOrNewer() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }

  /**
   * Checks whether API 18 (JellyBean MR2) or newer system is installed on the device.
   *
   * @return true on match, otherwise false.
   */
  public static boolean isKitKatOrNewer() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  /**
   * Checks whether Lollipop or newer system is installed on the device.
   *
   * @return true on match, otherwise false.
   */
  public static boolean isLollipopOrNewer() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Checks whether Marshmallow or newer system is installed on the device.
   *
   * @return true on match, otherwise false.
   */
  public static boolean isMarshmallowOrNewer() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  /**
   * Checks whether Marshmallow system is installed on the device.
   *
   * @return true on match, otherwise false.
   */
  public static boolean isMarshmallow() {
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
  }

  /**
   * Checks whether API 25 system is installed on the device.
   *
   * @return true on match, otherwise false.
   */
  public static boolean isApi25() {
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
  }

  /**
   * Checks whether Oreo or newer system is installed on the device.
   *
   * @return true on match, otherwise false.
   */
  public static boolean isOreoOrNewer() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  /**
   * Is device/rom running 6.0.x?
   *
   * @return true, if we are running in 6.0.1 release etc
   */
  public static boolean isMarshmallowRelease() {
    return Build.VERSION.RELEASE.startsWith("6.0.");
  }

  /**
   * Checks whether Marshmallow is installed with a release name not starting with 6.0.
   *
   * @return true if marshmallow is installed, but the release name does not start with 6.0.
   */
  public static boolean isAffectedMarshmallow() {
    return SystemUtils.isMarshmallow()
        && !SystemUtils.isMarshmallowRelease();
  }

  private static String getWifiMacOrDefault(String defaultValue) {
    byte[] byteAddress = getHardwareAddress("wlan0");
    return formatMacAddress(
        byteAddress,
        defaultValue);
  }

  /**
   * Never returns null. A missing interface, a null address or any exception gives an empty array.
   * The name match ignores case, and the first matching interface decides.
   */
  public static byte[] getHardwareAddress(String interfaceName) {
    try {
      List<NetworkInterface> enumeration = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface networkInterface : enumeration) {
        if (networkInterface.getName().equalsIgnoreCase(interfaceName)) {
          byte[] bytes = networkInterface.getHardwareAddress();
          if (bytes != null) {
            return bytes;
          }
          return new byte[0];
        }
      }
    } catch (Exception e) {
    	ErrorLogger.logError("Utils", e);
    }

    return new byte[0];
  }

  /**
   * Null or empty input returns defaultValue. Bytes print as two upper-case hex digits, with
   * negative bytes read unsigned. {0x0A, (byte) 0xFF} gives "0A:FF".
   */
  public static String formatMacAddress(byte[] byteAddress, String defaultValue) {
    if (byteAddress == null || byteAddress.length == 0) {
      return defaultValue;
    } else {
      StringBuilder strAddress = new StringBuilder();
      for (byte aByteAddress : byteAddress) {
        strAddress.append(String.format("%02X:", aByteAddress));
      }
      if (strAddress.length() > 0) {
        // Removes the colon after the last byte.
        strAddress.deleteCharAt(strAddress.length() - 1);
      }

      return strAddress.toString();
    }
  }

  /**
   * Still logs the platform lines when the package lookup fails.
   */
  public static void logDeviceInfo(Context context) {
	  Logger.logInfo("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0);
      int versionCode = packageInfo.versionCode;
      Logger.logInfo("Version: " + SystemUtils.getAppVersionName(context) + ". Code " + versionCode);

    } catch (PackageManager.NameNotFoundException e) {
    	ErrorLogger.logError("Utils", e);
    }
    Logger.logInfo("Android: " + Build.VERSION.RELEASE + " SDK " + Build.VERSION.SDK_INT);
    Logger.logInfo("Fingerprint: " + Build.FINGERPRINT);
    Logger.logInfo("Build: " + Build.DISPLAY);
    Logger.logInfo("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
  }

  /**
   * Grants read access only, to every activity that resolves the intent with MATCH_DEFAULT_ONLY.
   * With no matching handler, nothing is granted.
   */
  public static void grantUriPermissionToHandlers(Context context, Intent intent, Uri uri) {
    List<ResolveInfo> intentHandlers=context.getPackageManager()
        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

    for (ResolveInfo intentHandler : intentHandlers) {
      context.grantUriPermission(intentHandler.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
  }

  public static boolean isRobolectric() {
    // Test runs are recognised by this exact build fingerprint.
    return "robolectric".equals(Build.FINGERPRINT);
  }

  public static boolean isProductionBuild(String versionName, boolean isRelease) {
    // && binds before ||, so this reads as (not "develop" and release) or Robolectric.
    // ("1.2-develop", true) is false, except under Robolectric, where it is always true.
    return !versionName.contains("develop") && isRelease || isRobolectric();
  }
}
