package de.zalriza.fundamentals.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import de.zalriza.fundamentals.util.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.RejectedExecutionException;

/**
 * This class is a singleton that must be set up with an application context right after the app start.
 * It contains various convenience methods to write the log entries into a set of rotating log files.
 * <p/>
 * Log entries are handed to a {@link LogWriter} which writes them asynchronously. A log file counts as full
 * at 500 KB; as soon as two or more log files exist, a {@link LogPruneTask} deletes all but the two newest ones.
 * <p/>
 * To use this class:
 * <ul>
 *     <li>call {@link #getInstance(android.content.Context)} from the applications {@code onCreate()} method.
 *     This creates the singleton.</li>
 *   </ul>
 * After that, all static methods on this class can be accessed to log various loglevels and
 * manage info lines inside this Logger.
 */
public class Logger {

    // logging tag
    private static final String tag = Logger.class.getSimpleName();

    // our singleton instance
    private static Logger instance;

    // map of info header information
    private Map<String, String> entries;

    // the application context
    private Context context;

    // date format for the log file names
    private SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    // queue of log entries to be written asynchronously
    private LogWriter queue;

    /**
     * Instantiate a Logger for the given context.
     *
     * @param context an application context
     */
    private Logger(final Context context) {
        // Delegates with a LogWriter backed by a new LogWriterTask.
        this(context, new LogWriter(new LogWriterTask())); // real deal with a queue of asynchronous tasks
    }

    /**
     * Instantiate a singleton with an application context, subject to {@link #getInstance(Context)}.
     *
     * @param context a context
     * @param queue   a log worker queue
     */
    private Logger(final Context context, final LogWriter queue) {
        // Assigned before initInfo, because logDeviceInfo and setInfo write through the static
        // instance.
        instance = this;
        this.context = context;
        this.queue = queue;
        initInfo();
    }

    /**
     * Return the one and only singleton instance for this class, creating it with the given context
     * if no instance exists yet.
     *
     * @param context a context used if the instance still has to be created
     * @return the singleton instance
     */
    public static synchronized Logger getInstance(Context context) {
        // Only the context of the first call is used; contexts passed later are ignored.
        if (instance == null) {
            new Logger(context); // constructor assigns itself to the instance attribute
        }
        return instance;
    }

    /**
     * Collect several builds constant for this device and store these im my map. This is also used to create the
     * info header that is created on every file.
     */
    private void initInfo() {
        // A TreeMap orders the header lines alphabetically by key, not by insertion order.
        entries = new TreeMap<>();
        logDeviceInfo(context);
    }

