/*
 * Holds one BoxInfo in static fields shared by all callers, plus a flag that decides how persist
 * writes it. loadBoxInfo reuses the held object only when its udn equals the requested one;
 * otherwise it reads the box from WlanDataAccess and replaces the held object. persist saves
 * credentials only after setPersistEnabled(true), and clear drops the box and turns the flag off
 * again.
 */
package de.zalriza.android.wlanapp.utils;

import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.BoxInfo;

/** BoxInfo storage, which is accessible over static methods */
public class CurrentBoxInfo
{
  private static BoxInfo boxInfo;
  private static boolean persistEnabled;

  public static BoxInfo loadBoxInfo(String udn)
  {
    if (boxInfo != null && boxInfo.udn.equals(udn))
    {
      return boxInfo;
    }
    boxInfo = WlanDataAccess.getBoxInfoByUdn(udn);
    return boxInfo;
  }

  public static void setBoxInfo(BoxInfo boxInfo)
  {
    CurrentBoxInfo.boxInfo = boxInfo;
  }

  public static void setPersistEnabled(boolean persistEnabled)
  {
    CurrentBoxInfo.persistEnabled = persistEnabled;
  }

  public static void persist()
  {
    if (persistEnabled)
    {
      WlanDataAccess.saveBoxInfo(boxInfo);
    }
    else
    {
      WlanDataAccess.saveBoxInfoWithoutCredentials(boxInfo);
    }
  }

  public static void clear()
  {
    boxInfo = null;
    persistEnabled = false;
  }
}
