/*
 * Binds a header row to an IndexedLabel, showing the label in the title text view and passing the
 * index to an IconView as its icon. The constructor gets the row's views from mapBindings, clears
 * their tags and calls invalidateAll, so the first rebind fills the views. setViewModel or
 * setVariable stores the model, sets a dirty bit and requests a rebind. executeBindings later
 * copies and clears the bits under the object lock and applies the values. No listener is
 * registered on the model, so later changes to it show only after another setViewModel or
 * invalidateAll.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.repeaterpositioning.e.IndexedLabel;
import de.zalriza.fundamentals.views.IconView;

public class RepeaterPositioningHeaderBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // section_title is located by its id into slot 3 of the mapped views; it is exposed as a
    // public field but receives no bound value.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.section_title, 3);
  }
  // views
  public final TextView title;
  private final android.widget.LinearLayout rootLayout;
  private final IconView icon;
  public final TextView sectionTitle;
  // variables
  private IndexedLabel mViewModel;

  public RepeaterPositioningHeaderBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // mapBindings returns 4 slots: slots 0 to 2 hold the tagged views that get values, and slot 3
    // holds the view found through sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.title = (TextView) bindings[2];
    this.title.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.icon = (IconView) bindings[1];
    this.icon.setTag(null);
    this.sectionTitle = (TextView) bindings[3];
    // Stores this binding on the root view so it can be looked up again from that view.
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, which is enough: every test in executeBindings() uses the mask 0x3, and
        // that mask includes bit 0x2.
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
    // Only variable id 83 is accepted; any other id returns false, telling the caller this layout
    // has no such variable.
    if (variableId == 83) {
      setViewModel((IndexedLabel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(IndexedLabel ViewModel) {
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
        // Copying and clearing under the lock means a setViewModel racing with this pass sets
        // fresh bits and causes another pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String viewModelLabel = null;
    int viewModelIndex = 0;
    IndexedLabel ViewModel = mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null model the label stays null and the index 0, so the title is cleared and the
        // icon is set to 0.
        if (ViewModel != null) {
          // read ViewModel.label
          viewModelLabel = ViewModel.getLabel();
          // read ViewModel.index
          viewModelIndex = ViewModel.getIndex();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.title, viewModelLabel);
      this.icon.setIcon(viewModelIndex);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): null
    flag mapping end*/
  public static RepeaterPositioningHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
    // A root without exactly this layout tag, including a null tag, raises a RuntimeException
    // instead of being bound.
    if (!"layout/list_item_repeater_positioning_header_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new RepeaterPositioningHeaderBinding(bindingComponent, view);
  }

}
