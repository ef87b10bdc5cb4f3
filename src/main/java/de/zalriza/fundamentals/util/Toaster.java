package de.zalriza.fundamentals.util;

import android.content.Context;
import android.widget.Toast;

import de.zalriza.fundamentals.logger.ErrorLogger;

/**
 * Handles all Toast messages.
 *
 */
public class Toaster {

  private static final String TAG = Toaster.class.getSimpleName();
  /**
   * Static, so the first context passed to init is kept and used for every later toast.
   */
  private static Context context;

  private static Toaster instance;

  private Toaster() {

  }

  private Toaster(Context context) {
    Toaster.context = context;
  }

  /**
   * Starts up the Toaster helper
   *
   * @param context Context to access resources.
   */
  public static void init(Context context) {
    // Later init calls are ignored, and the context from the first call stays in place.
    if (instance == null) {
      instance = new Toaster(context);
    }
  }

  /**
   * Shows a long Toast with given message.
   *
   * @param message the text to show
   */
  public static void showLong(final String message) {
    // Devices on API 25 exactly are sent through ToastCompat; all other levels use the platform
    // Toast.
    if (SystemUtils.isApi25()) {
      me.drakeet.support.toast.ToastCompat.makeText(context, message, Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Shows a long Toast with message at given resource id.
   *
   * @param resId          Resource id to string for Toast
   * @param formatsOptions optional format specifiers
   */
  public static void showLongResource(final int resId, final Object... formatsOptions) {
    showToast(resId, Toast.LENGTH_LONG, formatsOptions);
  }

  /**
   * Shows a short Toast with given message.
   *
   * @param message the text to show
   */
  public static void showShort(final String message) {
    if (SystemUtils.isApi25()) {
      me.drakeet.support.toast.ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Shows a short Toast with given message.
   *
   * @param resId          Resource id to string for Toast
   * @param formatsOptions optional format specifiers
   */
  public static void showShortResource(final int resId, final Object... formatsOptions) {
    showToast(resId, Toast.LENGTH_SHORT, formatsOptions);
  }

  /**
   * Only the resource variants catch errors. A missing resource or a format mismatch in
   * formatsOptions is logged instead of thrown.
   */
  private static void showToast(final int resId, final int duration, final Object... formatsOptions) {
    try {
      if (SystemUtils.isApi25()) {
        // Format arguments fill the string's placeholders. For example, "%d files" with 3 shows "3
        // files".
        me.drakeet.support.toast.ToastCompat.makeText(context, context.getString(resId, formatsOptions), duration).show();
      } else {
        Toast.makeText(context, context.getString(resId, formatsOptions), duration).show();
      }
    } catch (Exception e) {
    	ErrorLogger.logError(TAG, ":: tryShowToast ::", e);
    }
  }

}
