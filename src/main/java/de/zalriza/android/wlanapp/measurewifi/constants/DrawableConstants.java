package de.zalriza.android.wlanapp.measurewifi.constants;

import de.zalriza.android.wlanapp.basic.R;

/**
 * Colour resources of the signal meter, indexed by frequency band: 0 none, 1 2.4 GHz, 2 5 GHz.
 */
public final class DrawableConstants {
    public static final int[] meterColorIds = {R.color.white, R.color.wifi_meter_yellow_2ghz,
        R.color.wifi_meter_yellow_5ghz};

    private DrawableConstants() {
    }
}
