/*
 * A set of Capability values stored as a boolean array indexed by enum ordinal. Instances are
 * mutable: add and merge only set flags, never clear them, and return the same object for
 * chaining, while the shared EMPTY and ALL constants refuse both. toString writes the set names
 * comma-separated in enum order, which parse reads back. equals compares the sets flag by flag.
 */
package de.zalriza.android.tr064;

import de.zalriza.android.tr064.util.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

public class Tr064Capabilities implements Serializable {

    /**
     * Ordinals index the flag array, and serialized instances store that array by position, so
     * inserting or reordering constants changes the meaning of already serialized data; parse and
     * toString use the constant names instead.
     */
    public static enum Capability {

        HTTPS,
        SSO,
        CALLLIST,
        PHONEBOOK,
        WLAN_CONF,
        WLAN_CONF_SPECIFIC,
        VOIP_CONF,
        VOIP_CONF_ID,
        VOIP_CONF_EXTREG,
        VOIP_CONF_SEARCHID,
        VOIP_CONF_LIST,
        VOIP_CONF_SETNAME,
        TAM,
        SID_FOR_URLS,
        WAN_PPP_CONNECTION,
        MY_FRITZ_INFO,
        MY_FRITZ_SERVICES,
        WLAN_CONF_HYBRID,
        WAN_ONLINE_MONITOR,
        REMOTEACCESS_INFO,
        WAN_IP_CONNECTION,
        WLAN_CONF_EXT,
        USERINTERFACE_INFO,
        HOST_ENTRIES,
        WLAN_CONF_WPS,
        APP_SETUP,
        USERINTERFACE_UPDATE,
        HOME_AUTO,
        LAN_HOST_CONF,
        DECT,
        APP_MESSAGE,
        HOST_ENTRIES_EXT,
        STORAGE_INFO,
        STORAGE_FTP_WAN_ONDEMAND,
        FILE_LINKS,
        DEFLECTIONS,
        LAYER_3_FORWARDING,
        TAM_MESSAGELIST,
        TIME,
        HOST_ENTRIES_LIST,
        TAM_INFOLIST,
        TAM_MESSAGE_UNREAD,
        FILE_LINKS_LIST,
        SECOND_FACTOR_AUTH,
        REVOKE_EVENT,
    }

    private static final int CAPABILITY_COUNT = Capability.values().length;

    /**
     * These shared constants are guarded only by identity in checkNotReadOnly; a copy made with
     * the copy constructor, or merged into a new instance, is mutable.
     */
    public static final Tr064Capabilities EMPTY = new Tr064Capabilities(false);
    public static final Tr064Capabilities ALL = new Tr064Capabilities(true);

    private boolean[] mFlags;

    public Tr064Capabilities() {
        this(false);
    }

    private Tr064Capabilities(boolean defaultValue) {
        mFlags = new boolean[CAPABILITY_COUNT];

        for (int i = 0; i < CAPABILITY_COUNT; i++) {
            mFlags[i] = defaultValue;
        }
    }

    /**
     * Builds a set holding exactly one capability.
     */
    public Tr064Capabilities(Capability cap) {
        int pos = cap.ordinal();

        mFlags = new boolean[CAPABILITY_COUNT];

        for (int i = 0; i < CAPABILITY_COUNT; i++) {
            mFlags[i] = (i == pos);
        }
    }

    /**
     * Copies the flags into a new array, so later changes to either object stay separate.
     */
    public Tr064Capabilities(Tr064Capabilities source) {

        mFlags = new boolean[CAPABILITY_COUNT];
        System.arraycopy(source.mFlags, 0, mFlags, 0, CAPABILITY_COUNT);
    }

    /**
     * Logical OR into this set: e.g. {HTTPS} merged with {HTTPS,TAM} gives {HTTPS,TAM}, and flags
     * set here but not in other stay set.
     */
    public Tr064Capabilities merge(Tr064Capabilities other) {

        checkNotReadOnly();

        for (int i = 0; i < CAPABILITY_COUNT; i++) {
            if (other.mFlags[i])
                mFlags[i] = true;
        }

        return this;
    }

    public Tr064Capabilities add(Capability capability) {

        checkNotReadOnly();
        mFlags[capability.ordinal()] = true;

        return this;
    }

    private void checkNotReadOnly() {

        if (this == EMPTY) {
            throw new IllegalStateException("Tr064Capabilities.EMPTY is read only.");
        }

        if (this == ALL) {
            throw new IllegalStateException("Tr064Capabilities.ALL is read only.");
        }
    }

    public boolean has(Capability cap) {
        return mFlags[cap.ordinal()];
    }

    /**
     * True when every flag set in wanted is also set here; an empty wanted set always gives true.
     */
    public boolean containsAll(Tr064Capabilities wanted) {
        boolean containsAll = true;

        for (int i = 0; i < CAPABILITY_COUNT; i++) {
            if (wanted.mFlags[i] && !this.mFlags[i]) {
                containsAll = false;
                break;
            }
        }

        return containsAll;
    }

    /**
     * True when at least one flag is set in both sets; an empty reference always gives false.
     */
    public boolean intersects(Tr064Capabilities reference) {
        boolean retVal = false;

        for (int i = 0; i < CAPABILITY_COUNT; i++) {
            if (reference.mFlags[i] && this.mFlags[i]) {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();

        for (Capability cap : Capability.values()) {
            if (mFlags[cap.ordinal()]) {
                if (buffer.length() > 0) buffer.append(",");
                buffer.append(cap.toString());
            }
        }

        return buffer.toString();
    }

    /**
     * Names must match the constant names exactly, case included, and a name with surrounding
     * spaces counts as unknown. Empty pieces, as in "HTTPS,,TAM", are skipped, unknown names are
     * logged and dropped, and null gives an empty mutable set.
     */
    public static Tr064Capabilities parse(String value) {
        Tr064Capabilities result = new Tr064Capabilities();

        if (value != null) {
            for (String part : value.split(",")) {
                if (!StringUtils.isEmpty(part)) {
                    try {
                        result.add(Capability.valueOf(part));
                    } catch (IllegalArgumentException e) {
                        Logger.error(
                                Logger.LogCategory.DataParsing,
                                "Error: Cannot find Capability \"" + part + "\" in Capabilities enum: "
                                        + Arrays.toString(Capability.values()));
                    }
                }
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object another) {
        boolean result = (this == another);

        // The early return keeps result false at the first differing flag; only a full match sets
        // it to true.
        if (!result && another instanceof Tr064Capabilities) {
            Tr064Capabilities other = (Tr064Capabilities) another;
            for (int i = 0; i < CAPABILITY_COUNT; i++) {
                if (other.mFlags[i] != mFlags[i])
                    return result;
            }
            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }
}
