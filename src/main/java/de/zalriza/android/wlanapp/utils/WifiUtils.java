/*
 * Static WiFi helpers built around ScanResult: sorting comparators, a frequency-to-channel table,
 * a process-wide set of configured SSIDs, text formatting for addresses, frequencies and security,
 * and in-place list filtering and normalization. The channel table is filled once in the static
 * block and only read afterwards. configuredSsids is replaced by setConfiguredSsids and read by
 * isConfiguredSsid, so answers depend on the last call to the former.
 */
package de.zalriza.android.wlanapp.utils;

import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Collection of WiFi-related helper methods.
 */
public class WifiUtils {
  /**
   * Compare ScanResults using their Signal Strength (RSSI) in ascending order
   */
  public static final Comparator<ScanResult> signalAscending = new Comparator<ScanResult>() {
    public int compare(ScanResult arg0, ScanResult arg1) {
      // level is RSSI in dBm, usually negative, so ascending order puts -80 before -40, weakest
      // first.
      return (arg0.level - arg1.level);
    }
  };
  /**
   * Compare ScanResults using their Signal Strength (RSSI) in descending order
   */
  public static final Comparator<ScanResult> signalDescending = new Comparator<ScanResult>() {
    public int compare(ScanResult arg0, ScanResult arg1) {
      return (arg1.level - arg0.level);
    }
  };
  /**
   * Compare ScanResults using their SSID names in ascending order
   */
  public static final Comparator<ScanResult> ssidAscending = new Comparator<ScanResult>() {
    public int compare(ScanResult arg0, ScanResult arg1) {
      // Case-insensitive, so "home" and "Home" compare as equal.
      return arg0.SSID.compareToIgnoreCase(arg1.SSID);
    }
  };

  /**
   * Keyed by exact center frequency in MHz. Entries flagged allowed are 2412 to 2472 MHz (channels
   * 1 to 13) and 5170 to 5700 MHz (channels 34 to 140). 2484 MHz, the 4915 to 5080 MHz entries and
   * 5735 MHz and above are not allowed.
   */
  private static final android.support.v4.util.SparseArrayCompat<ChannelInfo> channelTable = new android.support.v4.util.SparseArrayCompat<>(70);
  
  static {
    channelTable.put(2412, new ChannelInfo( 1, true));
    channelTable.put(2417, new ChannelInfo( 2, true));
    channelTable.put(2422, new ChannelInfo( 3, true));
    channelTable.put(2427, new ChannelInfo( 4, true));
    channelTable.put(2432, new ChannelInfo( 5, true));
    channelTable.put(2437, new ChannelInfo( 6, true));
    channelTable.put(2442, new ChannelInfo( 7, true));
    channelTable.put(2447, new ChannelInfo( 8, true));
    channelTable.put(2452, new ChannelInfo( 9, true));
    channelTable.put(2457, new ChannelInfo(10, true));
    channelTable.put(2462, new ChannelInfo(11, true));
    channelTable.put(2467, new ChannelInfo(12, true));
    channelTable.put(2472, new ChannelInfo(13, true));
    channelTable.put(2484, new ChannelInfo(14, false));
    channelTable.put(5035, new ChannelInfo(7, false));
    channelTable.put(5040, new ChannelInfo(8, false));
    channelTable.put(5045, new ChannelInfo(9, false));
    channelTable.put(5055, new ChannelInfo(11, false));
    channelTable.put(5060, new ChannelInfo(12, false));
    channelTable.put(5080, new ChannelInfo(16, false));
    channelTable.put(5170, new ChannelInfo(34, true));
    channelTable.put(5180, new ChannelInfo(36, true));
    channelTable.put(5190, new ChannelInfo(38, true));
    channelTable.put(5200, new ChannelInfo(40, true));
    channelTable.put(5210, new ChannelInfo(42, true));
    channelTable.put(5220, new ChannelInfo(44, true));
    channelTable.put(5230, new ChannelInfo(46, true));
    channelTable.put(5240, new ChannelInfo(48, true));
    channelTable.put(5260, new ChannelInfo(52, true));
    channelTable.put(5280, new ChannelInfo(56, true));
    channelTable.put(5300, new ChannelInfo(60, true));
    channelTable.put(5320, new ChannelInfo(64, true));
    channelTable.put(5500, new ChannelInfo(100, true));
    channelTable.put(5520, new ChannelInfo(104, true));
    channelTable.put(5540, new ChannelInfo(108, true));
    channelTable.put(5560, new ChannelInfo(112, true));
    channelTable.put(5580, new ChannelInfo(116, true));
    channelTable.put(5600, new ChannelInfo(120, true));
    channelTable.put(5620, new ChannelInfo(124, true));
    channelTable.put(5640, new ChannelInfo(128, true));
    channelTable.put(5660, new ChannelInfo(132, true));
    channelTable.put(5680, new ChannelInfo(136, true));
    channelTable.put(5700, new ChannelInfo(140, true));
    channelTable.put(5735, new ChannelInfo(147, false));
    channelTable.put(5745, new ChannelInfo(149, false));
    channelTable.put(5755, new ChannelInfo(151, false));
    channelTable.put(5765, new ChannelInfo(153, false));
    channelTable.put(5775, new ChannelInfo(155, false));
    channelTable.put(5785, new ChannelInfo(157, false));
    channelTable.put(5795, new ChannelInfo(159, false));
    channelTable.put(5805, new ChannelInfo(161, false));
    channelTable.put(5815, new ChannelInfo(163, false));
    channelTable.put(5825, new ChannelInfo(165, false));
    channelTable.put(5835, new ChannelInfo(167, false));
    channelTable.put(5855, new ChannelInfo(171, false));
    channelTable.put(4915, new ChannelInfo(183, false));
    channelTable.put(4920, new ChannelInfo(184, false));
    channelTable.put(4925, new ChannelInfo(185, false));
    channelTable.put(4935, new ChannelInfo(187, false));
    channelTable.put(4940, new ChannelInfo(188, false));
    channelTable.put(4945, new ChannelInfo(189, false));
    channelTable.put(4960, new ChannelInfo(192, false));
    channelTable.put(4980, new ChannelInfo(196, false));
  }

