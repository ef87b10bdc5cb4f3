/*
 * Immutable result of one UDP test step, built by one constructor for a measurement and by the
 * other for an error, with getters that append display units to the stored text.
 */
package de.zalriza.android.wlanapp.models;

/**
 * UDP test output. Holds either the values of one measurement or an error message.
 */
public class UdpOutput {

    private final boolean mIsError;
    private final String mInterval;
    private final String mSize;
    private final String mSpeed;
    private final String mAverageSpeed;
    private final long mPacketCount;

    private final String mErrorMessage;

    public UdpOutput(String interval, String size, String speed, String averageSpeed, long packetCount) {
        mInterval = interval;
        mSize = size;
        mSpeed = speed;
        mAverageSpeed = averageSpeed;
        mPacketCount = packetCount;

        mIsError = false;
        // Null for a measurement; isError is what tells the two kinds apart.
        mErrorMessage = null;
    }

    public UdpOutput(String errorMessage) {
        mIsError = true;
        // Empty strings rather than null, so the unit-adding getters still return text such as "
        // Sek" for an error.
        mInterval = "";
        mSize = "";
        mSpeed = "";
        mAverageSpeed = "";
        mPacketCount = 0;
        mErrorMessage = errorMessage;
    }

    public boolean isError() {
        return mIsError;
    }

    public String getInterval() {
        // For example, "1.0" becomes "1.0 Sek". getAverageSpeed, by contrast, adds no unit.
        return mInterval + " Sek";
    }

    public String getSize() {
        return mSize + " Bytes";
    }

    public String getSpeed() {
        return mSpeed + " Kbits/s";
    }

    public String getAverageSpeed() {
        return mAverageSpeed;
    }

    public long getPacketCount() {
        return mPacketCount;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