    /**
     * Add some static information fields and entries to the current loginstance, subject to the info header.
     * This information is used to populate the infoheader that prefixes every log trail.
     *
     * @param context an application context from which this service can derive the required information
     */
    public static void logDeviceInfo(Context context) {
        // If the package lookup fails, only the app fields are skipped. The device fields below
        // are still recorded.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = pm.getApplicationInfo(pInfo.packageName, 0);
            int versionCode = pInfo.versionCode;

            String applicationName = (String) pm.getApplicationLabel(appInfo);
            String packageName = pInfo.packageName;
            // Gives a value such as "<versionName>. Code 42".
            String versionName = SystemUtils.getAppVersionName(context) + ". Code " + versionCode;

            setInfo("App Name", applicationName);
            setInfo("Package", packageName);
            setInfo("Version", versionName);

        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.error(tag, "", e);
        }
        setInfo("DeviceModel", SystemUtils.getDeviceName());
        setInfo("Android", Build.VERSION.RELEASE + " SDK " + Build.VERSION.SDK_INT);
        setInfo("Fingerprint", Build.FINGERPRINT);
        setInfo("Build", Build.DISPLAY);
        setInfo("Hardware", Build.HARDWARE);
    }

    /**
     * Add an arbitrary key-value-pair to the information part of this logger trace that is printed before the
     * real log entries.
     *
     * @param key   a string that describes the entry, eg: "Device Name"
     * @param value a string that describes the description, for example "ACME v3000"
     */
    public static void setInfo(final String key, final String value) {
        // Requires getInstance to have run first. A repeated key overwrites the earlier value.
        instance.entries.put(key, value);
    }

    //---------------------------------------------------------------------------------------------------------------------------------
    // Static methods for logging of different loglevels into the rotating file buffer.
    //---------------------------------------------------------------------------------------------------------------------------------

    public static void logDebug(final String message) {
        // Each logging method writes to ErrorLogger at once and queues the same entry for the log
        // file.
        ErrorLogger.debug(tag, message);
        instance.enqueue(LogLevel.DEBUG, tag, message);
    }

    public static void logDebug(final String tag, final String message) {
        // A null message shows as "null" on the console. The queued entry keeps null, which the
        // formatter appends as "null".
        if (message != null) {
            ErrorLogger.debug(limitTag(tag), message);
        } else {
            ErrorLogger.debug(limitTag(tag), "null");
        }
        instance.enqueue(LogLevel.DEBUG, limitTag(tag), message);
    }

    public static void logDebug(final String tag, final String message, final Throwable throwable) {
        ErrorLogger.debug(limitTag(tag), message, throwable);
        instance.enqueue(LogLevel.DEBUG, limitTag(tag), message, throwable);
    }

    public static void logError(final String message) {
        ErrorLogger.error(tag, message);
        instance.enqueue(LogLevel.ERROR, tag, message);
    }

    public static void logError(final String tag, final String message) {
        ErrorLogger.error(limitTag(tag), message);
        instance.enqueue(LogLevel.ERROR, limitTag(tag), message);
    }

    public static void logError(final String tag, final String message, final Throwable tr) {
        ErrorLogger.error(limitTag(tag), message, tr);
        instance.enqueue(LogLevel.ERROR, limitTag(tag), message, tr);
    }

    public static void logInfo(final String message) {
        ErrorLogger.info(tag, message);
        instance.enqueue(LogLevel.INFO, tag, message);
    }

    public static void logInfo(final String tag, final String message) {
        ErrorLogger.info(limitTag(tag), message);
        instance.enqueue(LogLevel.INFO, limitTag(tag), message);
    }

    public static void logWarn(final String message) {
        ErrorLogger.warn(tag, message);
        instance.enqueue(LogLevel.WARN, tag, message);
    }

    public static void logWarn(final String tag, final String message) {
        ErrorLogger.warn(limitTag(tag), message);
        instance.enqueue(LogLevel.WARN, limitTag(tag), message);
    }

    public static void logWarn(final String tag, final String message, final Throwable tr) {
        ErrorLogger.warn(limitTag(tag), message, tr);
        instance.enqueue(LogLevel.WARN, limitTag(tag), message, tr);
    }

    /**
     * Waits, at most two seconds, until the queued entries are written to the log file, so that
     * they are kept when the process ends right after.
     */
    public static void awaitWritten() {
        try {
            instance.queue.drain(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void ensureInstantiated() {
        if (instance == null) {
            throw new IllegalStateException(Logger.class.getSimpleName() + " is not instantiated, call " + Logger.class.getSimpleName() +
                    ".instantiate(context) in your Application class");
        }
    }

    //---------------------------------------------------------------------------------------------------------------------------------
    // Log file management methods to select an appropriate file to write into and to fetch log files from disk.
    //---------------------------------------------------------------------------------------------------------------------------------

    /**
     * Read the log entries from all files as a list of strings, one string per line.
     * This method reads from all available log files.
     *
     * @return all the lines from all the trail files
     */
    public static List<String> readAllLogs() {
        // Any IOException discards the lines read so far and returns an empty list.
        try {
            final List<String> result = new ArrayList<>();
            File[] files = listLogFiles();
            // The header comes first, then the files from oldest to newest.
            instance.appendInfoLines(result);
            for (final File file : files) { // and walk through all files in order
                BufferedReader buffer = instance.openReader(file);
                readLines(buffer, result);
                buffer.close();
            }
            return result;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Read all lines from a buffered reader and add them to a list.
     *
     * @param buffer a buffered reader to wrap on a file containing the log lines
     * @param result the list of strings to add all lines to
     * @throws IOException in case anything went wrong with the inputfile
     */
    public static void readLines(final BufferedReader buffer, final List<String> result) throws IOException {
        String line;
        while ((line = buffer.readLine()) != null) {
            result.add(line);
        }
    }

    /**
     * Read lines from the given file into a list.
     *
     * @param file the log file to read
     * @return a list of strings, one string per log line.
     */
    public static List<String> readLog(final File file) {
        try {
            final List<String> result = new ArrayList<>();
            final BufferedReader buffer = instance.openReader(file);
            readLines(buffer, result);
            buffer.close();
            return result;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Select a log file to write into. If two or more log files exist, old files are pruned asynchronously.
     * The first log file that is not full is returned; if all are full, a new file with a timestamped name is returned.
     *
     * @return the file to add a few log lines to
     */
    protected static File selectLogFile() {
        ensureInstantiated();
        File[] files = listLogFiles();
        // Pruning runs in the background and keeps the two newest files. The selection below uses
        // the listing taken before pruning.
        if (files.length >= 2) {
            instance.pruneOldLogs();
        }

        // Files are sorted oldest first, so the oldest file that is not full is chosen.
        for (File file : files) {
            if (!isFull(file)) {
                return file;
            }
        }

        // The file is not created here; writing to it creates it.
        return new File(instance.context.getFilesDir(), instance.newLogFileName());
    }

    /**
     * Check if the log file is full ( >= 500 KB )
     *
     * @return true if file full ( >= 500 KB ), else false
     */
    protected static boolean isFull(File file) {
        // Uses integer division: 511,999 bytes give 499 and are not full, while 512,000 bytes give
        // 500 and are full.
        return ((file.length() / 1024L) >= 500);
    }

    /**
     * Return a list of files sorted, so that the oldest file is at the left of the array and the newest file
     * is at the right.
     *
     * @return a directory listing for all files starting with "protokoll_"
     */
    protected static File[] listLogFiles() {
        // A missing files directory or a failed listing yields an empty array, never null.
        File filesDir = instance.context.getFilesDir();
        File[] files;
        if (filesDir != null) {
            files = filesDir.listFiles(logFileFilter());
            if (files != null) {
                // Timestamp names have a fixed width, so name order is also chronological order.
                instance.sortByName(files);
                return files;
            }
        }
        return new File[0];
    }

    /**
     * Return a URI to the current logfile so that it can be sent off the device.
     * @return Uri uri to log file
     * @throws IOException if file can't be read
     * @throws IllegalStateException if {@code Logger} is not instanciated
     */
    public static Uri getLogUri() throws IOException {
        ensureInstantiated();

        try {
            File file = instance.exportLog();
            // exportLog returns null when there are no log files, and this method then returns
            // null as well.
            if (file != null) {

                    // The authority is the package name and must match the provider declared in
                    // the manifest.
                    return FileProvider.getUriForFile(
                            instance.context,
                            instance.context.getPackageName(),
                            file);

            }

        } catch (NullPointerException e) {
            // A NullPointerException here is reported as a missing provider declaration.
            ErrorLogger.error(tag, "", e);
            throw new IllegalStateException("You need to add the <provider> tag to your AndroidManifest. See: https://developer.android.com/reference/android/support/v4/content/FileProvider.html", e);
        }

        return null;
    }

    /**
     * Returns a file, which is the protocol file.
     * @return file with log data
     */
    public static File getProtocolFile() {
        // Same path that exportLog writes. Nothing is created or refreshed here.
        return new File(instance.context.getFilesDir(), "protokoll.txt");
    }

    /**
     * Opens the log viewer for the given file.
     *
     * @param context the context
     * @param file    the file
     */
    public static void openLogViewer(Context context, File file) {
        Intent logViewerLauncher = new Intent(context, LogActivity.class);
        // LogEntryProvider reads the file under this exact key, so the two must stay in sync.
        logViewerLauncher.putExtra("de.zalriza.fundamentals.EXTRA_FILE", file);
        context.startActivity(logViewerLauncher);
    }


    /**
     * Limit a tag value to strlen(String) <= 23 characters.
     *
     * @param tag any string
     * @return the string limited to no more than 23 characters
     */
    public static String limitTag(final String tag) {
        // A null tag is returned unchanged. Longer tags keep their last 23 characters, so a
        // 30-character tag loses its first 7.
        int length = tag != null ? tag.length() : 0;
        return (length > 23) ? tag.substring(tag.length() - 23) : tag;
    }

    /**
     * Return a timestamp for the current moment, used to mark the filenames of the log files to write into.
     *
     * @return get the current timestamp
     */
    private String timestamp() {
        return this.df.format(System.currentTimeMillis());
    }

    /**
     * Entries are only queued here; formatting and writing happen in the writer task.
     */
    private void enqueue(LogLevel loglevel, String tag, String message, Throwable tr) {
        queue.enqueue(new LogEntry(loglevel, tag, message, tr));
    }

    private void enqueue(LogLevel loglevel, String tag, String message) {
        this.enqueue(loglevel, tag, message, null);
    }

    /**
     * Add the name-value-pairs from the map to the result as column-aligned strings to the list.
     *
     * @param result the result list
     */
    private void appendInfoLines(final List<String> result) {
        result.add("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"); //$NON-NLS-1$
        // Width is the length of the longest key, including keys that are printed without their
        // name.
        int width = 0;
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            width = Math.max(entry.getKey().length(), width);
        }

        for (Map.Entry<String, String> entry : entries.entrySet()) {
            String key = entry.getKey();
            // Keys containing "nokeyline" print only their value.
            if (key.contains("nokeyline")) {
                result.add("\u2502 " + entry.getValue()); //$NON-NLS-1$
            } else {
                // Keys "Build" (5) and "Fingerprint" (11) give width 11. "Build:" is followed by 7
                // spaces and "Fingerprint:" by 1, so the values line up.
                result.add("\u2502 " + key + ":" + padding(key.length(), width) + entry.getValue()); //$NON-NLS-1$
            }
        }
        result.add("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"); //$NON-NLS-1$
    }

    /**
     * Create the spaces that align a key of the given length to the given column width.
     *
     * @return the padding
     */
    private String padding(int keylength, int width) {
        StringBuilder result = new StringBuilder();
        // Adds one space past the longest key. A zero or negative rest gives an empty string.
        int rest = width + 1 - keylength;
        while (rest-- > 0) {
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * Open a bufferedreader on a stream on the given file.
     *
     * @param file input file
     * @return a buffered reader
     */
    private BufferedReader openReader(final File file) throws FileNotFoundException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(file)));
    }

    //---------------------------------------------------------------------------------------------------------------------------------
    // Helper methods for log file handling
    //---------------------------------------------------------------------------------------------------------------------------------

    /**
     * Instantiate an asynchronous log task to prune old log files.
     */
    private void pruneOldLogs() {
        try {
            // If the executor rejects the task, pruning is skipped. It is tried again on the next
            // selection that finds two or more files.
            new LogPruneTask().execute();
        } catch (RejectedExecutionException e) {
            // no op
        }
    }

    /**
     * @return a FilenameFilter than recognizes all the log trail files
     */
    static FilenameFilter logFileFilter() {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The export file "protokoll.txt" has no underscore, so it is never listed, pruned
                // or copied into itself.
                return filename.startsWith("protokoll_");
            }
        };
    }

    /**
     * Sort the files in the given array by their filenames.
     *
     * @param files an array of files to sort ascending
     */
    private void sortByName(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
    }

    /**
     * @return a new name for the target logfile.
     */
    private String newLogFileName() {
        return "protokoll_" + this.timestamp() + ".txt";
    }

    /**
     * Write the info header and the contents of all log files, sorted by file name, into the protocol file.
     *
     * @return the protocol file, or null if there are no log files
     */
    @SuppressLint("SetWorldReadable")
    public File exportLog() throws IOException {
        File file = new File(context.getFilesDir(), "protokoll.txt");
        file.setReadable(false, false);
        file.setReadable(true, true);
        // Opened with append set to false, so each export replaces the previous content.
        FileWriter writer = new FileWriter(file, false);
        writeInfoHeader(writer);
        File[] files = listLogFiles();
        // With no log files, the file keeps only the header, yet null is returned.
        if (files.length == 0) {
            writer.close();
            return null;
        }

        for (File target : files) {
            BufferedReader reader = openReader(target);
            String line;
            while ((line = reader.readLine()) != null) {
                writer.append(line);
                // Lines are rejoined with "\n" whatever line endings the source used.
                writer.append("\n");
            }
            reader.close();
        }
        writer.close();
        return file;
    }


    /**
     * Create an information header prefix this log trail with an info about the device the log was grabbed on.
     *
     * @param output a stream to write the info header into
     * @throws java.io.IOException in case something went wrong, during io
     */
    private void writeInfoHeader(final FileWriter output) throws IOException {
        output.append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"); //$NON-NLS-1$
        output.append("\n");
        //------- find max key length
        int width = 0;

        for (Map.Entry<String, String> entry : entries.entrySet()) {
            width = Math.max(entry.getKey().length(), width);
        }
        //-------- write header block
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            String key = entry.getKey();
            output.append("\u2502 ");
            if (!key.contains("nokeyline")) {
                output.append(key);
                output.append(":");
                output.append(padding(key.length(), width));
            }
            output.append(entry.getValue());
            output.append("\n");
        }
        output.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"); //$NON-NLS-1$
        output.append("\n");
        // A blank line separates the header from the log lines.
        output.append("\n");
    }
}