  /**
   * Configured SSID names, without surrounding quotes
   */
  private static HashSet<String> configuredSsids = new HashSet<String>();

  public static void setConfiguredSsids(List<WifiConfiguration> configuredNetworks) {
    // Clears in place when the set exists, so the same set object stays in use.
    if (configuredSsids == null) {
      configuredSsids = new HashSet<String>();
    } else {
      configuredSsids.clear();
    }

    if (configuredNetworks != null) {
      for (WifiConfiguration config : configuredNetworks) {
        // Entries with an empty SSID are skipped and quotes are stripped, so "\"Home\"" is stored
        // as Home; a null list leaves the set empty.
        if (!StringUtils.isEmpty(config.SSID)) {
          configuredSsids.add(stripQuotes(config.SSID));
        }
      }
    }
  }

  public static boolean isConfiguredSsid(String ssid) {
    // Expects an unquoted SSID, matched exactly and case-sensitively.
    return configuredSsids.contains(ssid);
  }

  public static int getChannelNumber(int frequency) {
    // Only exact table keys match: 2437 gives 6, while 2438 gives -1.
    ChannelInfo channelInfo = channelTable.get(frequency);

    return channelInfo == null ? -1 : channelInfo.channel;
  }

  /**
   * Convert the passed integer value into a formatted IP address string
   *
   * @param addr network address
   * @return IP address string in dotted-decimal notation
   */
  public static String ipv4ToString(int addr) {
    return String.valueOf(addr & 0xFF) + "."
        + ((addr >> 8) & 0xFF) + '.'
        + ((addr >> 16) & 0xFF) + '.'
        + ((addr >> 24) & 0xFF);
  }

  /**
   * Cached formatter and the locale it was built for; formatFrequency rebuilds both when the
   * default locale changes.
   */
  private static NumberFormat frequencyFormat = null;
  private static Locale formatLocale = null;

  /**
   * Convert the passed frequency into a label and incorporate it into a
   * descriptive string.
   *
   * @param resources resources used to access strings
   * @param freq      Broadcast frequency (in MHz)
   * @return formatted frequency string
   */
  public static String formatFrequency(Resources resources, int freq) {
    // Locales are compared by reference, so a new default Locale object also triggers a rebuild
    // even when it is equal to the cached one.
    if (frequencyFormat == null || formatLocale == null || formatLocale != Locale.getDefault()) {
      formatLocale = Locale.getDefault();

      frequencyFormat = NumberFormat.getInstance(formatLocale);
      frequencyFormat.setMaximumFractionDigits(3);
    }

    // 2437 MHz gives "6 - 2.437", a space and the ghz string, using the locale's separator; a
    // frequency missing from the table starts with -1.
    return getChannelNumber(freq) + " - "
        + frequencyFormat.format(freq / 1000f) + ' '
        + resources.getString(R.string.ghz);
  }

