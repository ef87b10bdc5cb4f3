/*
 * Shows the current wifi and the devices around its gateway, driving MyWifiAdapter from the
 * database, the gateway's box info and bus events. initLayout first fills the adapter from the
 * stored devices of the connected access point's gateway. onResume then loads box info, allowing
 * up to four failed attempts, after which a discovery task runs for the connected BSSID. When that
 * task finishes, a GatewayChangedEvent is posted and devices are queried again, keyed by the box
 * serial when it is known or else by the BSSID. The results go to one-shot callbacks that update
 * the adapter.
 */
package de.zalriza.android.wlanapp.mywifi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.wlanapp.arp.DiscoverNetworkDevicesTask;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.ConnectionInfoEvent;
import de.zalriza.android.wlanapp.events.GatewayChangedEvent;
import de.zalriza.android.wlanapp.events.SaveImagesForSharingEvent;
import de.zalriza.android.wlanapp.events.ScanResultAvailableEvent;
import de.zalriza.android.wlanapp.events.StringValueEvent;
import de.zalriza.android.wlanapp.events.SubDeviceEvent;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.events.WifiObtainingIpEvent;
import de.zalriza.android.wlanapp.fragments.base.DefaultTitleFragment;
import de.zalriza.android.wlanapp.listeners.BoxInfoListener;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiHeaderViewModel;
import de.zalriza.android.wlanapp.utils.PendingUris;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.wifi.ExternalIpChecker;
import de.zalriza.android.wlanapp.wifi.JasonBoxInfoLoader;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyWifiFragment extends DefaultTitleFragment implements ExternalIpChecker.ExternalIpListener, BoxInfoListener {

  private WifiManager wifiManager;

  private JasonBoxInfoLoader wifiScanner;
  /**
   * Counts box-info loads in a row that returned null; it is reset on success, on resume and when
   * the wifi is not connected.
   */
  private int downloadFailures = 0;

  private ExternalIpChecker deviceInfoLoader;
  private WifiConnectionManager settingsHelper;
  private WifiNetworkInfo wifiState;

  private JasonBoxinfo jasonBoxInfo;

  private MyWifiAdapter adapter;
  private MyWifiHeaderViewModel headerViewModel;

  private Handler handler = new Handler();
  /**
   * The last discovery task started, kept so onDestroy can cancel it.
   */
  DiscoverNetworkDevicesTask jasonBoxDownloader;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    this.settingsHelper = WifiConnectionManager.getInstance(getContext().getApplicationContext());
    this.wifiScanner = new JasonBoxInfoLoader(wifiManager, this);
    this.deviceInfoLoader = new ExternalIpChecker(mContext, this);
    TrackingHelper.trackScreen(getAnalyticsScreenName());
  }

  /**
   * Failures are reset before loading, so each resume allows a fresh set of four attempts. When
   * the BSSID is unchanged, the loader's last result is passed straight to onBoxInfoLoaded, which
   * treats it like a fresh download result.
   */
  @Override
  public void onResume() {
    super.onResume();
    WifiConnectionManager.getInstance(mContext).refreshInfo();
    refreshWifiState();
    if (headerViewModel != null) {
      headerViewModel.update(wifiState);
    }
    downloadFailures = 0;
    if ( wifiScanner.hasBssidChanged() ) {
      wifiScanner.downloadBoxInfo();
    } else {
      onBoxInfoLoaded(wifiScanner.getBoxInfo());
    }
  }

  /**
   * The delayed retry posted by onBoxInfoLoaded checks wifiScanner for null, so nulling it here
   * turns a pending retry into a no-op.
   */
  @Override
  public void onDestroy() {
    wifiScanner.setListener(null);
    wifiScanner = null;
    deviceInfoLoader.setListener(null);
    deviceInfoLoader = null;
    wifiManager = null;
    adapter = null;
    headerViewModel = null;
    if (jasonBoxDownloader != null) {
      jasonBoxDownloader.cancel(false);
      jasonBoxDownloader = null;
    }
    super.onDestroy();
  }

  @Override
  public int getActionBarTitle() {
    return R.string.actionbar_title_my_wifi;
  }

  @Override
  public int getFragmentLayoutResId() {
    return R.layout.fragment_my_wifi;
  }

  @Override
  public void initLayout(View view, Bundle savedInstanceState) {
    view.setId(R.id.my_wifi_fragment_id);

    WifiNetworkInfo info = WifiConnectionManager.getInstance(mContext).getNetworkInfo();
    wifiState = info;

    // The connected access point's BSSID is looked up as a stored sub-device to find its gateway;
    // when it is not stored, the adapter starts with empty lists.
    NetworkSubDevice ownSubDevice = WlanDataAccess.getSubDeviceByMac(info.bssid.toUpperCase());
    List<NetworkDevice> devices = new ArrayList<NetworkDevice>();
    List<NetworkSubDevice> subDevices = new ArrayList<NetworkSubDevice>();
    if (ownSubDevice != null) {
      devices = WlanDataAccess.getDevicesByGatewayMac(ownSubDevice.getGatewayMacA());
      subDevices = WlanDataAccess.getSubDevicesByGatewayMac(ownSubDevice.getGatewayMacA());
    }
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);

    RecyclerView list = (RecyclerView) view.findViewById(R.id.my_wifi_recycler_view);
    list.setLayoutManager(layoutManager);

    // A header model saved in onSaveInstanceState is reused, and a new one is built from the
    // current network info only when none was restored.
    if(savedInstanceState != null) {
      this.headerViewModel = savedInstanceState.getParcelable("headerViewModel");
    }

    if(this.headerViewModel == null) {
      this.headerViewModel = new MyWifiHeaderViewModel(info);
    }
    adapter = new MyWifiAdapter(this.headerViewModel, devices, settingsHelper.getScanResults(),
        subDevices);

    list.setAdapter(adapter);

    // Header positions span the full grid width; other items take one span.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int i) {
        return adapter.isHeaderPosition(i) ? layoutManager.getSpanCount() : 1;
      }
    });

    if(savedInstanceState != null) {
      adapter.restoreChartState(savedInstanceState.getParcelable("rssiChartData"));
    }

    for (NetworkDevice device : devices) {
      if (device.isGateway()) {
        headerViewModel.setExpanded(device.isIQ17P1Gateway());
        break;
      }
    }

    refreshWifiState();
  }

  @Override
  public String getAnalyticsScreenName() {
    return "Mein WLAN";
  }

  /**
   * When not connected, the adapter falls back to just the current-wifi device and the failure
   * count is cleared; when connected, only wifiState is updated.
   */
  private void refreshWifiState() {
    WifiConnectionManager mgr = WifiConnectionManager.getInstance(mContext);
    wifiState = mgr.getNetworkInfo();
    if (!wifiState.connected) {
      if(adapter != null) {
        adapter.resetDevices();
      }
      downloadFailures = 0;
    }
  }

  /**
   * Worked sequence: three null results in a row each schedule another download 500 ms later. The
   * fourth clears the header's box info and starts discovery anyway. A non-null result resets the
   * count, shows the info and starts discovery at once.
   */
  @Override
  public void onBoxInfoLoaded(JasonBoxinfo jasonBoxinfo) {
    this.jasonBoxInfo = jasonBoxinfo;
    if (jasonBoxinfo != null) {
      // download successful
      Logger.logDebug("JasonBoxInfo-Download finished");
      downloadFailures = 0;
      headerViewModel.setBoxInfo(jasonBoxInfo);
      startJasonBoxInfoDownload();
    } else {
      downloadFailures++;
      // abort after 4 tries
      if (downloadFailures >= 4) {
        headerViewModel.setBoxInfo((JasonBoxinfo) null);
        Logger.logDebug("JasonBoxInfo-Download failed too often (4 times). Aborting.");
        startJasonBoxInfoDownload();
      } else {
        Logger.logDebug("JasonBoxInfo-Download finished without result. Times failed: " + downloadFailures);
        handler.postDelayed(new Runnable() {
          public void run() {
            if (wifiScanner != null) {
              wifiScanner.downloadBoxInfo();
            }
          }
        }, 500);
      }
    }
  }

  /**
   * Returns null when there is no WifiManager, no connection info or no BSSID, and treats the
   * fixed value 02:00:00:00:00:00 as no BSSID. The result is uppercased with Locale.US so it
   * doesn't depend on the device locale.
   */
  private String getConnectedBssid() {
    String bssid = null;
    if(wifiManager != null) {
      WifiInfo info = wifiManager.getConnectionInfo();
      if(info != null && info.getBSSID() != null && !"02:00:00:00:00:00".equals(info.getBSSID())) {
        bssid = info.getBSSID().toUpperCase(Locale.US);
      }
    }
    return bssid;
  }

  /**
   * Gateway devices are found by the box serial, uppercased, when box info is known and the wifi
   * is connected. Otherwise they are found by the connected BSSID as a sub-device MAC, provided it
   * is non-empty and valid. With neither, no query runs and the adapter keeps its current lists.
   */
  private void loadDevices(boolean doRefreshDevices) {
    // get wifistate
    wifiState.refresh();

    if(jasonBoxInfo != null && jasonBoxInfo.getFormattedSerial() != null && wifiState.connected) {
      WlanDataAccess.observeDevicesByGatewayMac(jasonBoxInfo.getFormattedSerial().toUpperCase(Locale.US), createDeviceCallback(doRefreshDevices));
      // Sub-device results never trigger an external-IP refresh; only the device callback can,
      // when doRefreshDevices is true.
      WlanDataAccess.observeAllSubDevices(createSubDeviceCallback(false));
    }

    else {
      String bssid = getConnectedBssid();
      if(!StringUtils.isEmpty(bssid) && WifiNetworkInfo.isValidBssid(bssid)) {
        WlanDataAccess.observeGatewayDevicesBySubDeviceMac(bssid, createDeviceCallback(doRefreshDevices));
        WlanDataAccess.observeAllSubDevices(createSubDeviceCallback(false));
      }
    }
  }

  /**
   * The callback captures the adapter, connection manager and IP checker as they are now, and
   * keeps them until its first result arrives.
   */
  private QueryTransaction.QueryResultListCallback<NetworkDevice> createDeviceCallback(boolean doRefreshDevices) {
    return new NetworkDeviceLoadCallback(this.settingsHelper, this.adapter,
        this.deviceInfoLoader,
        doRefreshDevices);
  }

  private QueryTransaction.QueryResultListCallback<NetworkSubDevice> createSubDeviceCallback(boolean doRefreshDevices) {
    return new NetworkSubDeviceLoadCallback(this.adapter, this.deviceInfoLoader, doRefreshDevices);
  }

  /**
   * Nothing starts without a connected BSSID; the current box info, possibly null, is passed to
   * the task as its parameter.
   */
  private void startJasonBoxInfoDownload() {
    String bssid = getConnectedBssid();
    if ( !StringUtils.isEmpty(bssid) )  {
      this.jasonBoxDownloader = new JasonBoxInfoDownloadTask(bssid);
      WlanUtils.executeOnThreadPool(jasonBoxDownloader, new JasonBoxinfo[]{jasonBoxInfo});
    }
  }

  /**
   * The external address goes onto the first gateway in the adapter, and connection info is then
   * refreshed.
   */
  @Override
  public void onResult(String externalIp) {
    adapter.setExternalIp(externalIp);
    WifiConnectionManager.getInstance(mContext).refreshInfo();
  }

  @Subscribe
  public void onWifiStateChangedToConnected(WifiConnectedEvent event) {
    refreshWifiState();
    wifiScanner.downloadBoxInfo();
  }

  /**
   * Passing false means the device query that follows doesn't refresh the external IP.
   */
  @Subscribe
  public void onScanResultAvailable(ScanResultAvailableEvent event) {
    loadDevices(false);
    adapter.notifyDataSetChanged();
  }

  /**
   * Box info is cleared so the next loadDevices falls back to the BSSID lookup.
   */
  @Subscribe
  public void onWifiStateChangedToDisconnected(WifiDisconnectedEvent event) {
    refreshWifiState();
    jasonBoxInfo = null;
    adapter.resetDevices();
  }

  @Subscribe
  public void onWifiStateChangedToOptainingIp(WifiObtainingIpEvent event) {
    headerViewModel.setSelected(true);
  }

  @Subscribe
  public void onSaveImagesForSharing(SaveImagesForSharingEvent event) {
    PendingUris.getInstance().addUri(adapter.getSharedImageUri());
  }

  /** "Lab update available" on a device's card: the lab release page, where UpdateChecker finds them. */
  @Subscribe
  public void onOpenLaborUpdate(StringValueEvent event) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Endpoints.host("http://ftp.vendor.example/router/beta/")));
    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
      mContext.startActivity(intent);
    } else {
      mContext.startActivity(Intent.createChooser(intent, null));
    }
  }

  @Subscribe
  public void onNetworkSubdeviceFound(SubDeviceEvent event) {
    WifiConnectionManager mgr = WifiConnectionManager.getInstance(mContext);
    this.wifiState = mgr.getNetworkInfo();
    refreshWifiState();
  }

  @Subscribe
  public void onNewWifiInfo(ConnectionInfoEvent event) {
    this.wifiState = event.getConnectionInfo();
    this.headerViewModel.update(wifiState);
  }

  /**
   * These keys must match the ones read back in initLayout.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("headerViewModel", this.headerViewModel);
    outState.putParcelable("rssiChartData", adapter.getChartState());
    super.onSaveInstanceState(outState);
  }

  /**
   * As an inner class it can call the fragment's loadDevices and refreshWifiState. On completion
   * it posts GatewayChangedEvent, re-queries devices with an external-IP refresh, then rechecks
   * the wifi state.
   */
  private class JasonBoxInfoDownloadTask extends DiscoverNetworkDevicesTask {

    JasonBoxInfoDownloadTask(String bssid) {
      super(bssid);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      onDownloadFinished(aVoid);
    }

    protected void onDownloadFinished(Void voids) {
      BusProvider.getBus().post(new GatewayChangedEvent());
      loadDevices(true);
      refreshWifiState();
    }
  }

  /**
   * DATABASE CALLBACKS
   */

  private static abstract class DeviceLoadCallback<M extends com.raizlabs.android.dbflow.structure.Model> implements QueryTransaction.QueryResultListCallback<M> {
    /**
     * Static nested classes hold no implicit reference to the fragment; these fields are the only
     * links back, and reset clears them.
     */
    MyWifiAdapter adapter;
    ExternalIpChecker loader;
    boolean refreshAfterLoad;

    DeviceLoadCallback(MyWifiAdapter adapter, ExternalIpChecker loader, boolean refreshAfterLoad) {
      this.adapter = adapter;
      this.loader = loader;
      this.refreshAfterLoad = refreshAfterLoad;
    }

    /**
     * The callback updates items, and refreshes the loader only when asked, but only while it
     * still holds the adapter. It then drops both references, so it acts on its first result alone
     * and later results are ignored.
     */
    @Override
    public void onListQueryResult(QueryTransaction query, List<M> list) {
      if ( this.adapter != null ) {
        updateItems(list);
        if ( refreshAfterLoad && this.loader != null ) {
          this.loader.refresh();
        }
      }
      reset();
    }

    protected void reset() {
      this.adapter = null;
      this.loader = null;
    }

    protected abstract void updateItems(List<M> list);
  }

  private static class NetworkDeviceLoadCallback extends DeviceLoadCallback<NetworkDevice> {
    private WifiConnectionManager settingsHelper;

    NetworkDeviceLoadCallback(WifiConnectionManager settingsHelper, MyWifiAdapter adapter,
                              ExternalIpChecker loader,
                              boolean refreshAfterLoad) {
      super(adapter, loader, refreshAfterLoad);
      this.settingsHelper = settingsHelper;
    }

    @Override
    protected void updateItems(List<NetworkDevice> list) {
      adapter.updateDevices(list, settingsHelper.getScanResults());
    }

    /**
     * Also drops the connection manager before clearing the shared references.
     */
    @Override
    protected void reset() {
      this.settingsHelper = null;
      super.reset();
    }
  }

  private static class NetworkSubDeviceLoadCallback extends DeviceLoadCallback<NetworkSubDevice> {

    NetworkSubDeviceLoadCallback(MyWifiAdapter adapter, ExternalIpChecker loader,
                                 boolean refreshAfterLoad) {
      super(adapter, loader, refreshAfterLoad);
    }

    @Override
    protected void updateItems(List<NetworkSubDevice> list) {
      adapter.updateSubDevices(list);
    }
  }
}
