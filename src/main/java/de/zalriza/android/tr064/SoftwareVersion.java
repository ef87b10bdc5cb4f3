/*
 * Parses firmware version text such as "07.29-12345M" into numeric major, minor, patch and build
 * parts plus a mobile flag, with -1 for any part that was absent. The constructor parses the
 * version first and the separate build text second. equals, hashCode and format work only on the
 * parsed numbers, so "7.29" and "07.29" compare equal.
 */
package de.zalriza.android.tr064;

import de.zalriza.android.tr064.util.StringUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoftwareVersion {

    /**
     * Two or three dot-separated digit groups: "7.29" matches with group 4 null, while "1.7.29"
     * fills group 4.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("^(\\d+)\\.(\\d+)(\\.(\\d+))?$");

    /**
     * Digits with optional trailing letters, e.g. "12345M": group 1 is the build number and group
     * 2 the letters.
     */
    private static final Pattern SUFFIX_PATTERN = Pattern.compile("^(\\d+)([A-Za-z]+)?$");

    /**
     * -1 marks a part that was not present in the parsed text.
     */
    private long major = -1;
    private long minor = -1;
    private long patch = -1;
    private long build = -1;
    private boolean mobile = false;

    /**
     * Erzeugt eine Version aus Versions- und Build-Angabe.
     * @param version Die Versionsangabe im Format "NN.PP" oder "MM.NN.PP", optional gefolgt von "-" und Build-Angabe.
     * @param build Build-Angabe aus Ziffern, optional gefolgt von Buchstaben.
     */
    public SoftwareVersion(String version, String build) {

        // Order matters: a build suffix inside the version string is parsed first and sets build,
        // so the separate build argument cannot replace it. A non-empty build argument still
        // resets the mobile flag from its own letters.
        parseVersion(version);
        parseSuffix(build);
    }

    private void parseVersion(String versionString) {
        if (StringUtils.isEmpty(versionString)) {
            throw new IllegalArgumentException("Argument version must not be empty or null");
        }

        // Only the text before the first "-" is the version, and only the piece right after it is
        // used as a suffix; e.g. "07.29-12345" gives minor 7, patch 29 and build 12345.
        String[] parts = versionString.split("-");
        Matcher m = VERSION_PATTERN.matcher(parts[0]);

        if (!m.matches()) {
            throw new IllegalArgumentException();
        }

        String patch = m.group(4);
        // With only two groups the numbers are read as minor and patch, leaving major at -1.
        if (StringUtils.isEmpty(patch)) {
            this.major = -1;
            this.minor = parseNumber(m.group(1));
            this.patch = parseNumber(m.group(2));
        } else {
            this.major = parseNumber(m.group(1));
            this.minor = parseNumber(m.group(2));
            this.patch = parseNumber(patch);
        }

        if (parts.length > 1) {
            this.parseSuffix(parts[1]);
        }
    }

    private void parseSuffix(String suffix) {
        if (StringUtils.isEmpty(suffix)) {
            return;
        }

        Matcher m = SUFFIX_PATTERN.matcher(suffix);
        if (!m.matches()) {
            throw new IllegalArgumentException();
        }
        if (this.build == -1) {
            this.build = parseNumber(m.group(1));
        }
        this.mobile = m.groupCount() > 1 && "M".equalsIgnoreCase(m.group(2));
    }

    /**
     * A value beyond the long range makes parseLong throw NumberFormatException, which is
     * rewrapped so callers only ever see IllegalArgumentException.
     */
    private static long parseNumber(String groupText) {

        try {
            long value = Long.parseLong(groupText);

            if (value < 0) {
                throw new IllegalArgumentException();
            }

            return value;

        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("", e);
        }
    }

    public boolean isMobile() {
        return mobile;
    }

    @Override
    public boolean equals(Object other) {

        boolean equal;

        if (this == other) {
            equal = true;
        } else if (!(other instanceof SoftwareVersion)) {
            equal = false;
        } else {
            SoftwareVersion otherVersion = (SoftwareVersion)other;

            equal = this.major == otherVersion.major
                    && this.minor == otherVersion.minor
                    && this.patch == otherVersion.patch
                    && this.build == otherVersion.build
                    && this.mobile == otherVersion.mobile;
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves, covering the same five
        // fields that equals compares.
        int result = 17;

        result = 31 * result + (int)(major ^ (major >>> 32));
        result = 31 * result + (int)(minor ^ (minor >>> 32));
        result = 31 * result + (int)(patch ^ (patch >>> 32));
        result = 31 * result + (int)(build ^ (build >>> 32));
        result = 31 * result + (mobile ? 1 : 0);

        return result;
    }

    /**
     * Minor and patch are zero-padded to two digits. For example, major 1, minor 7, patch 29,
     * build 123 and mobile gives "1.07.29-123M", while all flags false gives just "07.29". The M
     * is only written together with a build number.
     */
    public String format(boolean major, boolean build, boolean mobile) {
        StringBuilder sb = new StringBuilder();

        if (major && this.major != -1) {
            sb.append(this.major).append('.');
        }

        sb.append(String.format(Locale.US, "%02d.%02d", this.minor, this.patch));

        if (build && this.build != -1) {
            sb.append('-').append(this.build);
            if (mobile && isMobile()) {
                sb.append("M");
            }
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return format(true, true, true);
    }
}
