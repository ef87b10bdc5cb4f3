/*
 * Holds an SSID, its key and an encryption type as public mutable fields, set together by the
 * constructor.
 */
package de.zalriza.android.wlanapp.models;

public class WifiConfigurationModel {
  public String mSsid;
  public String mKey;
  public String mEncryptionType;

  public WifiConfigurationModel(String ssid, String key, String encryptionType) {
    this.mSsid = ssid;
    this.mKey = key;
    this.mEncryptionType = encryptionType;
  }
}
