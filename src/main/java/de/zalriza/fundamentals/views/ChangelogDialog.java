/*
 * Builds an alert dialog with only an OK button. Its title is the chosen version, optionally
 * followed by a localized date, and its message is a bullet list of that version's change entries.
 * Callers set the version and timestamp before create(), which reads them and runs readChanges.
 * readChanges walks the XML resource once per call and tracks whether the most recent release tag
 * matched. A null version lists the changes of every release.
 */
package de.zalriza.fundamentals.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Date;

/**
 * Shows the changes of one version, read from a changelog XML resource of the form
 * {@code <changelog><release version="…"><change>…</change></release></changelog>}.
 */
public class ChangelogDialog {

    private final Context context;
    private final int changelogResId;
    private String version;
    private long timestamp;

    public ChangelogDialog(Context context, int changelogResId) {
        this.context = context;
        this.changelogResId = changelogResId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** A build time in seconds, shown beside the version; 0 shows none. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Dialog create() {
        String title = version;
        if (timestamp > 0) {
            // The timestamp is in seconds, so it is multiplied by 1000 to get Date's milliseconds;
            // for example, 1000000000 becomes 1000000000000 ms. The date uses the context's date
            // format.
            title += " (" + DateFormat.getDateFormat(context).format(new Date(timestamp * 1000)) + ")";
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(readChanges())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    private String readChanges() {
        StringBuilder changes = new StringBuilder();
        XmlResourceParser parser = context.getResources().getXml(changelogResId);
        try {
            boolean inVersion = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "release".equals(parser.getName())) {
                    // Each release start tag sets the flag anew, so change tags count only until
                    // the next release. A null version matches every release.
                    inVersion = version == null || version.equals(parser.getAttributeValue(null, "version"));
                } else if (event == XmlPullParser.START_TAG && "change".equals(parser.getName()) && inVersion) {
                    // nextText consumes the change's text up to its end tag, and each entry
                    // becomes one bullet line ending in a newline.
                    changes.append("\u2022 ").append(parser.nextText()).append('\n');
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parser and I/O failures become an unchecked exception, so create() throws instead of
            // returning a dialog.
            throw new IllegalStateException("Unreadable changelog", e);
        } finally {
            parser.close();
        }
        // trim drops the newline after the last entry. When no release matches, the message is
        // empty.
        return changes.toString().trim();
    }
}
