/*
 * Holds the process-wide User-Agent string. The constructor sets a default built from a fixed
 * client name and the device data. refresh rebuilds the string from the app's package label,
 * version name and version code. Each product is written as "name/version", with "-" when there is
 * no version, and comments are grouped in parentheses. toString and refresh share this object's
 * lock, so readers always see a complete string.
 */
package de.zalriza.android.tr064.tls;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.util.StringUtils;

import java.util.regex.Pattern;

/**
 * Provides the HTTP user agent string describing this client and device.
 */
public class ProviderConfig
{
    /**
     * Created eagerly when the class loads, so getInstance always returns a usable object, even
     * before refresh has been called.
     */
    private static ProviderConfig instance = new ProviderConfig();

    /**
     * Cleared only after a successful rebuild, so after a failure the next unforced refresh tries
     * again.
     */
    private boolean needsRefresh = true;
    private String userAgent;
    private Pattern invalidCharsPattern = null;

    /**
     * Builds the default string with the first product's version left as "-", followed by
     * UPnP/1.0, the Android release and (manufacturer; model).
     */
    private ProviderConfig() {
        StringBuilder b = new StringBuilder();

        appendProduct(b, "AVM-Client", null);
        appendProduct(b, "UPnP", "1.0");
        appendProduct(b, "Android", Build.VERSION.RELEASE);
        appendComments(b, Build.MANUFACTURER, Build.MODEL);
        userAgent = b.toString();
    }

    /**
     * Gets the singleton instance of this class.
     *
     * @return The {@link ProviderConfig} object
     */
    public static ProviderConfig getInstance() {
        return instance;
    }

    /**
     * Updates the information in this instance by querying <code>context</code> for the {@link PackageManager}.
     *
     * @param context {@link Context} to retrieve the {@link PackageManager} from.
     * @param force   if set to <code>true</code> the query will be performed unconditionally, otherwise only if
     *                it has not succeeded before
     */
    public synchronized void refresh(Context context, boolean force) {
        if (force || needsRefresh) {
            // A null context is rejected only when a rebuild is about to happen; calls that are
            // skipped accept null.
            if (context == null) throw new IllegalArgumentException("Argument context must not be null");

            try {
                // Package data is read through the application context.
                context = context.getApplicationContext();

                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                String appName = applicationInfo == null ? null : applicationInfo.loadLabel(pm).toString();
                // A label made only of allowed characters is kept unchanged. Otherwise each run of
                // other characters becomes one "-", for example "My App" becomes "My-App". An
                // empty label falls back to the package name, which is not sanitized.
                if (!StringUtils.isEmpty(appName)) appName = sanitize(appName);
                if (StringUtils.isEmpty(appName)) appName = packageInfo.packageName;

                String appVersion = packageInfo.versionName;
                if (!StringUtils.isEmpty(appVersion)) appVersion = sanitize(appVersion);

                StringBuilder b = new StringBuilder();

                // Without a version name, the version code is used as the product version if it is
                // positive, otherwise "-". With one, the name is the version and the code follows
                // as a comment, for example "My-App/2.1 (42)".
                if (StringUtils.isEmpty(appVersion)) {
                    appendProduct(b, appName, packageInfo.versionCode > 0 ? Integer.toString(packageInfo.versionCode) : null);
                } else {
                    appendProduct(b, appName, appVersion);
                    appendComments(b, Integer.toString(packageInfo.versionCode));
                }
                appendProduct(b, "UPnP", "1.0");
                appendProduct(b, "Android", Build.VERSION.RELEASE);
                appendComments(b, Build.MANUFACTURER, Build.MODEL);

                userAgent = b.toString();
                // Any exception before this line leaves the previous string in place and is only
                // logged as a warning.
                needsRefresh = false;
            }
            catch (Exception ex) {
                // Never fail due to issues with building the user agent string.
                Logger.warn(Logger.LogCategory.Network, "Failed to build HTTP user agent string.", ex);
            }
        }
    }

    @Override
    public synchronized String toString() {
        return userAgent;
    }

    private String sanitize(String input) {
        // Compiled lazily; it is only used from refresh, which holds the lock. Runs of anything
        // other than ASCII letters, digits and dots collapse to one "-", for example "1.2 (beta)"
        // gives "1.2-beta-".
        if (invalidCharsPattern == null) invalidCharsPattern = Pattern.compile("[^A-Za-z0-9\\.]+");

        return invalidCharsPattern.matcher(input).replaceAll("-");
    }

    /**
     * Puts a space in front of every product except the first one in the builder.
     */
    private void appendProduct(StringBuilder b, String name, String version) {
        if (b.length() > 0) b.append(" ");

        b.append(name).append("/").append(StringUtils.isEmpty(version) ? "-" : version);
    }

    /**
     * Writes the comments as "(a; b)" with a leading space when the builder already has text; an
     * empty argument list adds nothing.
     */
    private void appendComments(StringBuilder b, String... comments) {
        if (comments != null && comments.length > 0) {
            if (b.length() > 0) b.append(" ");

            b.append("(");
            for (int i = 0; i < comments.length; i++) {
                if (i > 0) b.append("; ");
                b.append(comments[i]);
            }
            b.append(")");
        }
    }
}
