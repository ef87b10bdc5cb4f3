/*
 * Searches an exception's cause chain for a given type.
 */
package de.zalriza.android.tr064.util;

public class ThrowableUtils {

    /**
     * Checks p first, then each getCause(), and subclasses match. A null type, a null p or no
     * match returns null.
     */
    public static <T extends Throwable> T findCause(Throwable p, Class<T> type) {

        if (type != null) {
            Throwable t = p;

            while (t != null) {
                if (type.isAssignableFrom(t.getClass())) {
                    return type.cast(t);
                }
                t = t.getCause();
            }
        }

        return null;
    }
}
