package de.zalriza.android.wlanapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.fundamentals.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Proxy wrapper class that handles calls not included in the official Android API.
 * A missing functionality must not crash the whole App. That's the reason for that class and it's singleton pattern.
 */
public class WifiManagerProxy
{

  /** Current Tag of the logging system */
  private static final String LOG_TAG = "WifiMgrProxy";

  /** Singleton like instance */
  private static final WifiManagerProxy instance = new WifiManagerProxy();

  /** Inner private classes that wrap the hidden WPS methods of the wifi manager */

  private class WpsProxy
  {
    /** Reference to the startWps method */
    protected Method mStartWps = null;

    /** Reference to the cancelWps method */
    protected Method mCancelWps = null;

    /**
     * Internal class - this will be instantiated by the external method and catches a reference to the wps method that was found before
     * 
     * @param pMethod
     *          The startWps method
     */
    public WpsProxy(Method pMethod)
    {
      mStartWps = pMethod;

      // Catch a reference to the cancelWps method too
      Method[] pMethods = wifiManagerClass.getMethods();
      // Keeps the first method named cancelWps and ignores any further overloads.
      for (int i = 0; i < pMethods.length; i++)
      {
        if (pMethods[i].getName().equals("cancelWps"))
        {
          mCancelWps = pMethods[i];
          break;
        }
      }
    }

    private Class mWpsInfoClass = null;

    /**
     * Build a WpsInfo object in order to make the call to the underlying wifi manager startWps() method for the PBC method
     * 
     * @return The WpsInfo object
     */
    protected Object getWpsPbcInfo()
    {
      // Each failing step logs its own id (2, 3, 4) and returns null. A caller only gets an object
      // when all steps succeeded.
      Object retObject;
      Class retClass = null;

      // Get a reference to the class
      try
      {
        retClass = Class.forName("android.net.wifi.WpsInfo");
      }
      catch (ClassNotFoundException e)
      {
        logErrorWithException(2, e);
        return null;
      }

      // Create a new instance
      try
      {
        retObject = retClass.newInstance();
      }
      catch (Exception e)
      {
        logErrorWithException(3, e);
        return null;
      }

      // Set the setup mode to PBC
      try
      {
        Field setField = retClass.getField("setup");
        // Setup mode 0 is what this class uses for PBC.
        setField.setInt(retObject, 0);
      }
      catch (Exception e)
      {
        logErrorWithException(4, e);
        return null;
      }

      // Set only after full success, so the BSSID overload may rely on it whenever the base call
      // returned non-null.
      mWpsInfoClass = retClass;
      return retObject;
    }

    /**
     * Build a WpsInfo object for the PBC method with the given BSSID set
     * 
     * @return The WpsInfo object
     */
    protected Object getWpsPbcInfo(String pBssid)
    {
      Object retObject = this.getWpsPbcInfo();
      if (retObject == null)
      {
        return null;
      }

      try
      {
        Field setField = mWpsInfoClass.getField("BSSID");
        setField.set(retObject, pBssid);
      }
      catch (Exception e)
      {
        // A failed BSSID assignment is logged as 15, but the object is still returned, without a
        // BSSID.
        logErrorWithException(15, e);
      }

      return retObject;
    }

    /**
     * This is a "dirty" virtual method (overwritten in derived classes)
     */
    public boolean startWps()
    {
      // Fallback for proxies that do not override it: always reports failure.
      return false;
    }

    /**
     * This is a "dirty" virtual method (overwritten in derived classes)
     */
    public boolean cancelWps()
    {
      return false;
    }
  }

  /**
   * Matches startWps(WpsInfo). cancelWps is not overridden here, so cancelling always returns
   * false.
   */
  private class WpsProxy_4_0_4 extends WpsProxy
  {
    public WpsProxy_4_0_4(Method pMethod)
    {
      super(pMethod);
    }

    public boolean startWps()
    {
      Object pWpsInfo;
      pWpsInfo = this.getWpsPbcInfo();
      if (pWpsInfo == null)
      {
        return false;
      }

      try
      {
        // Try to invoke the startWps method using the (WpsInfo) signature
        mStartWps.invoke(wifiManager, pWpsInfo);
      }
      catch (Exception e)
      {
        logErrorWithException(5, e);
        return false;
      }

      return true;
    }
  }

