package de.zalriza.fundamentals.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Simple Cache for reusing the DateFormat  implementation
 * 
 * <p>
 * Uses one instance per pattern and Thread.
 * </p>
 * 
 *
 */
public class DateFormatCache {

  /**
   * One shared cache object whose maps are kept per thread.
   */
  private static final DateFormatCache INSTANCE = new DateFormatCache();

  /** Formats per pattern, one map per thread. */
  protected ThreadLocal<Map<String, DateFormat>> formatters = new ThreadLocal<Map<String, DateFormat>>() {

    @Override
    protected Map<String, DateFormat> initialValue() {
      return createMap();
    }

    /**
     * Creates a new Map.
     *
     * @return Map instance
     */
    protected Map<String, DateFormat> createMap() {
      return new HashMap<String, DateFormat>();
    }
  };

  public static DateFormatCache getInstance() {
    return INSTANCE;
  }

  /**
   * Creates a new Format instance.
   *
   * @param pattern the pattern describing the date and time format
   * @return Format instance
   */
  protected DateFormat createFormat(String pattern) {
    // The default locale is captured at creation. Later locale changes do not affect formats
    // already cached.
    DateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
    putFormat(pattern, format);
    return format;
  }

  /**
   * Puts given Format instance under given pattern.
   *
   * @param pattern the pattern describing the date and time format
   * @param format  Format instance
   * @return The previous DateFormat put, or null if none
   */
  public DateFormat putFormat(String pattern, DateFormat format) {
    // Affects only the calling thread's map and replaces any format already stored under the
    // pattern.
    return formatters.get().put(pattern, format);
  }

  /**
   * Returns formatter to given pattern, creating it if not cached yet.
   *
   * @param pattern the pattern describing the date and time format
   * @return Format instance
   */
  public DateFormat getFormat(String pattern) {
    DateFormat format = formatters.get().get(pattern);
    if (format == null) {
      format = createFormat(pattern);
    }
    return format;
  }
}
