/*
 * Packs and unpacks a byte layout of one version byte, an optional fixed-size extra block, an IV
 * length field, the IV and the payload. The one-byte constructor starts an empty object that
 * callers fill through the setters before calling toBytes. The array constructor parses the layout
 * back, reading the extra block and then the IV while a running index is threaded through
 * readExtra and readIv. The version byte sets the width of the IV length field in both directions,
 * through getLengthSize.
 */
package de.zalriza.android.crypto;

import android.util.Log;

import javax.crypto.IllegalBlockSizeException;

class BinaryPayload {
    private final byte version;
    private byte[] extra = null;
    private byte[] iv = null;
    private byte[] payload = null;

    BinaryPayload(byte version) {
        this.version = version;
    }

    /**
     * Parses bytes laid out as toBytes writes them; extraLen must equal the extra length the
     * writer used, because the layout does not record it. Any out-of-range read while parsing is
     * turned into IllegalArgumentException.
     */
    BinaryPayload(int extraLen, byte[] bytes) {
        if (extraLen < 0) {
            throw new IllegalArgumentException("keyLen < 0");
        }

        if (bytes.length == 0) {
            throw new IllegalArgumentException("bytes is empty");
        }

        // The version is read first because getLengthSize, used by the size check and by readIv,
        // depends on it.
        this.version = bytes[0];

        if (bytes.length <= getLengthSize() + extraLen) {
            throw new IllegalArgumentException("bytes is to small");
        }

        try {
            int index = 1; // version

            index = readExtra(extraLen, bytes, index);
            index = readIv(bytes, index);

            // At least one payload byte must remain after the IV.
            if (bytes.length <= index) {
                throw new IllegalArgumentException("bytes is to small");
            }

            payload = new byte[bytes.length - index];
            System.arraycopy(bytes, index, payload, 0, payload.length);
        } catch (IndexOutOfBoundsException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
            throw new IllegalArgumentException("Content is corrupted");
        }
    }

    byte[] toBytes() throws IllegalBlockSizeException {
        /*
         Version
         Extra
         IvLen
         Iv
         Payload
         */
        int extraSize = extra == null ? 0 : extra.length;
        int ivSize = iv == null ? 0 : iv.length;
        // encodeLength throws IllegalBlockSizeException when the IV is too long for the field,
        // before any output is allocated.
        byte[] ivLenField = encodeLength(ivSize);
        // The payload must be set before this call, since a null payload fails on payload.length.
        // For example, version 2 with no extra, a 16-byte IV and a 16-byte payload gives 1 + 0 + 2
        // + 16 + 16 = 35 bytes.
        byte[] bytes = new byte[1 + extraSize + ivLenField.length + ivSize + payload.length];
        int index = 0;

        bytes[index++] = version;
        if (extraSize > 0) {
            System.arraycopy(extra, 0, bytes, index, extraSize);
            index += extraSize;
        }
        System.arraycopy(ivLenField, 0, bytes, index, ivLenField.length);
        index += ivLenField.length;
        if (ivSize > 0) {
            System.arraycopy(iv, 0, bytes, index, ivSize);
            index += ivSize;
        }
        System.arraycopy(payload, 0, bytes, index, payload.length);

        return bytes;
    }

    byte getVersion() {
        return version;
    }

    byte[] getExtra() {
        return extra;
    }

    void setExtra(byte[] extra) {
        this.extra = extra;
    }

    byte[] getIv() {
        return iv;
    }

    void setIv(byte[] iv) {
        this.iv = iv;
    }

    byte[] getPayload() {
        return payload;
    }

    void setPayload(byte[] payload) {
        this.payload = payload;
    }

    private int readExtra(int len, byte[] bytes, int index) {
        if (len > 0) {
            this.extra = new byte[len];
            System.arraycopy(bytes, index, this.extra, 0, len);
            index += len;
        }
        return index;
    }

    private int readIv(byte[] bytes, int index) {
        int ivSize;
        int lengthSize = getLengthSize();

        // The two-byte field is little endian, so the bytes 0x10 0x00 give 16.
        if (lengthSize == 1) {
            ivSize = bytes[index] & 0xFF;
        } else {
            ivSize = (bytes[index] & 0xFF);
            ivSize |= (bytes[index + 1] & 0xFF) << 8;
        }

        // A zero length stores no IV, leaving iv null, and only skips the length field.
        if (ivSize > 0) {
            this.iv = new byte[ivSize];
            System.arraycopy(bytes, index + lengthSize, this.iv, 0, ivSize);
            index += lengthSize + ivSize;
        } else {
            index += lengthSize;
        }

        return index;
    }

    /*
    Versions below 2 use a one-byte length field, later versions two bytes (little endian).
     */
    private int getLengthSize() {
        return version < 2 ? 1 : 2;
    }

    private byte[] encodeLength(int length) throws IllegalBlockSizeException {
        byte[] len = new byte[getLengthSize()];

        for (int i = 0; i < len.length; i++) {
            len[i] = 0;
        }

        if (length > 0) {
            // The limit is 255 for a one-byte field (version below 2) and 65535 for two bytes. For
            // example, 300 with version 2 is written as 0x2C 0x01.
            int maxLen = len.length == 1 ? 255 : 65535;

            if (length > maxLen) {
                throw new IllegalBlockSizeException("Params must not be larger than " + maxLen + " bytes");
            }

            len[0] = (byte) (length & 0xFF);
            if (len.length > 1) {
                len[1] = (byte) ((length & 0xFF00) >> 8);
            }
        }

        return len;
    }
}