  /**
   * Summarise the security capabilities as WPA/WPA2, WEP and WPS.
   *
   * @param capabilities Security capabilities (from {@link ScanResult})
   * @return human-readable string describing the security configuration
   */
  public static String describeSecurity(String capabilities) {
    // The hyphens keep "WPA-" from matching inside "WPA2-", so "[WPA2-PSK-CCMP]" alone yields
    // WPA2. capabilities must not be null here, unlike in getSecurityLevel.
    boolean hasWPA = capabilities.contains("WPA-");
    boolean hasWPA2 = capabilities.contains("WPA2-");
    boolean hasWEP = capabilities.contains("WEP");
    boolean hasWPS = capabilities.contains("WPS");

    // "[WPA-PSK-TKIP][WPA2-PSK-CCMP][WPS]" gives "WPA/WPA2, WPS", "[WEP][WPS]" gives "WEP, WPS",
    // and no known flags give an empty string.
    StringBuilder sb = new StringBuilder("");

    if (hasWPA || hasWPA2) {
      if (hasWPA && hasWPA2) {
        sb.append("WPA/WPA2");
      } else if (hasWPA) {
        sb.append("WPA");
      } else {
        sb.append("WPA2");
      }
      if (hasWEP) {
        sb.append(", ");
      }
    }
    if (hasWEP) {
      sb.append("WEP");
    }
    if (hasWPS) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append("WPS");
    }

    return sb.toString();
  }

  /**
   * Interpret the security capabilities of the network into one of three
   * possible levels:<br/>
   * <ul>
   * <li><i>Unknown</i> - no security details available</li>
   * <li><i>Secure</i> - any form of WEP/WPA/WPA2</li>
   * <li><i>Insecure</i> - anything else</li>
   * </ul>
   *
   * @param capabilities Security capabilities (from {@link ScanResult})
   * @return security level of the network
   */
  public static WifiSignalStrengthView.SecureState getSecurityLevel(String capabilities) {
    if (capabilities == null) {
      return WifiSignalStrengthView.SecureState.UNKNOWN;
    } else {
      boolean hasWPA = capabilities.contains("WPA");
      boolean hasWPA2 = capabilities.contains("WPA2");
      boolean hasWEP = capabilities.contains("WEP");

      return (hasWPA || hasWPA2 || hasWEP)
          ? WifiSignalStrengthView.SecureState.SECURE
          : WifiSignalStrengthView.SecureState.INSECURE;
    }
  }

  public static String stripQuotes(String str) {
    // Both ends must be quotes and the length must exceed one, so a lone quote character is
    // returned unchanged; null becomes an empty string.
    if (StringUtils.isEmpty(str)) {
      str = "";
    } else if (str.startsWith("\"") && str.endsWith("\"") && str.length() > 1) {
      str = str.substring(1, str.length() - 1);
    }

    return str;
  }

  /**
   * Immutable pair of a channel number and whether filterSupportedChannels keeps that frequency.
   */
  public static class ChannelInfo {
    public final int channel;
    public final boolean allowed;

    ChannelInfo(int channel, boolean allowed) {
      this.channel = channel;
      this.allowed = allowed;
    }

    private ChannelInfo() {
      this.channel = 0;
      this.allowed = false;
    }
  }

  public static boolean isChannelAllowed(int freq) {
    // Frequencies absent from the table count as not allowed.
    ChannelInfo channelInfo = channelTable.get(freq);

    return channelInfo != null && channelInfo.allowed;
  }

  public static List<ScanResult> filterSupportedChannels(List<ScanResult> results) {
    // Returns a new list in the original order; a null input gives an empty list, and the input
    // list itself is not changed.
    List<ScanResult> filteredResult = new ArrayList<ScanResult>();

    if (results != null) {
      for (ScanResult scanResult : results) {
        if (isChannelAllowed(scanResult.frequency)) {
          filteredResult.add(scanResult);
        }
      }
    }

    return filteredResult;
  }

  public static List<ScanResult> normalizeScanResults(final List<ScanResult> scanResults) {
    // Modifies the ScanResult objects in place and returns the same list, or null for null input.
    if (scanResults != null) {
      for (ScanResult scanResult : scanResults) {
        if (Build.VERSION.SDK_INT == 23) {
          // Keep the center frequency of 2.4 GHz 40 MHz channels within 10 MHz of the primary frequency
          if (scanResult.frequency < 2500 && scanResult.channelWidth == ScanResult.CHANNEL_WIDTH_40MHZ) {
            // For example, frequency 2437 with centerFreq0 2462 differs by -25, so centerFreq0
            // becomes 2447.
            if (scanResult.frequency - scanResult.centerFreq0 > 10) {
              scanResult.centerFreq0 = scanResult.frequency - 10;
            } else if (scanResult.frequency - scanResult.centerFreq0 < -10) {
              scanResult.centerFreq0 = scanResult.frequency + 10;
            }
          }
        }
        if (scanResult.BSSID != null) {
          // Locale.US makes the upper-casing independent of the device locale, so stored BSSIDs
          // are consistently upper case.
          scanResult.BSSID = scanResult.BSSID.toUpperCase(Locale.US);
        }
      }
    }

    return scanResults;
  }
}
