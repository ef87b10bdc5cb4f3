/*
 * Returns 0 as the action-bar title resource unless a subclass overrides it.
 */
package de.zalriza.android.wlanapp.fragments.base;

public abstract class DefaultTitleFragment extends BaseFragment {
    @Override
    public int getActionBarTitle() {
        return 0;
    }

}
