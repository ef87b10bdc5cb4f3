package de.zalriza.fundamentals.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper to generate a shared preferences file containing internal feedback
 * settings.
 *
 */
public class FeedbackPrefs {

  /**
   * Retrieves shared preferences with a packagename based name.
   *
   * @param context Context to access resources
   * @return Preferences
   */
  public static SharedPreferences getFeedbackPreferences(Context context) {
    // Uses the application's package name, so the same file is returned whatever context is
    // passed. For example, "com.example.app" gives "com.example.app_FEEDBACKPREFS".
    String packageName = context.getApplicationContext().getPackageName();
    return context.getSharedPreferences(packageName + "_FEEDBACKPREFS", Context.MODE_PRIVATE);
  }
}
