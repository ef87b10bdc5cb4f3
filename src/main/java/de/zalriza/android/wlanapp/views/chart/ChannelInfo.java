/*
 * Turns a Wi-Fi scan result into the horizontal geometry of one channel shape on a chart.
 * updateFromScan picks a width index and a channel, update derives the covered channel range and
 * from it the total, half and side widths, and the getters hand them out. Half and side widths are
 * multiplied by the scale and divided by the divisor stored through setScale, so setScale has to
 * run before update.
 */
package de.zalriza.android.wlanapp.views.chart;

import android.annotation.TargetApi;
import android.net.wifi.ScanResult;
import android.os.Build;

import de.zalriza.android.wlanapp.utils.WifiUtils;

class ChannelInfo {

    /**
     * Channels spanned and half width in chart units per width index 0 to 4; indices 3 and 4 share
     * the same values.
     */
    private static final int[] widthMultipliers = {4, 8, 16, 32, 32};
    private static final float[] widthOffsets = {
        10.0f,
        20.0f,
        40.0f,
        80.0f,
        80.0f
    };

    private boolean wide;
    private int upperChannel;
    private int lowerChannel;
    private int centerChannel;


    private float scale;
    private int divisor;
    private float halfWidth;
    private float sideWidth;
    private float totalWidth;

    /**
     * With API 23 or later, a width index other than 0 and needsUpdate unset, the channel is taken
     * from centerFreq0; every other case uses the primary frequency and passes needsUpdate on.
     */
    @TargetApi(23)
    void updateFromScan( ScanResult result, boolean needsUpdate ) {

        int widthIndex = widthIndexOf(result);
        if (Build.VERSION.SDK_INT >= 23 && widthIndex != 0 && !needsUpdate) {
            // wider channels are placed by their center frequency
            update(WifiUtils.getChannelNumber(result.centerFreq0), widthIndex, false);
        } else {
            // otherwise the primary frequency is used
            update(WifiUtils.getChannelNumber(result.frequency), widthIndex, needsUpdate);
        }
    }

    @TargetApi(23)
    void update( int channel, int widthIndex, boolean needsUpdate ) {
        computeChannelRange(channel, widthIndex);
        totalWidth = computeTotalWidth();
        wide = (widthIndex == 4);
        halfWidth = halfWidthOf(widthIndex, needsUpdate);
        // Example: scale 10, divisor 2 and index 1 give half width 10 * 20 / 2 = 100 and side
        // width 100 - 4 * 10 / 2 = 80.
        sideWidth = halfWidth - 4.0f * scale / divisor;
    }

    @TargetApi(23)
    private int widthIndexOf(ScanResult result) {
        int widthIndex;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            widthIndex = result.channelWidth; // channelWidth is internally also index based
        } else {
            // Without a reported width, 5 GHz results get index 1 and 2.4 GHz results index 0.
            widthIndex = is5GHz(result) ? 1 : 0;
        }
        return widthIndex;
    }

    static boolean is5GHz( ScanResult result ) {
        return result.frequency >= 2500;
    }

    private float computeTotalWidth() {
        // Example: centre channel 46 maps to slot 6, giving a total width of 7 * scale.
        return (1 + frequencyToChannel(centerChannel)) * scale;
    }


    private float halfWidthOf(int widthIndex, boolean needsUpdate) {
        if ( widthIndex >= 0 && widthIndex <= 4 ) {
            // widthOffsets hold the half width for each width index
            float halfWidth = scale * widthOffsets[widthIndex] / divisor;
            return halfWidth;
        }
        // Indices outside 0 to 4 fall back to 20 or 10 units depending on needsUpdate.
        return (needsUpdate ? 20.0f : 10.0f) * scale / divisor;
    }

    void setScale(float scale, int divisor) {
        this.scale = scale;
        this.divisor = divisor;
    }

    private void computeChannelRange(int channel, int widthIndex) {
        int channelCount = (widthIndex >= 0 && widthIndex <= 4) ? widthMultipliers[widthIndex] : 1;

        final int startChannel;
        final int endChannel;

        // Example: channel 44 with index 1 (8 channels) gives 8 / 8 * 8 - 2 + 36 = 42 to 50,
        // centre 46.
        if (channel >= 36) {
            // 5 GHz: the range is aligned to multiples of the channel count, counted from channel 36
            startChannel = (channel - 36) / channelCount * channelCount -2 + 36;
            endChannel = startChannel + channelCount;
        } else {
            // 2.4 GHz: the range is centered on the channel
            startChannel = channel - channelCount / 2;
            // Example: channel 6 with index 0 gives 4 to 8, centre 6.
            endChannel = startChannel + channelCount;
        }
        this.centerChannel = (startChannel + endChannel) / 2;
        this.lowerChannel = startChannel;
        this.upperChannel = endChannel;
    }

    /**
     * Maps 34 to 68 onto slots 0 to 17 and 98 to 140 onto 18 to 39, two values per slot, so 36
     * gives 1 and 100 gives 19; other values come back unchanged.
     */
    static int frequencyToChannel(int frequency) {
        int channel = frequency;
        if (frequency >= 34 && frequency <= 68) {
            // ChannelLow
            channel = (frequency - 34) / 2;
        }
        if (frequency >= 98 && frequency <= 140) {
            // ChannelHigh
            channel = (frequency - 62) / 2;
        }
        return channel;
    }

    /**
     * Inverse of frequencyToChannel for slots 0 to 39, e.g. 1 gives 36 and 19 gives 100; 40 and
     * above give -1.
     */
    static int channelToFrequency(int channel) {
        if (channel >= 0 && channel < 18) {
            // ChannelLow
            return 34 + channel * 2;
        }
        if (channel < 40) {
            // ChannelHigh
            return 62 + channel * 2;
        }
        return -1;
    }

    float getTotalWidth() {
        return totalWidth;
    }

    float getHalfWidth() {
        return halfWidth;
    }

    float getSideWidth() {
        return sideWidth;
    }

    boolean isWide() {
        return wide;
    }

}
