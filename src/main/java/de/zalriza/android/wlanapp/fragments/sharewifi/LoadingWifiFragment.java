/*
 * Placeholder screen that inflates only the share-Wi-Fi loading layout, with no view setup and a
 * null analytics screen name; WifiShareFragment puts it in the content slot while a task runs.
 */
package de.zalriza.android.wlanapp.fragments.sharewifi;

import android.os.Bundle;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.fragments.base.DefaultTitleFragment;

public class LoadingWifiFragment extends DefaultTitleFragment {

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_share_wifi_loading;
    }

    @Override
    public void initLayout(View parentView, Bundle savedInstanceState) {

    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
