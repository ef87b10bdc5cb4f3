package de.zalriza.android.wlanapp.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;

/**
 * Base for screens: the subclass names the layout, fills it in initLayout and gives a tracking
 * screen name. mContext is set only between onAttach and onDetach.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;


    public abstract int getFragmentLayoutResId();

    public abstract void initLayout(View view, Bundle savedInstanceState);

    public abstract int getActionBarTitle();

    /**
     * von trackendScreen hat jeder Fragment
     * einen Namen
     * Wenn die Rückgabe leer ist wird kein TRACKING Event gefeuert
     *
     * @return Der Name des Screen als String
     */
    public abstract String getAnalyticsScreenName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the framework adds
        // the view itself.
        return inflater.inflate(getFragmentLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so subclasses can look up their views here.
        initLayout(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the activity is not held after detach; mContext is null
        // from here on.
        mContext = null;
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is added, and nothing is tracked then. An empty
        // screen name fires no event.
        if (isVisibleToUser && isAdded()) {
            if (!StringUtils.isEmpty(getAnalyticsScreenName())) {
                TrackingHelper.trackScreen(getAnalyticsScreenName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterEventBus in onPause, so registration lasts only while resumed.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        final com.squareup.leakcanary.RefWatcher refWatcher = WlanApplication.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);

        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        unregisterEventBus();


        super.onPause();
    }

    private void registerEventBus() {
        try {
            // An IllegalStateException is only logged, so it does not escape the lifecycle
            // callback.
            BusProvider.getBus().register(this);
        } catch (IllegalStateException e) {
            Logger.logError(BaseFragment.class.getName(), "EventBusProvider konnte nicht registriert werden", e);
        }
    }

    private void unregisterEventBus() {
        try {
            BusProvider.getBus().unregister(this);
        } catch (IllegalStateException e) {
            Logger.logError(BaseFragment.class.getName(), "EventBusProvider konnte nicht unregistriert werden", e);

        }
    }

    /**
     * Ersetzt ein anderes, bereits im layout vorhandenes Fragment mit dem übergebenen
     * Fragment-Objekt.
     */
    public void replaceFragment(Fragment fragment, int resId, boolean addBackStack) {
        // Skipped when not added, so the child fragment manager is used only while attached.
        if (isAdded()) {
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(resId, fragment);
            if (addBackStack) {
                // The cast picks the overload that takes a String.
                ft.addToBackStack((String) null);
            }
            ft.commit();
        }
    }


    /**
     * Prüft, ob Back Pressed Events ignoriert werden sollen. Diese Methode ist von {@link #onBackPressed()}
     * abzugrenzen, welche nur dafür da ist, die Backpressed Events auf die Fragmente selbst leiten zu können.
     */
    public boolean isBackPressedHandled(){
        return false;
    }

    /**
     * Wird aufgerufen, wenn onBackPressed vom Fragment verwertet werden kann.
     */
    public void onBackPressed(){};


}