  private class WpsProxy_4_1_2 extends WpsProxy
  {
    /**
     * Channel from initialize. It is kept for cancelWps and stays set even if a later step of
     * startWps fails.
     */
    Object mChannel = null;

    public WpsProxy_4_1_2(Method pMethod)
    {
      super(pMethod);
    }

    public boolean startWps()
    {
      Object pWpsInfo;
      Method initializeMethod = null;
      Method[] pMethods = wifiManagerClass.getMethods();
      for (int i = 0; i < pMethods.length; i++)
      {
        if (pMethods[i].getName().equals("initialize"))
        {
          initializeMethod = pMethods[i];
          break;
        }
      }

      if (initializeMethod == null)
      {
        // Not available in this version/role
        logError(6);
        return false;
      }
      else
      {
        try
        {
          // Try call the initialize method just to get a channel object
          mChannel = initializeMethod.invoke(wifiManager, new Object[] { context, context.getMainLooper(), null });
        }
        catch (Exception e)
        {
          logErrorWithException(7, e);
          return false;
        }
      }

      pWpsInfo = this.getWpsPbcInfo();
      if (pWpsInfo == null)
      {
        return false;
      }

      try
      {
        // Try to invoke the startWps method using the (Channel, WpsInfo, WpsListener) signature
        mStartWps.invoke(wifiManager, new Object[] { mChannel, pWpsInfo, null });
      }
      catch (Exception e)
      {
        logErrorWithException(8, e);
        return false;
      }

      return true;
    }

    /**
     * In this case, we need a previously obtained channel in order to call cancelWps
     */
    public boolean cancelWps()
    {
      // Cancel needs a channel from an earlier startWps, so it returns false before any successful
      // initialize.
      if (mCancelWps == null || mChannel == null)
      {
        return false;
      }
      else
      {
        try
        {
          mCancelWps.invoke(wifiManager, new Object[] { mChannel, null });
        }
        catch (Exception e)
        {
          logErrorWithException(9, e);
          return false;
        }
      }

      return true;
    }
  }

  private class WpsProxy_4_2_2 extends WpsProxy
  {
    public WpsProxy_4_2_2(Method pMethod)
    {
      super(pMethod);
    }

    public boolean startWps()
    {
      Object pWpsInfo = this.getWpsPbcInfo();
      if (pWpsInfo == null)
      {
        return false;
      }

      try
      {
        // Try to invoke the startWps method using the (WpsInfo, WpsListener) signature
        mStartWps.invoke(wifiManager, pWpsInfo, null);
      }
      catch (Exception e)
      {
        logErrorWithException(10, e);
        return false;
      }

      return true;
    }
    
    public boolean cancelWps()
    {
      if (mCancelWps == null)
      {
        return false;
      }
      else
      {
        try
        {
          // Single null argument, for the listener.
          mCancelWps.invoke(wifiManager, new Object[] { null });
        }
        catch (Exception e)
        {
          logErrorWithException(11, e);
          return false;
        }
      }

      return true;
    }

  }

  /** Reference to the wifi manager for the global application context */
  private Class<WifiManager> wifiManagerClass;
  private WifiManager wifiManager = null;
  private Context context = null;

  /** Method references */
  private Method isDualBandSupportedMethod = null;
  private WpsProxy wpsProxy = null;

  /******************************************************************************
   * Singleton - private constructor (will be called only once)
   ********************************************************************************************/
  @SuppressLint("WifiManagerPotentialLeak")
  private WifiManagerProxy()
  {
    // Get a reference to the wifi manager for the application context
    context = WlanApplication.getAppContext();
    // Taken from the application context held by WlanApplication.
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    wifiManagerClass = WifiManager.class;

    // Try to get a reference to the "isDualBandSupported" method of the original wifi manager - this could fail
    try
    {
      this.isDualBandSupportedMethod = wifiManagerClass.getMethod("isDualBandSupported");
    }
    catch (NoSuchMethodException e)
    {
      logErrorWithException(1, e);
    }

    // Try to get a reference to the "startWps" method of the original wifi manager (using the right signature)
    wpsProxy = createWpsProxy();
  }

  /*******************************************************************************************
   * Get the instance of this class (singleton)
   **************************************************************************/
  public static WifiManagerProxy getInstance()
  {
    return instance;
  }

