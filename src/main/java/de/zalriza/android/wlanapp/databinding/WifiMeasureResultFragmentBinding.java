/*
 * Binds the measurement result screen to a WifiMeasureResultFragmentViewModel. The title comes
 * from its label field, and a RecyclerView is set up from its measurement through setupAdapter. A
 * progress bar stands in place of the list until the data is ready. setViewModel registers the
 * model as observed field 0, so property notices pass through onFieldChange into
 * onChangeViewModel, which marks only the changed property's bit. executeBindings then applies
 * each group whose mask meets the dirty bits.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureResultFragmentViewModel;

public class WifiMeasureResultFragmentBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // No view is located by id alone; every view used here is found through its binding tag.
    sViewsWithIds = null;
  }
  // views
  public final RecyclerView list;
  public final TextView title;
  public final ProgressBar progressBar;
  public final RelativeLayout root;
  // variables
  private WifiMeasureResultFragmentViewModel mViewModel;

  public WifiMeasureResultFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // The 1 means one observed object, the view model, which uses local field 0.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.list = (RecyclerView) bindings[3];
    this.list.setTag(null);
    this.title = (TextView) bindings[1];
    this.title.setTag(null);
    this.progressBar = (ProgressBar) bindings[2];
    this.progressBar.setTag(null);
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 is in every mask in executeBindings() (0x9, 0xb and 0xd), so this one bit rebinds all views.
        mDirtyFlags = 0x8L;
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
        case 0 :
            return onChangeViewModel((WifiMeasureResultFragmentViewModel) object, fieldId);
    }
    return false;
  }
  // Marks the bindings that depend on the changed property as dirty.
  private boolean onChangeViewModel(WifiMeasureResultFragmentViewModel ViewModel, int fieldId) {
    // Id 0 sets the model bit 0x1, which all masks include, id 81 sets the label bit 0x2 and id 24
    // sets the measurement bit 0x4. dataReady has no bit, so it refreshes only on a new model or
    // invalidateAll.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 81) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 24) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId == 83) {
      setViewModel((WifiMeasureResultFragmentViewModel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(WifiMeasureResultFragmentViewModel ViewModel) {
    // Moves the property listener from any earlier model to this one, so notices from the old
    // model stop marking bits.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(83);
    super.requestRebind();
  }

  // Applies the dirty values to the views.
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a notice that arrives during this pass marks bits
    // for the next pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String viewModelLabel = null;
    boolean viewModelDataReady = false;
    int viewModelDataReadyViewVISIBLEViewINVISIBLE = 0;
    WifiMeasureResultFragmentViewModel ViewModel = mViewModel;
    de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate viewModelMeasurement = null;
    int viewModelDataReadyViewINVISIBLEViewVISIBLE = 0;

    if ((dirtyFlags & 0xfL) != 0) {

        if ((dirtyFlags & 0x9L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.dataReady
                    viewModelDataReady = ViewModel.isDataReady();
                }
                if((dirtyFlags & 0x9L) != 0) {
                    // The branch is recorded only in the local copy: 0x20 and 0x80 when ready,
                    // 0x10 and 0x40 when not.
                    if(viewModelDataReady) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                // read ViewModel.dataReady ? View.VISIBLE : View.INVISIBLE
                viewModelDataReadyViewVISIBLEViewINVISIBLE = ((viewModelDataReady) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read ViewModel.dataReady ? View.INVISIBLE : View.VISIBLE
                viewModelDataReadyViewINVISIBLEViewVISIBLE = ((viewModelDataReady) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xbL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.label
                    viewModelLabel = ViewModel.label;
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.measurement
                    viewModelMeasurement = ViewModel.getMeasurement();
                }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x9L) != 0) {

      // A null model leaves dataReady false, so the progress bar shows and the list is hidden.
      this.list.setVisibility(viewModelDataReadyViewVISIBLEViewINVISIBLE);
      this.progressBar.setVisibility(viewModelDataReadyViewINVISIBLEViewVISIBLE);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      // With a null model the list is set up with a null measurement.
      WifiMeasureResultFragmentViewModel.setupAdapter(this.list, viewModelMeasurement);
    }
    if ((dirtyFlags & 0xbL) != 0) {

      // A null label clears the title text.
      TextViewBindingAdapter.setText(this.title, viewModelLabel);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): ViewModel.label
        flag 2 (0x4L): ViewModel.measurement
        flag 3 (0x8L): null
    flag mapping end*/
  public static WifiMeasureResultFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
    // A root without exactly this layout tag, including a null tag, raises a RuntimeException
    // instead of being bound.
    if (!"layout/fragment_wifi_measure_result_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new WifiMeasureResultFragmentBinding(bindingComponent, view);
  }

}
