/*
 * Shows a signal-strength glyph chosen from an RSSI reading, together with a security icon and the
 * image held in fritzBoxImage whose visibility follows whether the network is in range. The
 * constructor inflates the layout into this RelativeLayout and reads two styled attributes that
 * can hide the status icons and set the glyph size. setLevel picks the glyph and records the
 * in-range flag; setNetworkSecureState and setIsFritzBox read that flag, so setLevel has to come
 * first for them to hide their icons when out of range.
 */
package de.zalriza.android.wlanapp.views.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.zalriza.android.wlanapp.Styleables;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.views.IconView;

/**
 * shows wifi strength in an icon view from the symbol font
 */
public class WifiSignalStrengthView extends RelativeLayout {
    /**
     * Styled attribute 0; when set, the security icon and fritzBoxImage start out GONE.
     */
    private boolean hideStatusIcons = false;
    /**
     * Styled attribute 1, applied to both glyphs.
     */
    private float iconTextSize = 40f;
    private final IconView signalIcon;
    private final IconView signalBgIcon;
    private final ImageView fritzBoxImage;
    private final IconView secureIcon;
    private final View rootView;
    /**
     * Cleared by a reading below -126; gates the security icon and fritzBoxImage.
     */
    private boolean inRange = true;

    public WifiSignalStrengthView(Context context, AttributeSet attr) {
        super(context, attr);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set the inflated views become children of this view, and the returned
        // root is this view itself.
        rootView = inflater.inflate(R.layout.wifi_signal_strength_view, this, true);

        signalIcon = (IconView) rootView.findViewById(R.id.signal_strength);
        signalBgIcon = (IconView) rootView.findViewById(R.id.signal_strength_bg);
        fritzBoxImage = (ImageView) rootView.findViewById(R.id.fritz_box);
        secureIcon = (IconView) rootView.findViewById(R.id.secure_net);

        // Attributes are read by index 0 and 1; the array is recycled even when reading throws.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attr, Styleables.Styleable.WifiSignalStrengthView, 0, 0);
        try {
            hideStatusIcons = ta.getBoolean(0, false);
            iconTextSize = ta.getDimension(1, 40f);
        } finally {
            ta.recycle();
        }
        if(hideStatusIcons) {
            secureIcon.setVisibility(View.GONE);
            fritzBoxImage.setVisibility(View.GONE);
        }

        signalIcon.setTextSize(iconTextSize);
        signalBgIcon.setTextSize(iconTextSize);

    }

    public void setLevel(int rssi) {
        signalIcon.setIcon(iconForLevel(rssi));
        // Below -126 the network counts as out of range and both status icons are hidden; coming
        // back into range only sets the flag, so they stay hidden until setNetworkSecureState or
        // setIsFritzBox is called again.
        if (rssi < -126) {
            inRange = false;
            hideSecureIcon();
            setIsFritzBox(false);
        } else{
            inRange = true;
        }
    }

    public void setNetworkSecureState(SecureState state) {
        // Null is treated as UNKNOWN.
        if(state == null ) {
            state = SecureState.UNKNOWN;
        }
        switch(state) {
            case SECURE:
                // Out of range the icon is INVISIBLE, so it still keeps its layout space.
                secureIcon.setVisibility(inRange ? VISIBLE : INVISIBLE);
                secureIcon.setIcon(R.string.icon_secure);
                secureIcon.setTextColor(getResources().getColor(R.color.text_color_second));
                break;
            case INSECURE:
                secureIcon.setVisibility(inRange ? VISIBLE : INVISIBLE);
                secureIcon.setIcon(R.string.icon_unsecure);
                secureIcon.setTextColor(getResources().getColor(R.color.red));
                break;
            case UNKNOWN:
                secureIcon.setVisibility(INVISIBLE);
                break;
        }
    }

    public void hideSecureIcon() {
        secureIcon.setVisibility(INVISIBLE);
    }

    public void setIsFritzBox(boolean isFritzBox) {
        // GONE here frees the image's space when hidden.
        fritzBoxImage.setVisibility(isFritzBox && inRange ? VISIBLE : GONE);
    }

    private int iconForLevel(int rssi) {
        int res = R.string.icon_none;
        int level = levelPercent(rssi);

        // Readings of -1 and above always give icon_none.
        if (rssi < -1) {
            // Levels under 20, i.e. readings below -90, also leave icon_none.
            if (level >= 80) {
                res = R.string.icon_wifi_3;
            } else if (level >= 60) {
                res = R.string.icon_wifi_2;
            } else if (level >= 40) {
                res = R.string.icon_wifi_1;
            } else if (level >= 20) {
                res = R.string.icon_wifi_0;
            }
        }
        return res;
    }
    private int levelPercent(int rssi) {
        // Returns ten times the index of the first bound the reading is below: -70 is first below
        // -65 at index 5 and gives 50, -35 gives 80, and readings from -30 up give 90.
        int[] convertedRSSIRanges = new int[] { -100, -90, -85, -80, -73, -65, -55, -45, -30 };
        if (rssi < -30) {
            for(int i = 0; i < convertedRSSIRanges.length; ++i) {
                if (rssi < convertedRSSIRanges[i]) {
                    return i*10;
                }
            }
            return 50;
        }
        return 90;
    }

    public enum SecureState {
        SECURE,
        INSECURE,
        UNKNOWN
    }


}
