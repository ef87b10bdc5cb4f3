/*
 * Downloads a release listing page and turns every linked zip file name into a DeviceInfo built
 * from its word parts. It then answers whether a stored entry signals an update for a given model
 * and version. refreshReleases performs a blocking HTTP fetch on the calling thread and replaces
 * the list. Until it runs, the list is empty and isUpdateAvailable returns false.
 */
package de.zalriza.android.wlanapp.utils;

import android.util.Log;

import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.fundamentals.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateChecker {
  private List<DeviceInfo> releases;

  public UpdateChecker() {
    releases = new ArrayList<DeviceInfo>();
  }

  public void refreshReleases() {
    this.releases = fetchReleases();
  }

  public boolean isUpdateAvailable(String modelName, String fritzOSVersion) {
    boolean available = false;

    for (DeviceInfo release : releases) {
      // The result is true when any entry whose ipAddress occurs in modelName has a macAddress
      // different from fritzOSVersion and repeaterOrPowerline set; the loop stops at the first
      // such entry.
      if (modelName.contains(release.ipAddress)) {
        available =
            !fritzOSVersion.equals(release.macAddress) && release.repeaterOrPowerline;
        if (available) {
          break;
        }
      }
    }

    if (available) {
      Logger.logDebug("Labor update available for " + modelName);
    }

    return available;
  }

  /**
   * Loads the beta download page and parses every linked zip archive.
   */
  private List<DeviceInfo> fetchReleases() {
    List<DeviceInfo> releases = new ArrayList<DeviceInfo>();
    try {
      cz.msebera.android.httpclient.client.methods.HttpGet request =
          new cz.msebera.android.httpclient.client.methods.HttpGet(Endpoints.host("http://ftp.vendor.example/router/beta/"));
      final String releaseHtml =
          cz.msebera.android.httpclient.util.EntityUtils.toString(new cz.msebera.android.httpclient.impl.client.DefaultHttpClient().execute(request).getEntity());
      Matcher matcher = matchReleaseLinks(releaseHtml);
      while (matcher.find()) {
        releases.add(parseRelease(matcher));
      }

      return releases;
    } catch (Exception e) {
      // Any failure, including one partway through parsing, returns the entries gathered so far,
      // possibly none.
      Log.e("", "", e);
      return releases;
    }
  }

  protected Matcher matchReleaseLinks(String html) {
    Pattern pattern = Pattern.compile("href=\"(.*zip)\"");
    return pattern.matcher(html);
  }

  protected DeviceInfo parseRelease(Matcher matchedVersion) {
    String[] versionParts = extractVersionParts(matchedVersion);
    return new DeviceInfo(versionParts);
  }

  @SuppressWarnings("RegExpRedundantEscape")
  protected String[] extractVersionParts(Matcher matchedVersion) {
    String group = matchedVersion.group(1);
    // Each run of non-word characters and underscores becomes one '#', so "x-1.2.zip" gives
    // "x#1#2#zip" and the parts x, 1, 2 and zip.
    String notWord = group.replaceAll("[\\W_]+", "#");
    return notWord.split("#");
  }
}
