/*
 * Drives a wifi information card from a MyWifiInfoCardViewModel in three stages. In setup, the
 * constructor pulls 24 views out of the root, clears tags on seventeen of them and queues a full
 * refresh. In marking, setViewModel, reached directly or through setVariable with id 83, registers
 * the model as observed field 0 and sets bit 0x1, and later property changes reach onChangeModel
 * through onFieldChange. In writing, executeBindings snapshots and clears the pending bits under
 * the object lock and updates the views. It derives visibilities from isConnected() and the
 * background colour from isWifiActive() and isCollapsed().
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.infocard.models.MyWifiInfoCardViewModel;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.views.IconView;

/**
 * Binds one MyWifiInfoCardViewModel to the card views. Each observed property id owns one bit in
 * mDirtyFlags, and executeBindings() refreshes only the views whose masks overlap the pending bits.
 */
public class WifiInfoCardBindingImpl extends WifiInfoCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven views are found by resource id into slots 17 to 23, among them the two LinearLayout
     * containers at 20 and 23. The seventeen views in slots 0 to 16 are the ones whose tags the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.my_wifi_container, 17);
        sViewsWithIds.put(R.id.wifi_connection_visualisation_container, 18);
        sViewsWithIds.put(R.id.wifi_info_strength_icon, 19);
        sViewsWithIds.put(R.id.wifi_info_label_container, 20);
        sViewsWithIds.put(R.id.wifi_info_device_label, 21);
        sViewsWithIds.put(R.id.wifi_info_channel_label, 22);
        sViewsWithIds.put(R.id.wifi_info_value_container, 23);
    }

    public WifiInfoCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 24-slot array must line up with the casts below. A view of another type at any index
        // makes that cast throw ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private WifiInfoCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observed local field, the view model at index 0.
        // Views are passed in the base constructor's parameter order, so slot 13, for example,
        // becomes the ninth view argument.
        super(bindingComponent, root, 1
            , (IconView) bindings[3]
            , (CardView) bindings[0]
            , (View) bindings[4]
            , (IconView) bindings[2]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[17]
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[18]
            , (TextView) bindings[13]
            , (TextView) bindings[22]
            , (TextView) bindings[12]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[21]
            , (TextView) bindings[14]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[20]
            , (TextView) bindings[15]
            , (TextView) bindings[9]
            , (TextView) bindings[16]
            , (TextView) bindings[10]
            , (WifiSignalStrengthView) bindings[19]
            , (LinearLayout) bindings[23]
            , (TextView) bindings[6]
            );
        this.wifiIcon.setTag(null);
        this.cardView.setTag(null);
        this.backgroundView.setTag(null);
        this.statusIcon.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.ipText.setTag(null);
        this.macText.setTag(null);
        this.detailLabel.setTag(null);
        this.deviceTypeText.setTag(null);
        this.bssidText.setTag(null);
        this.channelLabel.setTag(null);
        this.deviceNameText.setTag(null);
        this.nameLabel.setTag(null);
        this.statusText.setTag(null);
        this.statusLabel.setTag(null);
        this.ssidText.setTag(null);
        // The root is linked to this binding only after every view field has been filled.
        setRootTag(root);
        // After this, only bit 0x20000 is pending. Every mask in executeBindings() includes that bit, so the
        // first pass sets every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces whatever was pending, including the all-ones value the
                // field starts with, by the one full-refresh bit.
                mDirtyFlags = 0x20000L;
        }
        // The rebind is only requested here; the views change when executeBindings runs later.
        requestRebind();
    }

    // Reports whether any bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit, including the 0x20000 full-refresh bit, has not yet been
        // consumed by executeBindings().
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 83 returns false without touching the binding. A non-null value of
        // another class makes the cast throw ClassCastException.
        if (variableId == 83) {
            setViewModel((MyWifiInfoCardViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MyWifiInfoCardViewModel viewModel) {
        // Any previous model is unregistered and the new one is observed as local field 0, so its
        // changes reach onFieldChange. Null leaves nothing observed.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every view mask, so swapping the model rewrites the whole card. With
            // null, every getter is skipped: texts become null, icons 0, the disconnected-only
            // views VISIBLE and the background red.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        // Listeners on this binding hear id 83 first, and the rebind is requested afterwards.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so any other field id is reported unhandled by
        // returning false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MyWifiInfoCardViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the dirty bit that belongs to the changed property id
    private boolean onChangeModel(MyWifiInfoCardViewModel ModelObj, int fieldId) {
        // Property id 0 sets bit 0x1, the same bit that replacing the view model sets, so every
        // view is refreshed. Other ids each set one bit, and an unknown id sets nothing and
        // returns false. The masks in executeBindings() depend on this exact id-to-bit table.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 33) {
            // Id 33 owns 0x400, which only the status-visibility mask 0x20401 tests. Its change
            // therefore only re-shows or hides statusText and statusLabel.
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 31) {
            // Id 31 owns 0x2000, which the gateway mask 0x22001 tests, so it rewrites ipText only.
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    // Applies the changed view model values to the views
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and zeroing under one lock means a change reported while views are being
            // written lands in mDirtyFlags for the next pass rather than being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelWifiActive = false;
        String viewModelDeviceTypeName = null;
        String viewModelSummary = null;
        String viewModelBssid = null;
        String viewModelSsid = null;
        int viewModelStatusVisibility = 0;
        MyWifiInfoCardViewModel viewModel = this.viewModel;
        int viewModelIconResId;
        int viewModelVisibility;
        int viewModelIconRes;
        String viewModelStatusText;
        float viewModelElevation;
        int viewModelDeviceLabelRes;
        String viewModelGatewayAddress;
        int hiddenWhenConnected;
        int shownWhenConnected;
        String viewModelSecurityType;

        // 0x3ffff spans every stored bit. With none pending, the else branch supplies defaults and
        // no view mask further down can match.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            // Each getter runs only if a bit in its own mask is pending and the model is non-null.
            // For example, a change to id 60 sets 0x100, so only getVisibility() is re-read, for
            // iconImage.
            if ((dirtyFlags & 0x20101L) != 0 && viewModel != null) {
                viewModelVisibility = viewModel.getVisibility();
            } else {
                viewModelVisibility = 0;
            }
            if ((dirtyFlags & 0x20011L) != 0 && viewModel != null) {
                viewModelIconResId = viewModel.getIconResId();
            } else {
                viewModelIconResId = 0;
            }
            // The status text has its own bit 0x10000 (id 32) besides 0x1 and 0x20000.
            if ((dirtyFlags & 0x30001L) != 0 && viewModel != null) {
                viewModelStatusText = viewModel.getStatusText();
            } else {
                viewModelStatusText = null;
            }
            if ((dirtyFlags & 0x20081L) != 0 && viewModel != null) {
                viewModelIconRes = viewModel.getIconRes();
            } else {
                viewModelIconRes = 0;
            }
            if ((dirtyFlags & 0x20009L) != 0 && viewModel != null) {
                viewModelDeviceLabelRes = viewModel.getDeviceLabelRes();
            } else {
                viewModelDeviceLabelRes = 0;
            }
            if ((dirtyFlags & 0x20003L) != 0 && viewModel != null) {
                viewModelElevation = viewModel.getElevation();
            } else {
                viewModelElevation = 0f;
            }
            if ((dirtyFlags & 0x22001L) != 0 && viewModel != null) {
                viewModelGatewayAddress = viewModel.getGatewayAddress();
            } else {
                viewModelGatewayAddress = null;
            }
            // Bit 0x4 (id 44) re-reads isConnected(). True yields hiddenWhenConnected GONE and
            // shownWhenConnected VISIBLE; false or a null model yields the reverse.
            if ((dirtyFlags & 0x20005L) != 0) {
                boolean viewModelConnected;
                if (viewModel != null) {
                    viewModelConnected = viewModel.isConnected();
                } else {
                    viewModelConnected = false;
                }
                if ((dirtyFlags & 0x20005L) != 0) {
                    if (viewModelConnected) {
                            dirtyFlags = dirtyFlags | 0x200000L | 0x2000000L;
                    }
                    else {
                            dirtyFlags = dirtyFlags | 0x100000L | 0x1000000L;
                    }
                }
                if (viewModelConnected) {
                    hiddenWhenConnected = View.GONE;
                } else {
                    hiddenWhenConnected = View.VISIBLE;
                }
                shownWhenConnected = viewModelConnected ? View.VISIBLE : View.GONE;
            } else {
                hiddenWhenConnected = 0;
                shownWhenConnected = 0;
            }
            // isWifiActive() is re-read for 0x20 or 0x40 (ids 6 and 54). A false result, also the
            // value for a null model, adds 0x400000 to the local flags so the colour step chooses
            // red or yellow.
            if ((dirtyFlags & 0x20061L) != 0) {
                if (viewModel != null) {
                    viewModelWifiActive = viewModel.isWifiActive();
                }
                if ((dirtyFlags & 0x20061L) != 0) {
                    if (viewModelWifiActive) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            // Each of these getters is tied to one bit: deviceTypeName 0x800 (id 18), summary
            // 0x1000 (id 14), bssid 0x8000 (id 41), ssid 0x200 (id 74), statusVisibility 0x400 (id
            // 33) and securityType 0x4000 (id 23).
            if ((dirtyFlags & 0x20801L) != 0 && viewModel != null) {
                viewModelDeviceTypeName = viewModel.getDeviceTypeName();
            }
            if ((dirtyFlags & 0x21001L) != 0 && viewModel != null) {
                viewModelSummary = viewModel.getSummary();
            }
            if ((dirtyFlags & 0x28001L) != 0 && viewModel != null) {
                viewModelBssid = viewModel.getBssid();
            }
            if ((dirtyFlags & 0x20201L) != 0 && viewModel != null) {
                viewModelSsid = viewModel.getSsid();
            }
            if ((dirtyFlags & 0x20401L) != 0 && viewModel != null) {
                viewModelStatusVisibility = viewModel.getStatusVisibility();
            }
            if ((dirtyFlags & 0x24001L) != 0 && viewModel != null) {
                viewModelSecurityType = viewModel.getSecurityType();
            } else {
                viewModelSecurityType = null;
            }
        } else {
            viewModelStatusText = null;
            viewModelElevation = 0f;
            hiddenWhenConnected = 0;
            viewModelSecurityType = null;
            shownWhenConnected = 0;
            viewModelSsid = null;
            viewModelStatusVisibility = 0;
            viewModelIconResId = 0;
            viewModelVisibility = 0;
            viewModelDeviceLabelRes = 0;
            viewModelIconRes = 0;
            viewModelWifiActive = false;
            viewModelGatewayAddress = null;
            viewModelDeviceTypeName = null;
            viewModelSummary = null;
            viewModelBssid = null;
        }
        // Background colour: green while wifi is active, otherwise yellow or red
        int backgroundColor;
        // isCollapsed() owns no dirty bit, so it is re-read only here, when a bit in 0x20061 is
        // pending and wifi is inactive. True gives yellow; false or a null model gives red.
        if ((dirtyFlags & 0x400000L) != 0) {
            boolean viewModelCollapsed;
            if (viewModel != null) {
                viewModelCollapsed = viewModel.isCollapsed();
            } else {
                viewModelCollapsed = false;
            }
            if ((dirtyFlags & 0x400000L) != 0) {
                if (viewModelCollapsed) {
                        dirtyFlags = 0x80000L | dirtyFlags;
                }
                else {
                        dirtyFlags = 0x40000L | dirtyFlags;
                }
            }
            backgroundColor = viewModelCollapsed ? getColorFromResource(backgroundView, R.color.connection_state_yellow) : getColorFromResource(backgroundView, R.color.red);
        } else {
            backgroundColor = 0;
        }
        // Example: with isWifiActive() true, 0x400000 is not set, the value above is 0, and green
        // takes its place. Outside the 0x20061 mask the colour is 0 but is also never applied.
        if ((dirtyFlags & 0x20061L) != 0) {
            if (viewModelWifiActive) {
                backgroundColor = getColorFromResource(backgroundView, R.color.green);
            }
        } else {
            backgroundColor = 0;
        }
        // From here a view is written only if its mask overlaps the flags. A change to id 88 alone
        // (0x10) runs only wifiIcon.setIcon.
        if ((dirtyFlags & 0x20011L) != 0) {
            this.wifiIcon.setIcon(viewModelIconResId);
        }
        if ((dirtyFlags & 0x20003L) != 0) {
            // Elevation follows bit 0x2 (id 4) and is 0f for a null model.
            this.cardView.setCardElevation(viewModelElevation);
        }
        if ((dirtyFlags & 0x20061L) != 0) {
            // backgroundView receives the chosen colour wrapped as a drawable.
            ViewBindingAdapter.setBackground(this.backgroundView, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0x20009L) != 0) {
            // statusIcon shows the resource from getDeviceLabelRes(), refreshed by bit 0x8 (id
            // 16).
            this.statusIcon.setIcon(viewModelDeviceLabelRes);
        }
        if ((dirtyFlags & 0x20005L) != 0) {
            // With isConnected() true, titleText, macText, detailLabel, bssidText and channelLabel
            // become GONE, and deviceNameText and nameLabel become VISIBLE. macText and bssidText
            // still get their text below even while hidden.
            this.titleText.setVisibility(hiddenWhenConnected);
            this.macText.setVisibility(hiddenWhenConnected);
            this.detailLabel.setVisibility(hiddenWhenConnected);
            this.bssidText.setVisibility(hiddenWhenConnected);
            this.channelLabel.setVisibility(hiddenWhenConnected);
            this.deviceNameText.setVisibility(shownWhenConnected);
            this.nameLabel.setVisibility(shownWhenConnected);
        }
        if ((dirtyFlags & 0x20081L) != 0) {
            // The icon goes through the view model's static setImageIcon. Its visibility is a
            // separate value under bit 0x100 (id 60).
            MyWifiInfoCardViewModel.setImageIcon(this.iconImage, viewModelIconRes);
        }
        if ((dirtyFlags & 0x20101L) != 0) {
            this.iconImage.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x22001L) != 0) {
            // The text views receive getters that differ from their names: ipText the gateway
            // address, macText the summary, bssidText the security type and deviceNameText the
            // BSSID.
            TextViewBindingAdapter.setText(this.ipText, viewModelGatewayAddress);
        }
        if ((dirtyFlags & 0x21001L) != 0) {
            TextViewBindingAdapter.setText(this.macText, viewModelSummary);
        }
        if ((dirtyFlags & 0x20801L) != 0) {
            TextViewBindingAdapter.setText(this.deviceTypeText, viewModelDeviceTypeName);
        }
        if ((dirtyFlags & 0x24001L) != 0) {
            TextViewBindingAdapter.setText(this.bssidText, viewModelSecurityType);
        }
        if ((dirtyFlags & 0x28001L) != 0) {
            TextViewBindingAdapter.setText(this.deviceNameText, viewModelBssid);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelStatusText);
        }
        if ((dirtyFlags & 0x20401L) != 0) {
            // statusText and statusLabel share the one visibility value read for bit 0x400.
            this.statusText.setVisibility(viewModelStatusVisibility);
            this.statusLabel.setVisibility(viewModelStatusVisibility);
        }
        if ((dirtyFlags & 0x20201L) != 0) {
            // ssidText is set with setText directly, not through TextViewBindingAdapter.
            this.ssidText.setText(viewModelSsid);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
