package de.zalriza.android.wlanapp.databinding;

import android.a.d_2;
import android.a.l;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.measurewifi.viewmodels.MeasureTimeViewModel;

public class ListItemWifiMeasurementBinding extends l {
    private static final l.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView detailText;
    public final TextView valueText;
    private MeasureTimeViewModel viewModel;
    private ClickHandler clickHandler;
    private long dirtyFlags;

    public ListItemWifiMeasurementBinding(d_2 bindingComponent, View root) {
        super(bindingComponent, root, 1);
        dirtyFlags = -1L;
        Object[] bindings = a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[3];
        titleText.setTag(null);
        detailText = (TextView) bindings[2];
        detailText.setTag(null);
        valueText = (TextView) bindings[1];
        valueText.setTag(null);
        a(root);
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    public void setViewModel(MeasureTimeViewModel viewModel) {
        a(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        a(83);
        super.e();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MeasureTimeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MeasureTimeViewModel changedViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void b() {
        ClickHandler clickHandlerSetItemClickViewModelClickHandlerGetValue = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String viewModelFormattedDurationGetValue = null;
        String viewModelFormattedEndGetValue = null;
        String viewModelFormattedStartGetValue = null;
        MeasureTimeViewModel currentViewModel = viewModel;
        if ((3L & dirtyFlags) != 0L && currentViewModel != null) {
            viewModelFormattedEndGetValue = currentViewModel.getFormattedEnd();
            viewModelFormattedStartGetValue = currentViewModel.getFormattedStart();
            viewModelFormattedDurationGetValue = currentViewModel.getFormattedDuration(d().getContext());

            ClickHandler clickHandler1;
            if (clickHandler == null) {
                clickHandler1 = new ClickHandler();
                clickHandler = clickHandler1;
            } else {
                clickHandler1 = clickHandler;
            }
            clickHandlerSetItemClickViewModelClickHandlerGetValue = clickHandler1.withViewModel(currentViewModel);
        }
        if ((3L & dirtyFlags) != 0L) {
            rootLayout.setOnClickListener(clickHandlerSetItemClickViewModelClickHandlerGetValue);
            android.a.a.e_2.a(titleText, viewModelFormattedDurationGetValue);
            android.a.a.e_2.a(detailText, viewModelFormattedEndGetValue);
            android.a.a.e_2.a(valueText, viewModelFormattedStartGetValue);
        }
    }

    public static ListItemWifiMeasurementBinding inflate(View root, d_2 bindingComponent) {
        if (!"layout/list_item_wifi_measurement_0".equals(root.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(root.getTag()).toString());
        } else {
            return new ListItemWifiMeasurementBinding(bindingComponent, root);
        }
    }

    public static class ClickHandler implements View.OnClickListener {
        private MeasureTimeViewModel viewModel;

        public ClickHandler withViewModel(MeasureTimeViewModel value) {
            this.viewModel = value;
            return value != null ? this : null;
        }

        @Override
        public void onClick(View view) {
            viewModel.onItemClick(view);
        }
    }
}
