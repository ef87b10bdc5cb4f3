package de.zalriza.android.crypto;

import android.util.Base64;

/*
Content prefixed with the cipher type it was encrypted with.
Format: <Type>:<encoded data>
 */
class TypedContent {
    private CipherUtils.CipherType type = CipherUtils.CipherType.NONE;
    private String data = null;

    TypedContent(CipherUtils.CipherType type) {
        this.type = type;
    }

    /**
     * The prefix is taken up to the first colon. Example: "NAKS:abc" gives type NAKS and data
     * "abc". ":abc", text without a colon, or an unknown prefix keeps the whole value under
     * defaultType.
     */
    TypedContent(String value, CipherUtils.CipherType defaultType) {
        int typeIndex = value.indexOf(":");

        /* skip on invalid data */
        if (typeIndex > 0) {
            try {
                this.type = CipherUtils.CipherType.valueOf(value.substring(0, typeIndex));
                this.data = value.substring(typeIndex + 1);
                return;
            } catch (IllegalArgumentException e) {
                /* skip - prefix is no known type */
            }
        }

        /* no type prefix: use the default type and the whole value */
        this.type = defaultType;
        this.data = value;
    }

    TypedContent(String value) {
        this(value, CipherUtils.CipherType.NONE);
    }

    CipherUtils.CipherType getType() {
        return type;
    }

    String getData() {
        return data;
    }

    byte[] getDecodedData() {
        return Base64.decode(data, Base64.DEFAULT);
    }

    TypedContent setData(String data) {
        this.data = data;
        return this;
    }

    TypedContent setEncodedBytes(byte[] bytes) {
        // Base64.DEFAULT wraps lines, so the stored data can contain newlines. getDecodedData
        // accepts them.
        this.data = Base64.encodeToString(bytes, Base64.DEFAULT);
        return this;
    }

    @Override
    public String toString() {
        // A typeless value can't be written back. This is what happens with the one-argument
        // constructor on unprefixed input.
        if (type == CipherUtils.CipherType.NONE) {
            throw new IllegalStateException("No content type");
        }

        return type.toString() + ":" + (data == null ? "" : data);
    }
}