  /*******************************************************************************************
   * Just output the errorId on the LogCat channel
   * 
   * @param pErrorId
   *          The identifier of the occurred error
   **************************************************************************/
  private void logError(int pErrorId)
  {
    Logger.logError(LOG_TAG, "err(" + pErrorId + ")");
  }

  /*******************************************************************************************
   * Just output the error on the LogCat channel
   * 
   * @param pErrorId
   *          The identifier of the occurred error
   * @param pException
   *          The occurred exception
   **************************************************************************/
  private void logErrorWithException(int pErrorId, Exception pException)
  {
    // Logs only the exception class name, not its message.
    Logger.logError(LOG_TAG, "err(" + pErrorId + "): " + pException.getClass().getName());
  }

  /*******************************************************************************************
   * Create the proxy wrapper do modern Wi-Fi functions. It contains a method reference which needs to have the right signature.
   * 
   * @return The newly created WpsProxy object or null
   **************************************************************************/
  private WpsProxy createWpsProxy()
  {
    Method startWpsMethod = null;
    // Uses the first method named startWps. Its parameter types decide which proxy subclass is
    // built.
    Method[] pMethods = wifiManagerClass.getMethods();
    for (int i = 0; i < pMethods.length; i++)
    {
      if (pMethods[i].getName().equals("startWps"))
      {
        startWpsMethod = pMethods[i];
        break;
      }
    }

    // If we get a valid reference, we search for the right signature that we have developed a wrapper for
    if (startWpsMethod == null)
    {
      logError(12);
      return null;
    }
    else
    {
      // This is the list of possible startWps contracts
      Class[] pPossibleWpsProxy_Args = startWpsMethod.getParameterTypes();
      // Row i belongs to pWpsProxy_Types[i]. Both arrays must stay aligned and the same length.
      String[][] pWpsProxy_Contracts =
      {
          { "android.net.wifi.WpsInfo" },
          { "android.net.wifi.WifiManager$Channel", "android.net.wifi.WpsInfo", "android.net.wifi.WifiManager$WpsListener" },
          { "android.net.wifi.WpsInfo", "android.net.wifi.WifiManager$WpsListener" } };
      Class<? extends WpsProxy>[] pWpsProxy_Types = new Class[] { WpsProxy_4_0_4.class, WpsProxy_4_1_2.class, WpsProxy_4_2_2.class };

      // Loop all possible types and find a matching contract
      WpsProxy retWpsProxy = null;
      // Stops at the first contract whose parameter type names all match exactly.
      for (int i = 0; retWpsProxy == null && i < pWpsProxy_Contracts.length; i++)
      {
        String[] pWpsChar = pWpsProxy_Contracts[i];
        if (pPossibleWpsProxy_Args.length == pWpsChar.length)
        {
          int j;
          for (j = 0; j < pWpsProxy_Contracts[i].length; j++)
          {
            if (!pWpsChar[j].equals(pPossibleWpsProxy_Args[j].getName()))
            {
              break; // Wrong contract
            }
          }
          if (j >= pWpsProxy_Contracts[i].length)
          {
            try
            {
              // Inner classes take the enclosing WifiManagerProxy as hidden first constructor
              // argument, hence the (WifiManagerProxy, Method) signature.
              Constructor<WpsProxy> c = (Constructor<WpsProxy>) pWpsProxy_Types[i].getConstructor(new Class[] { WifiManagerProxy.class, Method.class });
              retWpsProxy = c.newInstance(new Object[] { this, startWpsMethod });
            }
            catch (Exception e)
            {
              logErrorWithException(13, e);
              return null;
            }
          }
        }
      }

      // Null when no contract matched, so wpsProxy may be null.
      return retWpsProxy;
    }
  }

  /******************************************************************************
   * Say if we are in a dual band system
   ********************************************************************************************/
  public boolean isDualBandSupported()
  {
    boolean retFlag = false;

    // Use our previously obtained method reference (which could not be available in some android versions -> return false)
    if (isDualBandSupportedMethod != null)
    {
      try
      {
        // A failed invoke clears the reference, so later calls skip reflection and return false.
        retFlag = (Boolean) this.isDualBandSupportedMethod.invoke(wifiManager, (Object[]) null);
      }
      catch (Exception e)
      {
        // In case of error, we assume single band
        logErrorWithException(14, e);
        isDualBandSupportedMethod = null;
      }
    }

    return retFlag;
  }

}
