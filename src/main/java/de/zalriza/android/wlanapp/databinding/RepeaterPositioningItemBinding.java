/*
 * Binds a list row to a SubDeviceAssessment. The row shows the device name and model icon, a
 * position indicator with its verdict, and a summary text. The visibility of four parts is chosen
 * from the model's boolean flags, and the details button forwards clicks to the model. No listener
 * is registered on the model. setViewModel sets dirty bit 0x1 and invalidateAll sets 0x2, and
 * either bit makes executeBindings read every getter and update every view. Clicks on the action
 * button pass through one cached OnClickListenerImpl, which is pointed at the current model on
 * each rebind.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.repeaterpositioning.e.SubDeviceAssessment;
import de.zalriza.android.wlanapp.views.RepeaterPositionIndicator;
import de.zalriza.fundamentals.views.IconView;

public class RepeaterPositioningItemBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The divider is located by its id into slot 9; it is exposed as a public field but receives
    // no bound value.
    sViewsWithIds.put(R.id.repeater_list_divider, 9);
  }
  // views
  public final TextView title;
  private final android.widget.LinearLayout rootLayout;
  private final IconView icon;
  private final ImageView indicatorIcon;
  private final RepeaterPositionIndicator positionIndicator;
  private final LinearLayout detailsLayout;
  public final TextView subtitle;
  public final View divider;
  public final TextView summary;
  public final TextView actionButton;
  // variables
  private SubDeviceAssessment mViewModel;
  // listeners
  private OnClickListenerImpl mListener;

  public RepeaterPositioningItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 10 slots: slots 0 to 8 are the tagged views that receive values, and slot 9 is the divider.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.title = (TextView) bindings[3];
    this.title.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.icon = (IconView) bindings[2];
    this.icon.setTag(null);
    this.indicatorIcon = (ImageView) bindings[4];
    this.indicatorIcon.setTag(null);
    this.positionIndicator = (RepeaterPositionIndicator) bindings[5];
    this.positionIndicator.setTag(null);
    this.detailsLayout = (LinearLayout) bindings[7];
    this.detailsLayout.setTag(null);
    this.subtitle = (TextView) bindings[6];
    this.subtitle.setTag(null);
    this.divider = (View) bindings[9];
    this.summary = (TextView) bindings[1];
    this.summary.setTag(null);
    this.actionButton = (TextView) bindings[8];
    this.actionButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // Assignment is enough here because every test in executeBindings uses the mask 0x3, which
        // includes 0x2.
        mDirtyFlags = 0x2L;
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
      default:
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only variable id 83 is handled; any other id returns false.
    if (variableId == 83) {
      setViewModel((SubDeviceAssessment) variable);
      return true;
    }
    return false;
  }

  /**
   * Bit 0x1 is inside the 0x3 mask, so a new model, or the same one set again, refreshes all bound
   * views.
   */
  public void setViewModel(SubDeviceAssessment ViewModel) {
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
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // These defaults apply when the model is null: the four booleans stay false, so all four
    // visibilities become GONE, the texts null, the icons 0 and the click listener null.
    int viewModelPositionIndicatorVisibility = 0;
    int viewModelDetailsLayoutVisibilityViewVISIBLEViewGONE = 0;
    java.lang.String viewModelSummary = null;
    int viewModelSubSummaryVisibility = 0;
    java.lang.String viewModelDeviceName = null;
    OnClickListenerImpl viewModelOnDetailsClickAndroidViewViewOnClickListener = null;
    int viewModelPosition = 0;
    int viewModelIndicatorIconVisibility = 0;
    boolean viewModelNeedsCableCheck = false;
    boolean viewModelIsMeshed = false;
    de.zalriza.android.wlanapp.repeaterpositioning.models.RepeaterAssessment.Verdict viewModelDeviceVerdict = null;
    int viewModelModelIconRes = 0;
    boolean viewModelIsReachable = false;
    SubDeviceAssessment ViewModel = mViewModel;
    boolean viewModelIsTooFar = false;

    if ((dirtyFlags & 0x3L) != 0) {

        // The listener is created on first use and reused afterwards; setValue re-points it at
        // this model, so the action button always calls the model bound in the latest pass.
        if (ViewModel != null) {
          // read ViewModel.isMeshed()
          viewModelIsMeshed = ViewModel.isMeshed();
          // read ViewModel.isTooFar()
          viewModelIsTooFar = ViewModel.isTooFar();
          // read ViewModel.needsCableCheck()
          viewModelNeedsCableCheck = ViewModel.needsCableCheck();
          // read (ViewModel::onDetailsClick)
          viewModelOnDetailsClickAndroidViewViewOnClickListener = (((mListener == null) ? (mListener = new OnClickListenerImpl()) : mListener).setValue(ViewModel));
          // read ViewModel.getSummary(context)
          viewModelSummary = ViewModel.getSummary(getRoot().getContext());
          // read ViewModel.getVerdict()
          viewModelDeviceVerdict = ViewModel.getVerdict();
          // read ViewModel.getDeviceName()
          viewModelDeviceName = ViewModel.getDeviceName();
          // read ViewModel.getPosition()
          viewModelPosition = ViewModel.getPosition();
          // read ViewModel.isReachable()
          viewModelIsReachable = ViewModel.isReachable();
          // read ViewModel.getModelIconRes()
          viewModelModelIconRes = ViewModel.getModelIconRes();
        }
      // Each flag records its branch in a pair of bits in the local copy only, the higher bit for
      // true. For example, isMeshed true sets 0x20 and false sets 0x10.
      if((dirtyFlags & 0x3L) != 0) {
        if(viewModelIsMeshed) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(viewModelIsTooFar) {
            dirtyFlags |= 0x200L;
        }
        else {
            dirtyFlags |= 0x100L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(viewModelNeedsCableCheck) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(viewModelIsReachable) {
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x40L;
        }
      }


      // read ViewModel.isMeshed() ? View.VISIBLE : View.GONE
      viewModelSubSummaryVisibility = ((viewModelIsMeshed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read ViewModel.needsCableCheck() ? View.VISIBLE : View.GONE
      viewModelDetailsLayoutVisibilityViewVISIBLEViewGONE = ((viewModelNeedsCableCheck) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read ViewModel.isReachable() ? View.VISIBLE : View.GONE
      viewModelPositionIndicatorVisibility = ((viewModelIsReachable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read ViewModel.isTooFar() ? View.VISIBLE : View.GONE
      viewModelIndicatorIconVisibility = ((viewModelIsTooFar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // All views are set together, because every value depends on the same model bit.
      TextViewBindingAdapter.setText(this.title, viewModelDeviceName);
      this.icon.setIcon(viewModelModelIconRes);
      this.indicatorIcon.setVisibility(viewModelIndicatorIconVisibility);
      // The position indicator gets getPosition as its icon and the verdict as its position, and
      // it is shown only when isReachable is true.
      this.positionIndicator.setIcon(viewModelPosition);
      this.positionIndicator.setVisibility(viewModelPositionIndicatorVisibility);
      this.positionIndicator.setPosition(viewModelDeviceVerdict);
      this.detailsLayout.setVisibility(viewModelDetailsLayoutVisibilityViewVISIBLEViewGONE);
      // The text from getSummary goes to the subtitle view, while the summary view's visibility
      // follows isMeshed.
      TextViewBindingAdapter.setText(this.subtitle, viewModelSummary);
      this.summary.setVisibility(viewModelSubSummaryVisibility);
      // A null listener removes any click handler left from an earlier model.
      this.actionButton.setOnClickListener(viewModelOnDetailsClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private SubDeviceAssessment value;
    public OnClickListenerImpl setValue(SubDeviceAssessment value) {
      this.value = value;
      // A null model yields a null listener, so the result can be passed straight to
      // setOnClickListener.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      // The model is read at click time, so a listener re-pointed by a later rebind calls the
      // newer model.
      this.value.onDetailsClick(view);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): null
    flag mapping end*/
  public static RepeaterPositioningItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // A root without exactly this layout tag, including a null tag, raises a RuntimeException
    // instead of being bound.
    if (!"layout/list_item_repeater_positioning_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new RepeaterPositioningItemBinding(bindingComponent, view);
  }

}
