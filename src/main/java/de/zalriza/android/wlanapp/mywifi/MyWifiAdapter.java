/*
 * Feeds a RecyclerView with a header card, a sub-header row and one row per network device,
 * building a view model for each row when it is bound. Whenever the device list is set, it gains a
 * device built from the current WifiSnapshot. The gateway is moved to the front when there are at
 * least three entries. Sub-devices are kept apart and matched to their device by MAC each time a
 * content row is bound. The header holder is remembered so the chart image and chart state can be
 * read and restored through it.
 */
package de.zalriza.android.wlanapp.mywifi;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.adapters.HeaderFooterAdapter;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.databinding.AccessPointItemBinding;
import de.zalriza.android.wlanapp.databinding.ClientDeviceItemBinding;
import de.zalriza.android.wlanapp.databinding.ListItemMyWifiHeaderBinding;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.mywifi.presenters.MyWifiDevicePresenter;
import de.zalriza.android.wlanapp.mywifi.presenters.MyWifiHeaderPresenter;
import de.zalriza.android.wlanapp.mywifi.presenters.MyWifiInfoPresenter;
import de.zalriza.android.wlanapp.mywifi.presenters.MyWifiViewPresenter;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiDeviceViewModel;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiHeaderViewModel;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiInfoViewModel;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiSnapshot;
import de.zalriza.android.wlanapp.views.chart.ChartView;
import de.zalriza.fundamentals.images.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyWifiAdapter extends HeaderFooterAdapter {

  private final MyWifiHeaderViewModel headerViewModel;
  private MyWifiHeaderPresenter headerViewHolder;

  /**
   * The list passed to setDevices is kept and changed in place, not copied, so the caller's list
   * also receives the snapshot device and the gateway swap.
   */
  private List<NetworkDevice> devices;
  private List<NetworkSubDevice> subDevices;

  public MyWifiAdapter(MyWifiHeaderViewModel headerViewModel, List<NetworkDevice> devices,
                       List<ScanResult> scanResults, List<NetworkSubDevice> subDevice) {
    this.headerViewModel = headerViewModel;
    setDevices(devices, scanResults);
    this.subDevices = subDevice;
  }

  /**
   * The holder is stored so that getSharedImageUri, getChartState and restoreChartState can reach
   * the chart. Until the header exists, those return null or do nothing.
   */
  @Override
  protected BaseViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    ListItemMyWifiHeaderBinding binding = DataBindingUtil.inflate(layoutInflater,
        R.layout.list_item_my_wifi_header, parent, false);
    binding.setViewModel(this.headerViewModel);
    this.headerViewHolder = new MyWifiHeaderPresenter(binding);
    return this.headerViewHolder;
  }

  @Override
  protected BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder holder;

    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    // SubHeader uses a plain layout with no binding; any type other than the three handled here
    // fails with an AssertionError.
    switch (viewType) {
      case Types.AccessPoint:
        AccessPointItemBinding apBinding = DataBindingUtil.inflate(layoutInflater,
            R.layout.list_item_access_point, parent, false);
        holder = new MyWifiDevicePresenter(apBinding, viewType);
        break;
      case Types.SubDevice:
        ClientDeviceItemBinding clientBinding = DataBindingUtil.inflate(layoutInflater,
            R.layout.list_item_client_device, parent, false);
        holder = new MyWifiInfoPresenter(clientBinding, viewType);
        break;
      case Types.SubHeader:
        View hv = layoutInflater.inflate(R.layout.list_item_network_devices_header, parent, false);
        holder = new MyWifiViewPresenter(hv, viewType);
        break;
      default:
        throw new AssertionError("Unknown view type");
    }
    return holder;
  }

  @Override
  protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Collects the sub-devices whose parent MAC equals this device's MAC, ignoring case, so
    // "aa:bb:cc:dd:ee:ff" matches "AA:BB:CC:DD:EE:FF". The whole sub-device list is scanned on
    // every bind.
    List<NetworkSubDevice> deviceSubDevices = new ArrayList<NetworkSubDevice>();

    for (NetworkSubDevice subDevice : this.subDevices) {
      if (subDevice.getNetworkDeviceMacA().equalsIgnoreCase(devices.get(position).getMacA())) {
        deviceSubDevices.add(subDevice);
      }
    }

    // A fresh view model is built for each bind, so the row reflects the current devices and
    // sub-devices.
    MyWifiDeviceViewModel model = new MyWifiDeviceViewModel(
        WifiConnectionManager.getInstance(WlanApplication.getAppContext()),
        devices.get(position), deviceSubDevices);
    MyWifiDevicePresenter presenter = (MyWifiDevicePresenter) holder;
    presenter.setViewModel(model);
  }

  @Override
  protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    MyWifiInfoViewModel model = new MyWifiInfoViewModel(
        devices.get(position).getClientDeviceInfo());
    MyWifiInfoPresenter presenter = (MyWifiInfoPresenter) holder;
    presenter.setViewModel(model);
  }

  @Override
  protected int getContentCount() {
    return this.devices.size();
  }

  /**
   * Positions 0 and 1 are the two header rows, so device rows are offset by two: position 2 shows
   * devices[0] and position 3 shows devices[1]. A device with client-device info becomes a
   * SubDevice row, and any other becomes an AccessPoint row.
   */
  @Override
  public int getItemViewType(int position) {
    int type = -1;
    if ( position == 0) {
      type = Types.Header;
    } else if ( position == 1 ) {
      type = Types.SubHeader;
    } else {
      NetworkDevice device = this.devices.get(position-2);
      type = (device.hasClientDeviceInfo()) ? Types.SubDevice : Types.AccessPoint;
    }
    return type;
  }

  public boolean isHeaderPosition(int position) {
    return position == 0 || position == 1;
  }

  public Uri getSharedImageUri() {
    return this.headerViewHolder != null ? this.headerViewHolder.getChartBitmapUri() : null;
  }

  public ChartView.SavedState getChartState() {
    return this.headerViewHolder != null ? this.headerViewHolder.getSavedState() : null;
  }

  /**
   * The restore is posted to the current thread's looper so it runs after pending work, when the
   * header holder may exist. The null check happens at run time, so a state that arrives while
   * there is still no holder is dropped.
   */
  public void restoreChartState(final Parcelable state) {
    if ( state != null ) {
      new Handler().post(new Runnable() {
        public void run() {
          if ( headerViewHolder != null ) {
            headerViewHolder.restoreState(state);
          }
        }
      });
    }
  }

  public void updateDevices(List<NetworkDevice> devices, List<ScanResult> scanResults) {
    setDevices(devices, scanResults);
    notifyDataSetChanged();
  }

  public void updateSubDevices(List<NetworkSubDevice> subDevices) {
    this.subDevices = subDevices;
    notifyDataSetChanged();
  }

  /**
   * After this call the list holds only the device describing the current wifi.
   */
  public void resetDevices() {
    this.devices.clear();
    this.devices.add(new NetworkDevice(new WifiSnapshot(WlanApplication.getAppContext())));
    notifyDataSetChanged();
  }

  /**
   * The snapshot of the current wifi is appended before the header model sees the list, so it is
   * counted there too, and the header title comes from that snapshot's device model. The expanded
   * state follows the first gateway found and is left unchanged when there is none.
   */
  private void setDevices(List<NetworkDevice> devices, List<ScanResult> scanResults) {
    this.devices = devices;

    WifiSnapshot currentWiFi = new WifiSnapshot(WlanApplication.getAppContext());
    this.devices.add(new NetworkDevice(currentWiFi));
    this.headerViewModel.setTitle(currentWiFi.deviceModel);

    this.headerViewModel.updateDevices(devices, scanResults);
    for (NetworkDevice device : this.devices) {
      if (device.isGateway()) {
        headerViewModel.setExpanded(device.isIQ17P1Gateway());
        break;
      }
    }

    moveGatewayToFront();
    notifyDataSetChanged();
  }

  /**
   * Only the first gateway in the list receives the address; with no gateway nothing changes and
   * no refresh is triggered.
   */
  public void setExternalIp(String ip) {
    for (NetworkDevice device : this.devices) {
      if (device.isGateway()) {
        device.mExternalIp = ip;
        notifyDataSetChanged();
        break;
      }
    }
  }

  /**
   * With fewer than three entries the order is kept. Example: [A, G, B] swaps positions 0 and 1 to
   * give [G, A, B], so A moves to where G was, not to the end.
   */
  private void moveGatewayToFront() {
    if (this.devices.size() >= 3) {
      for (int i = 0; i < this.devices.size(); i++) {
        if (this.devices.get(i).isGateway()) {
          Collections.swap(this.devices, 0, i);
          break;
        }
      }
    }
  }

  /**
   * These values are the view types returned by getItemViewType and switched on in
   * createContentViewHolder.
   */
  private final class Types {
    static final int SubHeader = 3;
    // HeaderFooterAdapter binds type 1 with bindHeaderViewHolder (client rows) and type 2 with
    // bindContentViewHolder (access points)
    static final int AccessPoint = 2;
    static final int SubDevice = 1;

    static final int Header = 0;
  }
}
