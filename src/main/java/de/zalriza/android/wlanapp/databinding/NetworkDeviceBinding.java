/*
 * Binds a MyWifiDeviceViewModel to one device card layout. It fills the status header with the
 * device icon, name and background color, the band labels and their colors, two signal views, MAC,
 * IP, channel, speeds, status text and an update action. setViewModel or invalidateAll set dirty
 * bits and ask for a rebind, and the view model's property changes arrive through onFieldChange
 * and set finer bits. executeBindings later takes and clears those bits under the object lock,
 * then writes only the views whose bits are set. Two cached click listener objects send taps on
 * the action icon and action text back to the view model.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiDeviceViewModel;
import de.zalriza.android.wlanapp.views.LabeledTextView;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.views.IconView;

/**
 * Dirty bit layout: 0x1 means the view model was replaced or reported wholly changed, 0x2 to 0x20
 * stand for one observed property each, and 0x40 is a full rebind, so 0x7f covers them all. Higher
 * bits are set only on the local copy inside executeBindings, where they record which side of each
 * condition was taken.
 */
public class NetworkDeviceBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These two views have no binding expressions, so they are found by id and placed at slots
        // 21 and 22 of the mapBindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_container, 21);
        sViewsWithIds.put(R.id.center, 22);
    }

    public final Space center;
    public final RelativeLayout headerContainer;
    private final RelativeLayout root;
    private final TextView nameLabel;
    private final WifiSignalStrengthView signalView;
    private final TextView bandLabel;
    private final LabeledTextView macAddressView;
    private final LabeledTextView hostnameView;
    private final LinearLayout bandOneContainer;
    private final TextView bandOneLabel;
    private final WifiSignalStrengthView signalViewTwo;
    private final TextView bandTwoLabel;
    private final LinearLayout bandTwoContainer;
    public final LabeledTextView channelView;
    public final LabeledTextView downloadView;
    public final LabeledTextView uploadView;
    public final IconView actionIcon;
    public final View divider;
    public final LinearLayout statusContainer;
    public final IconView deviceIcon;
    public final TextView statusTitleText;
    public final TextView actionText;
    public final LabeledTextView statusView;
    /**
     * The constructor's invalidateAll overwrites this, so a new binding starts with only the
     * full-rebind bit 0x40.
     */
    private long mDirtyFlags = -1L;
    private MyWifiDeviceViewModel viewModel;
    /**
     * Both listener fields start null, are created on the first bind that has a view model, and
     * are reused on every later rebind.
     */
    private SecondClickListener mViewModelOnSecondClickAndroidViewViewOnClickListener;
    private FirstClickListener mViewModelOnFirstClickAndroidViewViewOnClickListener;

    public NetworkDeviceBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 is filled by updateRegistration in
        // setViewModel.
        super(bindingComponent, root, 1);
        // 23 slots in all: indexes 0 to 20 are views marked by tags in the layout, and 21 and 22
        // come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.center = (Space) bindings[22];
        this.headerContainer = (RelativeLayout) bindings[21];
        this.root = (RelativeLayout) bindings[0];
        // Clears the tag that marked the view for lookup, so the view's tag is free again after
        // binding.
        this.root.setTag(null);
        this.nameLabel = (TextView) bindings[10];
        this.nameLabel.setTag(null);
        this.signalView = (WifiSignalStrengthView) bindings[11];
        this.signalView.setTag(null);
        this.bandLabel = (TextView) bindings[12];
        this.bandLabel.setTag(null);
        this.macAddressView = (LabeledTextView) bindings[15];
        this.macAddressView.setTag(null);
        this.hostnameView = (LabeledTextView) bindings[16];
        this.hostnameView.setTag(null);
        this.bandOneContainer = (LinearLayout) bindings[5];
        this.bandOneContainer.setTag(null);
        this.bandOneLabel = (TextView) bindings[6];
        this.bandOneLabel.setTag(null);
        this.signalViewTwo = (WifiSignalStrengthView) bindings[7];
        this.signalViewTwo.setTag(null);
        this.bandTwoLabel = (TextView) bindings[8];
        this.bandTwoLabel.setTag(null);
        this.bandTwoContainer = (LinearLayout) bindings[9];
        this.bandTwoContainer.setTag(null);
        this.channelView = (LabeledTextView) bindings[17];
        this.channelView.setTag(null);
        this.downloadView = (LabeledTextView) bindings[18];
        this.downloadView.setTag(null);
        this.uploadView = (LabeledTextView) bindings[19];
        this.uploadView.setTag(null);
        this.actionIcon = (IconView) bindings[4];
        this.actionIcon.setTag(null);
        this.divider = (View) bindings[20];
        this.divider.setTag(null);
        this.statusContainer = (LinearLayout) bindings[1];
        this.statusContainer.setTag(null);
        this.deviceIcon = (IconView) bindings[2];
        this.deviceIcon.setTag(null);
        this.statusTitleText = (TextView) bindings[3];
        this.statusTitleText.setTag(null);
        this.actionText = (TextView) bindings[14];
        this.actionText.setTag(null);
        this.statusView = (LabeledTextView) bindings[13];
        this.statusView.setTag(null);
        // Stores this binding on the root view so the binding can later be found from the view.
        setRootTag(root);
        // Without this initial full-rebind bit, the first executeBindings pass would find no bits
        // set and would write nothing into the views.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags. 0x40 is part of every mask in executeBindings, so the
     * next pass rewrites every bound view.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one from a property change, means executeBindings still has work
        // to do.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 83 is accepted. Any other id returns false, so the caller knows this
        // layout has no such variable.
        if (variableId == 83) {
            setViewModel((MyWifiDeviceViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(MyWifiDeviceViewModel ViewModel) {
        // Moves the property-change listener in slot 0 to the new view model, so its later
        // notifications arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is in every mask, so a new view model refreshes all views just as a full
            // rebind does.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its variable 83 changed.
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot returns false and triggers no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MyWifiDeviceViewModel) object, fieldId);
        }
        return false;
    }

    // fieldId values are the generated property ids of the view model
    private boolean onChangeViewModel(MyWifiDeviceViewModel ViewModel, int fieldId) {
        // Property id 0, which the observable library sends for a change of the whole object, is
        // treated like a new view model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 64) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 84) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 86) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when the view model is null. Visibilities become GONE or
        // INVISIBLE, labels get black_a54, the status background is white, both signal views get
        // 0, the speeds are formatted from 0 and both click listeners are null.
        int band2rssi = 0;
        int band1rssi = 0;
        int downloadUploadVisibility = 0;
        String downloadSpeedString = null;
        boolean downloadUploadVisible = false;
        NetworkDevice device = null;
        String macAddress = null;
        String downloadLabel = null;
        String uploadLabel = null;
        MyWifiDeviceViewModel viewModel = this.viewModel;
        int statusContainerColor = 0;
        boolean connected = false;
        String bandLabelText = null;
        String statusTitle = null;
        String uploadString = null;
        String hostname = null;
        int dividerVisibility = 0;
        String bandTwoText = null;
        int nameLabelColor = 0;
        int bandLabelColor = 0;
        int bandOneLabelColor = 0;
        int bandTwoLabelColor = 0;
        SecondClickListener viewModelOnSecondClickAndroidViewViewOnClickListener = null;
        int bandOneContainerVisibility = 0;
        int bandTwoContainerVisibility = 0;
        int channelVisibility = 0;
        int actionIconVisibility = 0;
        int statusVisibility = 0;
        int actionTextVisibility = 0;
        int actionTextId = 0;
        String statusText = null;
        String channel = null;
        boolean primaryActive = false;
        boolean secondaryActive = false;
        FirstClickListener viewModelOnFirstClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7fL) != 0) {
            // Everything not tied to one observed property is read here, so these views refresh
            // only when the view model is set, reported wholly changed (id 0) or invalidateAll
            // runs. A change sent under any other unlisted id does not reach them.
            if ((dirtyFlags & 0x41L) != 0) {
                boolean actionVisible = false;
                boolean bandOneVisible = false;
                boolean channelVisible = false;
                boolean bandTwoVisible = false;
                boolean reachable = false;
                boolean statusVisible = false;
                String connectedBandText = null;
                if (viewModel != null) {
                    statusTitle = viewModel.getDeviceName(getRoot().getContext());
                    hostname = viewModel.getIpText();
                    channelVisible = viewModel.isConnected();
                    actionTextId = viewModel.getUpdateTextRes();
                    bandOneVisible = viewModel.isHas5GHz();
                    channel = viewModel.getChannel();
                    connectedBandText = viewModel.getWanAccessLabel(getRoot().getContext());
                    reachable = viewModel.isReachable();
                    connected = viewModel.isConnected();
                    // The cached listener is created once and re-pointed at the current view
                    // model. Inside this null check setViewModel returns the listener itself,
                    // never null.
                    viewModelOnFirstClickAndroidViewViewOnClickListener = mViewModelOnFirstClickAndroidViewViewOnClickListener;
                    if (viewModelOnFirstClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnFirstClickAndroidViewViewOnClickListener = new FirstClickListener();
                    }
                    viewModelOnFirstClickAndroidViewViewOnClickListener = mViewModelOnFirstClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                    device = viewModel.getDevice();
                    macAddress = viewModel.getMacText();
                    statusText = viewModel.getVersionText();
                    bandTwoVisible = viewModel.isHas2GHz();
                    bandTwoText = viewModel.getBandTwoText(getRoot().getContext());
                    bandLabelText = viewModel.getBandLabelText(getRoot().getContext());
                    primaryActive = viewModel.isPrimaryActive();
                    secondaryActive = viewModel.isSecondaryActive();
                    statusVisible = viewModel.isStatusVisible();
                    actionVisible = viewModel.isUpdateAvailable();
                    viewModelOnSecondClickAndroidViewViewOnClickListener = mViewModelOnSecondClickAndroidViewViewOnClickListener;
                    if (viewModelOnSecondClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnSecondClickAndroidViewViewOnClickListener = new SecondClickListener();
                    }
                    viewModelOnSecondClickAndroidViewViewOnClickListener = mViewModelOnSecondClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                }
                // mark which branch of each conditional expression is used
                if ((dirtyFlags & 0x41L) != 0) {
                    if (channelVisible) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (bandOneVisible) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (reachable) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (connected) {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x800000000L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (bandTwoVisible) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (primaryActive) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x200000L;
                    }
                }
                // Bit 0x400000000 is set only in the connected branch above, so primaryActive
                // chooses a band-two background only when the device is connected.
                if ((dirtyFlags & 0x400000000L) != 0) {
                    if (primaryActive) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (secondaryActive) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                    }
                }
                // Bit 0x4000000 is likewise set only when connected, so secondaryActive chooses a
                // band-one background only in that case.
                if ((dirtyFlags & 0x4000000L) != 0) {
                    if (secondaryActive) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (statusVisible) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (actionVisible) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // The channel row collapses with GONE, while the band containers use INVISIBLE and
                // still take up layout space when hidden.
                channelVisibility = channelVisible ? View.VISIBLE : View.GONE;
                bandOneContainerVisibility = bandOneVisible ? View.VISIBLE : View.INVISIBLE;
                // getWanAccessLabel's text is the format argument of both speed labels; with a
                // null view model null is passed.
                uploadLabel = uploadView.getResources().getString(R.string.my_wifi_max_upload_speed_label, connectedBandText);
                downloadLabel = downloadView.getResources().getString(R.string.my_wifi_max_download_speed_label, connectedBandText);
                actionIconVisibility = reachable ? View.VISIBLE : View.GONE;
                // Example: a connected device gets a green_alpha status background and a visible
                // divider, while a disconnected one gets white with the divider GONE.
                statusContainerColor = connected ? getColorFromResource(statusContainer, R.color.green_alpha) : getColorFromResource(statusContainer, R.color.white);
                dividerVisibility = connected ? View.VISIBLE : View.GONE;
                bandTwoContainerVisibility = bandTwoVisible ? View.VISIBLE : View.INVISIBLE;
                // primaryActive colors the name and band labels, and secondaryActive colors the
                // band-one and band-two labels. Example: primary true and secondary false gives
                // black name and band labels and black_a54 band-one and band-two labels.
                nameLabelColor = primaryActive ? getColorFromResource(nameLabel, R.color.black) : getColorFromResource(nameLabel, R.color.black_a54);
                bandLabelColor = primaryActive ? getColorFromResource(bandLabel, R.color.black) : getColorFromResource(bandLabel, R.color.black_a54);
                bandOneLabelColor = secondaryActive ? getColorFromResource(bandOneLabel, R.color.black) : getColorFromResource(bandOneLabel, R.color.black_a54);
                bandTwoLabelColor = secondaryActive ? getColorFromResource(bandTwoLabel, R.color.black) : getColorFromResource(bandTwoLabel, R.color.black_a54);
                statusVisibility = statusVisible ? View.VISIBLE : View.GONE;
                actionTextVisibility = actionVisible ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // getRssi5 feeds signalView and getRssi24 feeds signalViewTwo; either is 0 without a
            // view model.
            band1rssi = viewModel != null ? viewModel.getRssi5() : 0;
        }
        if ((dirtyFlags & 0x43L) != 0) {
            band2rssi = viewModel != null ? viewModel.getRssi24() : 0;
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // One link-up flag shows or hides both the download and upload rows together.
            downloadUploadVisible = viewModel != null ? viewModel.isLinkUp() : false;
            if ((dirtyFlags & 0x49L) != 0) {
                if (downloadUploadVisible) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            downloadUploadVisibility = downloadUploadVisible ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // The speed values are formatted through the same string resource; without a view
            // model 0 is formatted.
            long downloadSpeedLong = viewModel != null ? viewModel.getDownstreamMbit() : 0L;
            downloadSpeedString = downloadView.getResources().getString(R.string.wifi_measure_info_speed, downloadSpeedLong);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            long uploadSpeedLong = viewModel != null ? viewModel.getUpstreamMbit() : 0L;
            uploadString = uploadView.getResources().getString(R.string.wifi_measure_info_speed, uploadSpeedLong);
        }
        // active band backgrounds are only used while connected
        Drawable bandTwoContainerActiveBackground = (dirtyFlags & 0x400000000L) != 0
                ? primaryActive ? getDrawableFromResource(bandTwoContainer, R.drawable.bg_wifi_band_rssi_info_active) : getDrawableFromResource(bandTwoContainer, R.drawable.bg_wifi_band_rssi_info_inactive)
                : null;
        // When bit 0x4000000 is clear, meaning not connected, this stays null and the inactive
        // drawable is used below instead.
        Drawable bandOneContainerActiveBackground = (dirtyFlags & 0x4000000L) != 0
                ? secondaryActive ? getDrawableFromResource(bandOneContainer, R.drawable.bg_wifi_band_rssi_info_active) : getDrawableFromResource(bandOneContainer, R.drawable.bg_wifi_band_rssi_info_inactive)
                : null;
        Drawable bandOneContainerBackground = null;
        Drawable bandTwoContainerBackground = null;
        // Example: if disconnected, both containers are inactive. If connected with primaryActive
        // true and secondaryActive false, band two gets the active drawable and band one the
        // inactive one.
        if ((dirtyFlags & 0x41L) != 0) {
            bandOneContainerBackground = !connected ? getDrawableFromResource(bandOneContainer, R.drawable.bg_wifi_band_rssi_info_inactive) : bandOneContainerActiveBackground;
            bandTwoContainerBackground = connected ? bandTwoContainerActiveBackground : getDrawableFromResource(bandTwoContainer, R.drawable.bg_wifi_band_rssi_info_inactive);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            nameLabel.setTextColor(nameLabelColor);
            TextViewBindingAdapter.setText(bandLabel, bandLabelText);
            bandLabel.setTextColor(bandLabelColor);
            macAddressView.setValueText(macAddress);
            hostnameView.setValueText(hostname);
            ViewBindingAdapter.setBackground(bandOneContainer, bandOneContainerBackground);
            bandOneContainer.setVisibility(bandOneContainerVisibility);
            bandOneLabel.setTextColor(bandOneLabelColor);
            TextViewBindingAdapter.setText(bandTwoLabel, bandTwoText);
            bandTwoLabel.setTextColor(bandTwoLabelColor);
            ViewBindingAdapter.setBackground(bandTwoContainer, bandTwoContainerBackground);
            bandTwoContainer.setVisibility(bandTwoContainerVisibility);
            channelView.setVisibility(channelVisibility);
            channelView.setValueText(channel);
            downloadView.setLabelText(downloadLabel);
            uploadView.setLabelText(uploadLabel);
            // With no view model the listener is null, which removes any earlier click handler
            // from the icon, and likewise for the action text below.
            actionIcon.setOnClickListener(viewModelOnFirstClickAndroidViewViewOnClickListener);
            actionIcon.setVisibility(actionIconVisibility);
            divider.setVisibility(dividerVisibility);
            // The color int is wrapped in a drawable so it can be used as the container
            // background.
            ViewBindingAdapter.setBackground(statusContainer, Converters.convertColorToDrawable(statusContainerColor));
            // The static helpers on the view model set the device icon and the signal levels from
            // their arguments.
            MyWifiDeviceViewModel.setDeviceIcon(deviceIcon, device);
            TextViewBindingAdapter.setText(statusTitleText, statusTitle);
            actionText.setOnClickListener(viewModelOnSecondClickAndroidViewViewOnClickListener);
            actionText.setText(actionTextId);
            actionText.setVisibility(actionTextVisibility);
            statusView.setVisibility(statusVisibility);
            statusView.setValueText(statusText);
        }
        // Each write uses the same mask as the step that computed its value. Example: with only
        // 0x2 set, the only view touched is signalViewTwo.
        if ((dirtyFlags & 0x45L) != 0) {
            MyWifiDeviceViewModel.setSignalLevel(signalView, band1rssi);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            MyWifiDeviceViewModel.setSignalLevel(signalViewTwo, band2rssi);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            downloadView.setVisibility(downloadUploadVisibility);
            uploadView.setVisibility(downloadUploadVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            downloadView.setValueText(downloadSpeedString);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            uploadView.setValueText(uploadString);
        }
    }


    /**
     * The root view must carry the layout's tag; any other tag throws instead of binding the wrong
     * layout.
     */
    public static NetworkDeviceBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/network_device_layout_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new NetworkDeviceBinding(bindingComponent, view);
    }

    /**
     * setViewModel returns the listener itself, or null for a null view model, so the binding can
     * assign the result straight to a view and clear the click handler in the null case. onClick
     * passes the tapped view to openWebGui.
     */
    public static class FirstClickListener implements View.OnClickListener {
        private MyWifiDeviceViewModel viewModel;

        public FirstClickListener setViewModel(MyWifiDeviceViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.openWebGui(view);
        }

    }

    /**
     * Works like FirstClickListener for the action text, calling openUpdate.
     */
    public static class SecondClickListener implements View.OnClickListener {
        private MyWifiDeviceViewModel viewModel;

        /**
         * As in FirstClickListener, a null view model returns null and clears the text's click
         * handler.
         */
        public SecondClickListener setViewModel(MyWifiDeviceViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.openUpdate(view);
        }

    }
}
