/*
 * Posts or removes one status-bar notification, with a wearable detail page, for the current WiFi
 * connection. showConnectionNotification checks the notifications preference and refreshes the
 * shared WifiConnectionManager. It returns early when there is no connection or when the BSSID
 * equals the stored last BSSID. Otherwise it clears that stored value and builds the notification
 * from the private helpers. Show and cancel both use the id 1337, so a new notification replaces
 * the old one and cancel removes whichever is showing.
 */
package de.zalriza.android.wlanapp.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import de.zalriza.android.wlanapp.activities.MainActivity;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.receiver.NotificationBroadcastReceiver;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class ConnectionNotifier {
  /**
   * Supplies resources, preferences, pending intents and the notification manager for as long as
   * the notifier lives.
   */
  private final Context context;

  public ConnectionNotifier(final Context context) {
    this.context = context;
  }

  public void cancelConnectionNotification() {
    final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
    Logger.logDebug("Notification", "Cancel connection notification.");
    // Must match the id used in showConnectionNotification, or the posted notification is never
    // removed.
    notificationManager.cancel(1337);
  }

  public void showConnectionNotification(boolean isConnectionUpdate) {
    if (!PreferenceHelper.areNotificationsEnabled(context)) {
      return;
    }

    final WifiConnectionManager connectionManager = WifiConnectionManager.getInstance(context);
    // Refreshes before reading, so the connected flag and BSSID checked below reflect the current
    // state.
    connectionManager.refreshInfo();
    final WifiNetworkInfo networkInfo = connectionManager.getNetworkInfo();

    if (!networkInfo.connected) {
      return;
    }

    final String lastBssid = PreferenceHelper.getLastConnectedBssid();
    // Only the exact stored BSSID suppresses the notification, compared case-sensitively with
    // String.equals; an empty stored value never suppresses it.
    if (!StringUtils.isEmpty(lastBssid) && networkInfo.bssid.equals(lastBssid)) {
      Logger.logDebug("Same WiFi - notification not shown again. lastBSSID: " + lastBssid + " ssid: " + networkInfo.ssid);
      return;
    }

    // Reached only for a different connected network, because the equal case returned above;
    // clearing the stored BSSID means the check above blocks nothing until a value is stored
    // again.
    if (!StringUtils.isEmpty(lastBssid) && networkInfo.connected && !networkInfo.bssid.equals(lastBssid)) {
      Logger.logDebug("Different WiFi - set last ssid to be empty - lastBSSID: " + lastBssid + " ssid: " + networkInfo.ssid);
      PreferenceHelper.setLastConnectedBssid("");
    }

    PendingIntent pendingIntent = createMainActivityIntent();
    final Notification notification = buildNotification(
        buildNotificationBuilder(networkInfo, pendingIntent),
        buildDetailNotification(networkInfo)
    );

    final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

    Logger.logDebug("Notification", "Show connection notification for SSID '" + networkInfo.ssid + "'. Notification triggered by connection update: " + isConnectionUpdate);
    notificationManager.notify(1337, notification);
  }

  private PendingIntent createMainActivityIntent() {
    Intent mainIntent = new Intent(context, MainActivity.class);
    // Request code 0 with no flags, so a later call with the same intent returns the existing
    // PendingIntent.
    return PendingIntent.getActivity(context, 0, mainIntent, 0);
  }

  private Notification buildNotification(final android.support.v4.app.NotificationCompat.Builder notificationBuilder, final Notification notificationDetail) {
    // extend copies the wearable background and detail page onto the builder and returns that same
    // builder, so the large icon and delete intent are set on it before build.
    return new android.support.v4.app.NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_background))
        .addPage(notificationDetail)
        .extend(notificationBuilder)
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
        .setDeleteIntent(createDeleteIntent())
        .build();
  }

  private PendingIntent createDeleteIntent() {
    final Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
    // Broadcast when the notification is dismissed; FLAG_CANCEL_CURRENT discards any earlier
    // PendingIntent for this intent and creates a new one.
    intent.setAction("notification_deleted_action");
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  private android.support.v4.app.NotificationCompat.Builder buildNotificationBuilder(final WifiNetworkInfo state, final PendingIntent pendingIntent) {
    // The same text fills both the collapsed line and the expanded BigTextStyle, for example "Home
    // - X", a newline, then "(2.4" with the ghz string and ")".
    final String networkName = getNetworkTitle(state) + "\n(" + formatFrequencyText(state) + ")";
    final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);

    builder
        .setSmallIcon(R.drawable.ic_stat_ic_statusbar)
        .setContentTitle(context.getString(R.string.notification_connected_to))
        .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(networkName))
        .setContentText(networkName)
        .setColor(ContextCompat.getColor(context, R.color.accent))
        .setContentIntent(pendingIntent)
    ;
    return builder;
  }

  private String getNetworkTitle(final WifiNetworkInfo state) {
    String networkTitle = "";

    if (state != null) {
      networkTitle = state.ssid;

      final String modelName = WlanUtils.getDeviceName(state.connectedDevice);
      // The model name is appended only when it and the SSID are both non-empty, they differ, and
      // it is not the unknown-model string, so SSID "Home" with model "X" gives "Home - X"; a null
      // state gives an empty title.
      if (!StringUtils.isEmpty(modelName) && !StringUtils.isEmpty(networkTitle) && !networkTitle.equals(modelName) && !modelName.equals(context.getString(R.string.my_wifi_unknown_model_name))) {
        networkTitle += " - " + modelName;
      }
    }

    return networkTitle;
  }

  private Notification buildDetailNotification(final WifiNetworkInfo state) {
    final android.support.v4.app.NotificationCompat.BigTextStyle style = new android.support.v4.app.NotificationCompat.BigTextStyle();
    final android.support.v4.app.NotificationCompat.Builder detailBuilder = new android.support.v4.app.NotificationCompat.Builder(context);
    // The detail page lists SSID, BSSID, security type and frequency, one per line.
    style.setBigContentTitle(context.getString(R.string.notification_wifi_details)).bigText(buildDetailText(state));
    detailBuilder.setStyle(style);
    return detailBuilder.build();
  }

  private String buildDetailText(final WifiNetworkInfo state) {
    final StringBuilder builder = new StringBuilder();
    builder.append(state.ssid).append("\n");
    builder.append(state.bssid).append("\n");
    builder.append(state.securityType).append("\n");
    builder.append(formatFrequencyText(state));

    return builder.toString();
  }

  private String formatFrequencyText(final WifiNetworkInfo state) {
    final StringBuilder builder = new StringBuilder();

    // Above 2500 MHz the value divided by 1000 uses NumberFormat's default fraction digits.
    // Otherwise one decimal is kept and rounded down, so 2437 MHz gives 2.4. Both branches use the
    // default locale's decimal separator.
    if (state.frequency > 2500) {
      final NumberFormat nf = NumberFormat.getInstance();
      nf.setRoundingMode(RoundingMode.DOWN);
      builder.append(nf.format(state.frequency / 1000));
    } else {
      final NumberFormat nf = NumberFormat.getInstance();
      nf.setMaximumFractionDigits(1);
      nf.setRoundingMode(RoundingMode.DOWN);
      builder.append(nf.format(1.0F * state.frequency / 1000.0));
    }

    builder.append(" ").append(context.getString(R.string.ghz));

    return builder.toString();
  }
}
