package de.zalriza.fundamentals.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * This {@link android.support.v4.app.Fragment} subclass provides a simple was to load a layout resource
 *
 * Subclasses have to implement {@link #getLayoutResId() } to provide a layout and {@link #setupViews(android.view.View, android.os.Bundle) } to prepare the views
 */
public abstract class LayoutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment itself. Passing the container still resolves the root's layout params.
        View layout = inflater.inflate(getLayoutResId(), container, false);

        return layout;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super, so subclasses get the view already returned by onCreateView.
        setupViews(view, savedInstanceState);
    }

    /**
     * this method is called within {@link #onViewCreated(android.view.View, android.os.Bundle) }
     */
    public abstract void setupViews(View view, Bundle savedInstanceState);

    /**
     * this Method returns the layout resource id that is inflated in {@link #onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     * @return LayoutResource Id
     */
    public abstract int getLayoutResId();
}
