package de.zalriza.fundamentals.util;

/**
 * Default StringUtils.
 * 
 *
 */
public class StringUtils {
 
  /**
   * Checks if Sequence is empty or null.
   * @param sequence Sequence to check.
   * @return true on null or empty sequence, otherwise false
   */
  public static boolean isEmpty(final CharSequence sequence) {
    return sequence == null || sequence.length() == 0;
  }
  
  /**
   * Checks if both sequences are binary same.
   * @param sq1 First Sequence
   * @param sq2 Second Sequence
   * @return true if Sequences are binary same, otherwise false.
   */
  public static boolean areEqual(CharSequence sq1, CharSequence sq2) {
    // Starts true, which covers the same reference and two nulls. Exactly one null yields false.
    boolean sameDates = true;
    if (sq1 != sq2) {
      if (sq1 == null || sq2 == null) {
        sameDates = false;
      } else {
        int length1 = sq1.length();
        if (length1 != sq2.length()) {
          return false;
        }
        // Two Strings use equals. Other types are compared char by char, so a String and a
        // StringBuilder with the same characters count as equal.
        if ((sq1 instanceof String) && (sq2 instanceof String)) {
          return sq1.equals(sq2);
        } else {
          for (int i = 0; i < length1; i++) {
            if (sq1.charAt(i) != sq2.charAt(i)) {
              return false;
            }
          }
        }
      }
    }
    return sameDates;
  }
}
