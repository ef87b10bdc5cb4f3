/*
 * Hosts the WiFi measuring screen as two child fragments, a diagram and an info card, each with a
 * view model that this retained fragment creates once and keeps. initLayout adds each child only
 * when its container is empty, so children restored by the child fragment manager are not
 * duplicated. On the first layout it also starts WifiMeasureService with the gateway address,
 * unless the service is already running.
 */
package de.zalriza.android.wlanapp.measurewifi.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.activities.MainActivity;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.infocard.InfoCardFragment;
import de.zalriza.android.wlanapp.infocard.models.MyWifiInfoCardViewModel;
import de.zalriza.android.wlanapp.measurewifi.services.WifiMeasureService;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureDiagramViewModel;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.Toaster;

public class WifiMeasureFragment extends BaseFragment {

    /**
     * Stays true until a service start is attempted; if the service was already running at the
     * first layout, a later layout may still try to start it.
     */
    private boolean firstStart = true;

    private WifiMeasureDiagramViewModel viewModel;
    private MyWifiInfoCardViewModel infoCardViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the null checks below keep the same view models across configuration
        // changes.
        setRetainInstance(true);

        if (viewModel == null) {
            viewModel = new WifiMeasureDiagramViewModel();
        }

        if (infoCardViewModel == null) {
            infoCardViewModel = new MyWifiInfoCardViewModel(WifiConnectionManager.getInstance(mContext).getNetworkInfo(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_wifi_measure, container, false);
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_wifi_measure;
    }

    @Override
    public void initLayout(View view, Bundle savedInstanceState) {

        if (getChildFragmentManager().findFragmentById(R.id.wifi_measure_fragment) == null) {
            replaceFragment(MeasureDiagramFragment.newInstance(viewModel), R.id.wifi_measure_fragment, false);
        }

        if (getChildFragmentManager().findFragmentById(R.id.wifi_info_fragment) == null) {
            replaceFragment(InfoCardFragment.newInstance(infoCardViewModel), R.id.wifi_info_fragment, false);
        }

        if (firstStart && !WifiMeasureService.isRunning()) {
            startMeasureService();
            firstStart = false;
        }
    }

    private void startMeasureService() {
        Context context = getContext();
        WifiNetworkInfo info = new WifiNetworkInfo(context);
        info.refresh();

        // The start intent carries the gateway address; when it is empty, the user gets a toast,
        // an error is logged and MainActivity is opened instead.
        if (!StringUtils.isEmpty(info.gatewayAddress)) {
            Intent startIntent = WifiMeasureService.createStartIntent(context, info.gatewayAddress);
            context.startService(startIntent);
        } else {
            Toaster.showLong(getString(R.string.unable_to_start_wifi_measure));

            Logger.logError(getClass().getSimpleName(), "Unable to start WiFi-measurement: DhcpInfo is null, unable to determine gateway.");

            //return to main activity
            startActivity(new Intent(context, MainActivity.class));
        }
    }

    @Override
    public String getAnalyticsScreenName() {return "WLAN Messen";}

    @Override public int getActionBarTitle() { return 0; }

}
