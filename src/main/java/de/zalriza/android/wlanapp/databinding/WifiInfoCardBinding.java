/*
 * Gives typed, final access to every view of the Wi-Fi info card, each set once through the
 * constructor by a subclass, plus a field for the bound view model. Callers reach views through
 * these fields rather than looking them up, and pass data through setViewModel, which each
 * subclass implements.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.infocard.models.MyWifiInfoCardViewModel;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.views.IconView;

/**
 * Views and view model of the my_wifi_card layout, shared by its two variants
 * (WifiInfoCardBindingImpl and WifiInfoCardAltBindingImpl). The variant without the label and
 * value containers leaves those two fields null.
 */
public abstract class WifiInfoCardBinding extends ViewDataBinding {

    /**
     * Final fields keep each view reference fixed for the lifetime of the binding.
     */
    public final IconView wifiIcon;
    public final CardView cardView;
    public final View backgroundView;
    public final IconView statusIcon;
    public final TextView titleText;
    public final RelativeLayout myWifiContainer;
    public final ImageView iconImage;
    public final RelativeLayout wifiConnectionVisualisationContainer;
    public final TextView ipText;
    public final TextView wifiInfoChannelLabel;
    public final TextView macText;
    public final TextView detailLabel;
    public final TextView deviceTypeText;
    public final TextView wifiInfoDeviceLabel;
    public final TextView bssidText;
    public final TextView channelLabel;
    public final LinearLayout wifiInfoLabelContainer;
    public final TextView deviceNameText;
    public final TextView nameLabel;
    public final TextView statusText;
    public final TextView statusLabel;
    /**
     * Held by its own type, so callers can use the signal strength view's methods without casting.
     */
    public final WifiSignalStrengthView wifiSignalStrengthView;
    public final LinearLayout wifiInfoValueContainer;
    public final TextView ssidText;

    /**
     * Starts null, since the constructor leaves it unset; it is protected so subclasses can hold
     * the model given to setViewModel.
     */
    protected MyWifiInfoCardViewModel viewModel;

    /**
     * The parameter order must match the order in which subclasses pass their views; swapping two
     * of the same type, such as two TextViews, still compiles but puts the wrong view in a field.
     */
    protected WifiInfoCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            IconView wifiIcon, CardView cardView, View backgroundView, IconView statusIcon,
            TextView titleText, RelativeLayout myWifiContainer, ImageView iconImage,
            RelativeLayout wifiConnectionVisualisationContainer, TextView ipText,
            TextView wifiInfoChannelLabel, TextView macText, TextView detailLabel,
            TextView deviceTypeText, TextView wifiInfoDeviceLabel, TextView bssidText,
            TextView channelLabel, LinearLayout wifiInfoLabelContainer, TextView deviceNameText,
            TextView nameLabel, TextView statusText, TextView statusLabel,
            WifiSignalStrengthView wifiSignalStrengthView, LinearLayout wifiInfoValueContainer,
            TextView ssidText) {
        // localFieldCount tells ViewDataBinding how many observable fields of the bound data it
        // tracks for changes.
        super(bindingComponent, root, localFieldCount);
        this.wifiIcon = wifiIcon;
        this.cardView = cardView;
        this.backgroundView = backgroundView;
        this.statusIcon = statusIcon;
        this.titleText = titleText;
        this.myWifiContainer = myWifiContainer;
        this.iconImage = iconImage;
        this.wifiConnectionVisualisationContainer = wifiConnectionVisualisationContainer;
        this.ipText = ipText;
        this.wifiInfoChannelLabel = wifiInfoChannelLabel;
        this.macText = macText;
        this.detailLabel = detailLabel;
        this.deviceTypeText = deviceTypeText;
        this.wifiInfoDeviceLabel = wifiInfoDeviceLabel;
        this.bssidText = bssidText;
        this.channelLabel = channelLabel;
        this.wifiInfoLabelContainer = wifiInfoLabelContainer;
        this.deviceNameText = deviceNameText;
        this.nameLabel = nameLabel;
        this.statusText = statusText;
        this.statusLabel = statusLabel;
        this.wifiSignalStrengthView = wifiSignalStrengthView;
        this.wifiInfoValueContainer = wifiInfoValueContainer;
        this.ssidText = ssidText;
    }

    /**
     * Callers hold only this abstract type, so one call works for whichever variant was inflated.
     */
    public abstract void setViewModel(MyWifiInfoCardViewModel viewModel);
}
