/*
 * Binds the measurement list screen to a WifiMeasureListViewModel: a title, a status text, a
 * RecyclerView of Measurement items, an add button and a pulse animation view. Change reports from
 * the view model arrive through onFieldChange, where onChangeViewModel turns each known property
 * id into one dirty bit. executeBindings then reads only the getters whose bits are set and pushes
 * the values to the views or to the view model's static helpers. The dirty flags are shared state
 * guarded by synchronized(this), and one cached ClickHandler is pointed at the current view model
 * on each rebind.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureListViewModel;
import de.zalriza.android.wlanapp.measurewifi.views.PulseAnimator;

import java.util.List;

public class FragmentWifiMeasureListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final PulseAnimator pulseAnimation;
    public final FloatingActionButton addButton;
    public final TextView statusText;
    private final RelativeLayout rootLayout;
    public final RecyclerView measureList;
    private final TextView titleText;
    /**
     * Read at the start of executeBindings; when it is null, every derived value falls back to 0
     * or null.
     */
    private WifiMeasureListViewModel viewModel;
    /**
     * Created lazily on the first bind that needs it and reused afterwards.
     */
    private ClickHandler clickHandler;
    /**
     * Bit 1 means the whole view model changed, bits 2, 4, 8 and 16 mean single properties changed
     * (see onChangeViewModel), and bit 32 means full invalidation.
     */
    private long dirtyFlags;

    public FragmentWifiMeasureListBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: slot 0, the view model, which onFieldChange handles.
        super(bindingComponent, root, 1);
        dirtyFlags = -1L;
        // 6 slots: the root at 0, tagged views at 1 to 4, and the pulse animation at 5, the only
        // view looked up through the id map.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        addButton = (FloatingActionButton) bindings[4];
        rootLayout = (RelativeLayout) bindings[0];
        statusText = (TextView) bindings[2];
        pulseAnimation = (PulseAnimator) bindings[5];
        // Tags are cleared on the bound views after mapping; the pulse animation keeps its own
        // tag.
        rootLayout.setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        statusText.setTag(null);
        addButton.setTag(null);
        measureList = (RecyclerView) bindings[3];
        measureList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is part of every mask in executeBindings, so the next pass re-reads and
            // re-applies every value.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the view model; reports for any other slot return false.
                return onChangeViewModel((WifiMeasureListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(WifiMeasureListViewModel changedViewModel, int fieldId) {
        // Property id 0 sets bit 1, which every mask in executeBindings contains, so all
        // view-model-driven views refresh.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        // Each other known property id sets its own bit. For example, id 39 sets 4, which only
        // mask 37 matches, so only the statusText and measureList visibility are updated.
        if (fieldId == 22) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        if (fieldId == 39) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        if (fieldId == 24) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        if (fieldId == 55) {
            synchronized (this) {
                dirtyFlags |= 16L;
            }
            return true;
        } else {
            // Unknown property ids return false and trigger no rebind.
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // A snapshot is taken and the flags are reset under the lock; a change arriving after
            // this point marks a new pass.
            this.dirtyFlags = 0L;
        }
        int viewModelIsListVisRoot = 0;
        List<Measurement> viewModelGetMeasurements = null;
        int viewModelGetHintPlaceholderMargin = 0;
        WifiMeasureListViewModel wifiMeasureListViewModel = this.viewModel;
        int viewModelIsTitleVisible;
        ClickHandler viewModelClickHandler;
        int viewModelSeparatorHeight;
        int viewModelSeparatorColor;
        // each mask selects the bindings depending on the changed view-model properties
        if ((63L & dirtyFlags) != 0L) {
            // 33 = 1|32. The separator resources and the click handler depend only on the view
            // model object itself, not on any single property.
            if ((33L & dirtyFlags) != 0L && wifiMeasureListViewModel != null) {
                viewModelSeparatorColor = wifiMeasureListViewModel.getSeparatorColorRes();
                viewModelSeparatorHeight = wifiMeasureListViewModel.getSeparatorHeightRes();
                ClickHandler handler;
                if (clickHandler == null) {
                    handler = new ClickHandler();
                    clickHandler = handler;
                } else {
                    handler = clickHandler;
                }
                // withViewModel returns null for a null view model, which then clears the button's
                // listener below.
                viewModelClickHandler = handler.withViewModel(wifiMeasureListViewModel);
            } else {
                viewModelSeparatorColor = 0;
                viewModelSeparatorHeight = 0;
                viewModelClickHandler = null;
            }
            // 37 = 1|4|32, so property id 39 alone causes list visibility to be re-read.
            if ((37L & dirtyFlags) != 0L && wifiMeasureListViewModel != null) {
                viewModelIsListVisRoot = wifiMeasureListViewModel.getListVisibility();
            }
            // 57 = 1|8|16|32. The measurements and position are read together because
            // alignPlaceholder takes both; mask 41 below is a subset of 57, so the list is already
            // read whenever setMeasurementAdapter uses it.
            if ((57L & dirtyFlags) != 0L && wifiMeasureListViewModel != null) {
                viewModelGetMeasurements = wifiMeasureListViewModel.getMeasurements();
                viewModelGetHintPlaceholderMargin = wifiMeasureListViewModel.getPosition();
            }
            // 35 = 1|2|32, so property id 22 alone causes the empty-view visibility to be re-read.
            if ((35L & dirtyFlags) != 0L && wifiMeasureListViewModel != null) {
                viewModelIsTitleVisible = wifiMeasureListViewModel.getEmptyViewVisibility();
            } else {
                viewModelIsTitleVisible = 0;
            }
        } else {
            viewModelClickHandler = null;
            viewModelIsTitleVisible = 0;
            viewModelSeparatorHeight = 0;
            viewModelSeparatorColor = 0;
        }
        if ((35L & dirtyFlags) != 0L) {
            TextView textView = titleText;
            int _isTitleVisible = viewModelIsTitleVisible;
            // With a null view model the value is 0, which is View.VISIBLE.
            textView.setVisibility(_isTitleVisible);
        }
        if ((37L & dirtyFlags) != 0L) {
            TextView viewModelHintPlaceholder1 = statusText;
            int _isListVis = viewModelIsListVisRoot;
            // statusText and measureList share one visibility value.
            viewModelHintPlaceholder1.setVisibility(_isListVis);
            measureList.setVisibility(viewModelIsListVisRoot);
        }
        if ((33L & dirtyFlags) != 0L) {
            FloatingActionButton floatingActionButton = addButton;
            View.OnClickListener viewModelDiagramVisRoot = viewModelClickHandler;
            floatingActionButton.setOnClickListener(viewModelDiagramVisRoot);
            // A static helper on the view model applies the separator colour and height resource
            // values to the list.
            WifiMeasureListViewModel.addSeparator(measureList, viewModelSeparatorColor, viewModelSeparatorHeight);
        }
        if ((57L & dirtyFlags) != 0L) {
            // The position and measurements go to the add button; either bit 8 (id 24) or bit 16
            // (id 55) triggers this.
            WifiMeasureListViewModel.alignPlaceholder(addButton, viewModelGetHintPlaceholderMargin, viewModelGetMeasurements);
        }
        if ((41L & dirtyFlags) != 0L) {
            // Mask 41 = 1|8|32. Of the single properties, only id 24 resets the adapter; a change
            // to id 55 alone does not.
            WifiMeasureListViewModel.setMeasurementAdapter(measureList, viewModelGetMeasurements);
        }
    }

    public static FragmentWifiMeasureListBinding inflate(View root, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_wifi_measure_list_0".equals(root.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(root.getTag()).toString());
        else
            return new FragmentWifiMeasureListBinding(bindingComponent, root);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the pulse animation is found by id; the other views are reached through their tags.
        sViewsWithIds.put(R.id.pulse_animation, 5);
    }

    /**
     * Forwards a click to the view model's onShowDiagramClick, acting as a View.OnClickListener.
     */
    public static class ClickHandler implements View.OnClickListener {
        private WifiMeasureListViewModel viewModel;

        public ClickHandler withViewModel(WifiMeasureListViewModel value) {
            this.viewModel = value;
            // Returns null for a null value, so the caller sets no listener that has no view model
            // to call.
            return value != null ? this : null;
        }

        @Override
        public void onClick(View view) {
            viewModel.onShowDiagramClick(view);
        }
    }
}
