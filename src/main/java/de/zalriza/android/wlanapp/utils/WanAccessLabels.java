/*
 * Maps a link type string to a localized WAN access label. DSL, Cable and LTE have their own
 * strings; null, "Other" and any unmatched value get the generic one. The NetworkDevice overload
 * reads its mLinkType.
 */
package de.zalriza.android.wlanapp.utils;

import android.content.Context;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.models.NetworkDevice;

public final class WanAccessLabels {
  public static String getWanAccessLabel(final Context context, final String linkType) {
    // A switch on a null String throws, so null is replaced before the switch.
    final String linkTypeName = linkType == null ? "Other" : linkType;

    switch (linkTypeName) {
    case "DSL":
      return context.getString(R.string.wan_access_type_dsl);
    case "Cable":
      return context.getString(R.string.wan_access_type_cable);
    case "LTE":
      return context.getString(R.string.wan_access_type_lte);
    case "Other":
    default:
      return context.getString(R.string.wan_access_type_wan);
    }
  }

  public static String getWanAccessLabel(final Context context, final NetworkDevice networkDevice) {
    return getWanAccessLabel(context, networkDevice.mLinkType);
  }
}
