package de.zalriza.android.wlanapp;

import de.zalriza.android.wlanapp.basic.R;

/**
 * Styleable arrays and ids that some classes read here instead of from R.
 */
public final class Styleables {

    private Styleables() {
    }

    public static final class Styleable {
        /** index 0: hideStatusIcons (boolean), index 1: iconTextSize (dimension) */
        public static final int[] WifiSignalStrengthView = R.styleable.WifiSignalStrengthView;
    }

    public static final class Id {
        public static final int layout_install_full_app_button = R.id.layout_install_full_app_button;
    }
}
