/*
 * Binds the Wi-Fi measurement screen to a WifiMeasureDiagramViewModel. The screen shows formatted
 * speed, frequency and signal texts, an elapsed-time status and a progress bar while loading. It
 * also sets the enabled state of the results button and the text and colors of the start/stop
 * button. setViewModel registers the model through updateRegistration, so property notices arrive
 * in onFieldChange, and onChangeViewModel turns each property id into its own dirty bit.
 * executeBindings recomputes and applies only the groups whose mask meets those bits. Bit 0x1 (new
 * model) and bit 0x80 (invalidateAll) are in every mask, and three cached click listeners are
 * re-pointed at the current model.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureDiagramViewModel;

public class WifiMeasureDiagramFragmentBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // info, buttons and chart are located by id into slots 9 to 11; they are exposed as public
    // fields but get no bound value here.
    sViewsWithIds.put(R.id.wifi_measure_info, 9);
    sViewsWithIds.put(R.id.wifi_measure_buttons, 10);
    sViewsWithIds.put(R.id.wifi_measure_chart, 11);
  }
  // views
  public final CombinedChart chart;
  public final TextView rateText;
  public final TextView averageText;
  public final TextView valueText;
  public final AppCompatButton actionButton;
  public final TextView statusText;
  public final AppCompatButton measureButton;
  public final LinearLayout buttons;
  public final RelativeLayout info;
  private final RelativeLayout root;
  private final AppCompatButton resetButton;
  private final ProgressBar progressBar;
  // variables
  private WifiMeasureDiagramViewModel mViewModel;
  // listeners
  private OnClickListenerImpl mOnClickListener0;
  private OnClickListenerImpl1 mOnClickListener1;
  private OnClickListenerImpl2 mOnClickListener2;

  public WifiMeasureDiagramFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // The 1 is the number of observed objects; the view model is the only one and uses local field
    // 0 in updateRegistration and onFieldChange.
    super(bindingComponent, root, 1);
    // 12 slots: slots 0 to 8 are the tagged views that receive values, and slots 9 to 11 come from
    // sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
    this.chart = (CombinedChart) bindings[11];
    this.rateText = (TextView) bindings[3];
    this.rateText.setTag(null);
    this.averageText = (TextView) bindings[2];
    this.averageText.setTag(null);
    this.valueText = (TextView) bindings[1];
    this.valueText.setTag(null);
    this.actionButton = (AppCompatButton) bindings[6];
    this.actionButton.setTag(null);
    this.statusText = (TextView) bindings[4];
    this.statusText.setTag(null);
    this.measureButton = (AppCompatButton) bindings[5];
    this.measureButton.setTag(null);
    this.buttons = (LinearLayout) bindings[10];
    this.info = (RelativeLayout) bindings[9];
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.resetButton = (AppCompatButton) bindings[7];
    this.resetButton.setTag(null);
    this.progressBar = (ProgressBar) bindings[8];
    this.progressBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x80 is in every mask tested in executeBindings(), so setting this one bit rebinds every view.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }
  // Reports whether any binding is still dirty.
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        // Local field 0 is the model registered in setViewModel; notices from any other local
        // field are ignored.
        case 0 :
            return onChangeViewModel((WifiMeasureDiagramViewModel) object, fieldId);
    }
    return false;
  }
  // Marks the bindings that depend on the changed property as dirty.
  private boolean onChangeViewModel(WifiMeasureDiagramViewModel ViewModel, int fieldId) {
    // Id 0 sets 0x1, the model bit, which is in every mask, so it refreshes everything. Each other
    // id sets one property bit from the flag mapping. For example, id 9 sets 0x4, which only the
    // 0x85 frequency group tests, so only averageText and the two text colors change.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 12) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 9) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 8) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 75) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 47) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 62) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    // Any other property id sets no bit and returns false.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId == 83) {
      setViewModel((WifiMeasureDiagramViewModel) variable);
      return true;
    }
    return false;
  }

  /**
   * Bit 0x1 is also in every mask in executeBindings(), so a new model rebinds all views.
   */
  public void setViewModel(WifiMeasureDiagramViewModel ViewModel) {
    // updateRegistration moves the property listener from any earlier model to this one before the
    // field is replaced, so notices from the old model stop marking bits.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(83);
    super.requestRebind();
  }
  public WifiMeasureDiagramViewModel getViewModel() {
    return mViewModel;
  }

  // Applies the dirty values to the views.
  @Override
  protected void executeBindings() {
    // Copying and clearing under the lock means a notice that arrives during this pass marks bits
    // for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int viewModelFrequencyBand = 0;
    java.lang.CharSequence viewModelFormatSignalStrengthContextViewModelSignalStrengthVar6 = null;
    java.lang.String viewModelElapsedTimeText = null;
    OnClickListenerImpl viewModelOnShowResultsClickAndroidViewViewOnClickListener = null;
    OnClickListenerImpl1 viewModelSaveSampleAndroidViewViewOnClickListener = null;
    OnClickListenerImpl2 viewModelToggleMeasurementAndroidViewViewOnClickListener = null;
    boolean viewModelLoading = false;
    java.lang.String measureButtonResourcesGetStringIntValueSaveStartMeasurementMeasureButtonResourcesGetStringIntValueSaveStopMeasurement = null;
    int viewModelSpeedColor = 0;
    boolean viewModelHasMinimumSamples = false;
    int viewModelLoadingViewVISIBLEViewGONE = 0;
    java.lang.CharSequence viewModelFormatFrequencyContextViewModelFrequencyBand = null;
    java.lang.CharSequence viewModelFormatSpeedContextViewModelStackSize = null;
    WifiMeasureDiagramViewModel ViewModel = mViewModel;
    int viewModelSignalStrength = 0;
    boolean viewModelIsMeasuring = false;
    int measureButtonResourcesGetStringIntValueSaveStartMeasurementMeasureButtonResourcesGetStringIntValueSaveStopMeasurementTextColor = 0;
    int viewModelStackSize = 0;

    // 0xff covers all eight flags. Each inner mask is 0x81 plus the bit of the property that group
    // reads, or just 0x81 when the group has no property bit.
    if ((dirtyFlags & 0xffL) != 0) {


        // Example: a stackSize notice sets only 0x2, and 0x2 & 0x83 is nonzero, so only the speed
        // text is recomputed and written to valueText.
        if ((dirtyFlags & 0x83L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.stackSize
                    viewModelStackSize = ViewModel.getStackSize();
                }
                if (ViewModel != null) {
                    // read ViewModel.formatSpeed(context, ViewModel.stackSize)
                    viewModelFormatSpeedContextViewModelStackSize = ViewModel.formatSpeed(getRoot().getContext(), viewModelStackSize);
                }
        }
        // Loading and the three listeners have no property bit, so they are refreshed only by a
        // new model or invalidateAll, not by property notices.
        if ((dirtyFlags & 0x81L) != 0) {

                if (ViewModel != null) {
                    // read (ViewModel::onShowResultsClick)
                    viewModelOnShowResultsClickAndroidViewViewOnClickListener = (((mOnClickListener0 == null) ? (mOnClickListener0 = new OnClickListenerImpl()) : mOnClickListener0).setValue(ViewModel));
                    // read ViewModel.loading
                    viewModelLoading = ViewModel.isLoading();
                    // read (ViewModel::saveSample)
                    viewModelSaveSampleAndroidViewViewOnClickListener = (((mOnClickListener1 == null) ? (mOnClickListener1 = new OnClickListenerImpl1()) : mOnClickListener1).setValue(ViewModel));
                    // read (ViewModel::toggleMeasurement)
                    viewModelToggleMeasurementAndroidViewViewOnClickListener = (((mOnClickListener2 == null) ? (mOnClickListener2 = new OnClickListenerImpl2()) : mOnClickListener2).setValue(ViewModel));
                }
                // The branch taken is recorded only in the local copy: 0x200 for loading and 0x100
                // otherwise.
                if((dirtyFlags & 0x81L) != 0) {
                    if(viewModelLoading) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read ViewModel.loading ? View.VISIBLE : View.GONE
                viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The frequency band feeds both the frequency text and the speed color, and the color is
        // later applied to averageText and valueText together.
        if ((dirtyFlags & 0x85L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.frequencyBand
                    viewModelFrequencyBand = ViewModel.getFrequencyBand();
                }
                if (ViewModel != null) {
                    // read ViewModel.formatFrequency(context, ViewModel.frequencyBand)
                    viewModelFormatFrequencyContextViewModelFrequencyBand = ViewModel.formatFrequency(getRoot().getContext(), viewModelFrequencyBand);
                    // read ViewModel.getSpeedColor(context, ViewModel.frequencyBand)
                    viewModelSpeedColor = ViewModel.getSpeedColor(getRoot().getContext(), viewModelFrequencyBand);
                }
        }
        if ((dirtyFlags & 0x91L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.getElapsedTimeText()
                    viewModelElapsedTimeText = ViewModel.getElapsedTimeText();
                }
        }
        // hasMinimumSamples stays false for a null model, which leaves the results button
        // disabled.
        if ((dirtyFlags & 0xc1L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.hasMinimumSamples
                    viewModelHasMinimumSamples = ViewModel.hasMinimumSamples();
                }

        }
        // When measuring is true the start-measurement string and start text color are picked;
        // when false, the stop ones are picked.
        if ((dirtyFlags & 0xa1L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.measuring
                    viewModelIsMeasuring = ViewModel.isMeasuring();
                }
                if((dirtyFlags & 0xa1L) != 0) {
                    if(viewModelIsMeasuring) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                // read ViewModel.measuring ? @string/wifi_measure_start_measurement : @string/wifi_measure_stop_measurement
                measureButtonResourcesGetStringIntValueSaveStartMeasurementMeasureButtonResourcesGetStringIntValueSaveStopMeasurement = ((viewModelIsMeasuring) ? (measureButton.getResources().getString(R.string.wifi_measure_start_measurement)) : (measureButton.getResources().getString(R.string.wifi_measure_stop_measurement)));
                // read ViewModel.measuring ? @color/measure_wifi_button_start_text : @color/measure_wifi_button_stop_text
                measureButtonResourcesGetStringIntValueSaveStartMeasurementMeasureButtonResourcesGetStringIntValueSaveStopMeasurementTextColor = ((viewModelIsMeasuring) ? (getColorFromResource(measureButton, R.color.measure_wifi_button_start_text)) : (getColorFromResource(measureButton, R.color.measure_wifi_button_stop_text)));
        }
        // The signal strength is read first and then passed back to the model's formatDbm together
        // with the root context.
        if ((dirtyFlags & 0x89L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.signalStrength
                    viewModelSignalStrength = ViewModel.getSignalStrength();
                }

                if (ViewModel != null) {
                    // read ViewModel.formatDbm(context, ViewModel.signalStrength)
                    viewModelFormatSignalStrengthContextViewModelSignalStrengthVar6 = ViewModel.formatDbm(getRoot().getContext(), viewModelSignalStrength);
                }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x81L) != 0) {

      // resetButton calls saveSample, actionButton calls onShowResultsClick and measureButton
      // calls toggleMeasurement; with a null model all three listeners are cleared.
      this.resetButton.setOnClickListener(viewModelSaveSampleAndroidViewViewOnClickListener);
      this.progressBar.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
      this.actionButton.setOnClickListener(viewModelOnShowResultsClickAndroidViewViewOnClickListener);
      this.measureButton.setOnClickListener(viewModelToggleMeasurementAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x89L) != 0) {

      // Only this signal-strength group writes rateText.
      TextViewBindingAdapter.setText(this.rateText, viewModelFormatSignalStrengthContextViewModelSignalStrengthVar6);
    }
    if ((dirtyFlags & 0x85L) != 0) {

      TextViewBindingAdapter.setText(this.averageText, viewModelFormatFrequencyContextViewModelFrequencyBand);
      this.averageText.setTextColor(viewModelSpeedColor);
      this.valueText.setTextColor(viewModelSpeedColor);
    }
    if ((dirtyFlags & 0x83L) != 0) {

      // valueText gets its color from the 0x85 group and its text from the 0x83 group, so each can
      // change without the other.
      TextViewBindingAdapter.setText(this.valueText, viewModelFormatSpeedContextViewModelStackSize);
    }
    if ((dirtyFlags & 0x91L) != 0) {

      TextViewBindingAdapter.setText(this.statusText, viewModelElapsedTimeText);
    }
    if ((dirtyFlags & 0xc1L) != 0) {

      // The results button is enabled only while the model reports enough samples.
      this.actionButton.setEnabled(viewModelHasMinimumSamples);
    }
    if ((dirtyFlags & 0xa1L) != 0) {

      // applyButtonColor runs first, so the setTextColor call after it is the last to set the
      // button's text color.
      WifiMeasureDiagramViewModel.applyButtonColor(this.measureButton, viewModelIsMeasuring);
      TextViewBindingAdapter.setText(this.measureButton, measureButtonResourcesGetStringIntValueSaveStartMeasurementMeasureButtonResourcesGetStringIntValueSaveStopMeasurement);
      this.measureButton.setTextColor(measureButtonResourcesGetStringIntValueSaveStartMeasurementMeasureButtonResourcesGetStringIntValueSaveStopMeasurementTextColor);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private WifiMeasureDiagramViewModel value;
    public OnClickListenerImpl setValue(WifiMeasureDiagramViewModel value) {
      this.value = value;
      // A null model yields a null listener, which removes the button's click handler.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      // The model is read at click time, so a listener re-pointed in a later pass calls the newer
      // model.
      this.value.onShowResultsClick(view);
    }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private WifiMeasureDiagramViewModel value;
    public OnClickListenerImpl1 setValue(WifiMeasureDiagramViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      // Forwards the click to saveSample on the model held when the click happens.
      this.value.saveSample(view);
    }
  }
  public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
    private WifiMeasureDiagramViewModel value;
    public OnClickListenerImpl2 setValue(WifiMeasureDiagramViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      // Forwards the click to toggleMeasurement; the button's text and colors then follow only
      // through a measuring notice or a full rebind.
      this.value.toggleMeasurement(view);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): ViewModel.stackSize
        flag 2 (0x4L): ViewModel.frequencyBand
        flag 3 (0x8L): ViewModel.signalStrength
        flag 4 (0x10L): ViewModel.elapsedTimeText
        flag 5 (0x20L): ViewModel.measuring
        flag 6 (0x40L): ViewModel.hasMinimumSamples
        flag 7 (0x80L): null
    flag mapping end*/
  public static WifiMeasureDiagramFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
    // A root without exactly this layout tag, including a null tag, raises a RuntimeException
    // instead of being bound.
    if (!"layout/fragment_wifi_measure_diagram_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new WifiMeasureDiagramFragmentBinding(bindingComponent, view);
  }

}
