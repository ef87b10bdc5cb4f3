/*
 * Finds boxes through the shared BoxFinder instance, keeps only BOX-type devices with no repeated
 * UDN, and once the search is done reports none, connects straight to a single box, or lists
 * several. Connecting runs SsoCheckTask when the box advertises SSO, then ProbeTask. The results
 * arrive in the view through onBoxResolved. Logging in runs SaveLoginTask, which on success saves
 * the credentials and hands the box to the host. Every task holds the presenter weakly and reads
 * selectedBox when it runs, so a box must be selected before connect or login.
 */
package de.zalriza.android.wlanapp.boxfinder;

import android.content.Context;
import android.os.Handler;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities;
import de.zalriza.android.tr064.boxfinder.BoxDeviceGroup;
import de.zalriza.android.tr064.boxfinder.BoxFinder;
import de.zalriza.android.tr064.boxfinder.BoxFinderListener;
import de.zalriza.android.tr064.boxfinder.DefaultSettings;
import de.zalriza.android.tr064.boxfinder.Settings;
import de.zalriza.android.tr064.discovery.UpnpDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class BoxFinderPresenter extends com.hannesdorfmann.mosby.mvp.MvpBasePresenter<BoxFinderView> {

  /**
   * Filled by the discovery listener and read by RefreshRunnable. It is cleared only by start with
   * a box and by resetDiscovery, not by startDiscovery itself.
   */
  private List<Tr064Boxinfo> foundBoxes = new ArrayList<Tr064Boxinfo>();
  private BoxFinderListener discoveryListener;
  /**
   * The no-argument constructor binds the handler to the constructing thread's looper, so search
   * results and delayed retries run on that thread.
   */
  private Handler handler = new Handler();
  private Runnable refreshRunnable = new RefreshRunnable();
  private Tr064Boxinfo selectedBox;
  private Settings requestConfig;
  private BoxFinderHost host;
  /**
   * Written by the tasks before notifyView reads them to build onBoxResolved.
   */
  private boolean ssoSupported;
  private boolean authFailed;
  private BoxFinder discovery;
  /**
   * The settings override the auth mode and timeout. The same timeout is also passed to every
   * login, probe and SSO task.
   */
  BoxFinderPresenter(
      BoxFinderHost host, final Tr064Capabilities capabilities, final int timeout) {
    this.host = host;
    requestConfig =
        new DefaultSettings() {
          @Override
          public Tr064Capabilities getAuthMode() {
            return capabilities;
          }

          @Override
          public int getTimeout() {
            return timeout;
          }


        };
  }

  void connect() {
    // A box without the SSO capability skips the SSO check with ssoSupported set to true. The
    // fragment then hides the username field and treats a stored password alone as complete.
    if (selectedBox.ensureInitialized().has(Tr064Capabilities.Capability.SSO)) {
      new SsoCheckTask(this).runTask();
    } else {
      ssoSupported = true;
      new ProbeTask(this).runTask();
    }
  }

  private void notifyView(boolean showError) {
    if (isViewAttached()) {
      getView()
          .onBoxResolved(
              selectedBox, Boolean.valueOf(ssoSupported), authFailed, showError);
    }
  }

  void login(String username, String password, boolean savePassword) {
    new SaveLoginTask(this, username, password, savePassword).runTask();
  }

  /**
   * A null box starts discovery. Otherwise the found list is replaced by that one box, which is
   * selected and connected at once.
   */
  void start(Context context, Tr064Boxinfo box) {
    if (box == null) {
      startDiscovery(context);
    } else {
      foundBoxes.clear();
      foundBoxes.add(box);
      selectedBox = box;
      connect();
    }
  }

  /**
   * The listener is created once and reused, so removeListener in RefreshRunnable removes the same
   * instance. The shared finder is only initialized the first time.
   */
  private void startDiscovery(Context context) {
    discovery =
        BoxFinder.getInstance();
    if (discoveryListener == null) {
      discoveryListener = createDiscoveryListener();
    }
    if(!discovery.isInitialized()) {
      discovery.initialize(context, requestConfig);
    }
    discovery.addListener(discoveryListener);
    discovery.search(host.getSavedBoxIds(), host.getBoxIds());
  }

  void retryDiscoveryDelayed(final Context context) {
    // The delayed start cannot be cancelled, so it still runs 2000 ms later even if discovery was
    // stopped meanwhile.
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            startDiscovery(context);
          }
        },
        2000);
  }

  private BoxFinderListener createDiscoveryListener() {
    return new BoxFinderListener() {

      @Override
      public void onBoxFound(BoxDeviceGroup deviceGroup) {
        // Skips groups that are not BOX type or have no box info, and any box whose UDN is already
        // listed.
        if (isBoxDevice(deviceGroup) && !containsBox(deviceGroup.getTr064Boxinfo())) {
          foundBoxes.add(deviceGroup.getTr064Boxinfo());
        }
      }

      @Override
      public void onBoxEvent(BoxEvent boxEvent, BoxDeviceGroup deviceTree, UpnpDevice device) {
        // Every box event is handled as a possible new box, so the same filter and deduplication
        // apply.
        onBoxFound(deviceTree);
      }

      @Override
      public void onBoxLost(BoxDeviceGroup deviceTree) {}

      @Override
      public void onSearchDone() {
        // Posting moves result handling onto the handler's thread, whatever thread reports the end
        // of the search.
        handler.post(refreshRunnable);
      }

      @Override
      public void onDeviceFound(UpnpDevice device) {}

      @Override
      public void onDeviceLost(UpnpDevice device) {}
    };
  }

  private boolean containsBox(Tr064Boxinfo boxinfo) {
    for (Tr064Boxinfo box : foundBoxes) {
      // Compares UDNs with equals, so every listed box must have a non-null UDN.
      if (box.getUdn().equals(boxinfo.getUdn())) {
        return true;
      }
    }
    return false;
  }

  private boolean isBoxDevice(BoxDeviceGroup deviceGroup) {
    return deviceGroup != null
        && deviceGroup.getTr064Boxinfo() != null
        && deviceGroup.getBoxType() == BoxDeviceGroup.BoxType.BOX;
  }

  void setSelectedBox(Tr064Boxinfo selected) {
    this.selectedBox = selected;
  }

  Tr064Boxinfo getSelectedBox() {
    return selectedBox;
  }

  void stopDiscovery() {
    if (discovery != null) {
      discovery.stop();
    }
  }

  void resetDiscovery() {
    foundBoxes.clear();
    if(discovery != null) {
      discovery.stop();
    }
  }

  private static class SaveLoginTask extends BoxTask {

    private String username;
    private String password2;
    private boolean savePassword;

    SaveLoginTask(
        BoxFinderPresenter presenter, String username, String password1, boolean savePassword) {
      super(presenter, username, password1);
      this.username = username;
      this.password2 = password1;
      this.savePassword = savePassword;
    }

    @Override
    protected void onPostExecute(Integer result) {
      BoxFinderPresenter presenter = getPresenter();
      if (presenter != null) {
        // A result of 0 counts as success. The credentials are saved, the box goes to the host and
        // the view stops its spinner. Any other value sends the box back to the view with
        // showError.
        if (result == 0) {
          presenter.host.saveCredentials(
              presenter.selectedBox, username, password2, savePassword);
          presenter.host.connectTo(presenter.selectedBox);
          if (presenter.isViewAttached()) {
            presenter.getView().onSearchFinished();
          }
        } else {
          presenter.notifyView(true);
        }
      }
    }
  }

  private static class ProbeTask extends BoxTask {

    private ProbeTask(BoxFinderPresenter presenter) {
      super(presenter);
    }

    @Override
    protected void onPostExecute(Integer result) {
      BoxFinderPresenter presenter = getPresenter();
      if (presenter!= null) {
        // Stored credentials for the box are forgotten after every probe, whatever the result. A
        // result of 0 means no authentication was needed.
        presenter.host.forgetCredentials(presenter.selectedBox);
        if (result == 0) {
          presenter.authFailed = false;
          presenter.notifyView(false);
        } else {
          presenter.authFailed = true;
          presenter.notifyView(false);
        }
      }
    }
  }

  private static class BoxTask extends BoxLoginTask {

    /**
     * The weak reference keeps a running task from holding on to the presenter. runTask does
     * nothing once the presenter is gone.
     */
    private WeakReference<BoxFinderPresenter> presenter;

    private BoxTask(BoxFinderPresenter presenter) {
      super(presenter.requestConfig.getTimeout());
      this.presenter = new WeakReference<BoxFinderPresenter>(presenter);
    }

    private BoxTask(BoxFinderPresenter presenter, String username, String password) {
      super(username, password, presenter.requestConfig.getTimeout());
      this.presenter = new WeakReference<BoxFinderPresenter>(presenter);
    }

    BoxFinderPresenter getPresenter() {
      return presenter.get();
    }

    void runTask() {
      BoxFinderPresenter p = presenter.get();
      if (p != null) {
        execute(p.selectedBox);
      }
    }
  }

  private static class SsoCheckTask extends BoxReachableTask {

    WeakReference<BoxFinderPresenter> presenter;

    private SsoCheckTask(BoxFinderPresenter presenter) {
      super(presenter.requestConfig.getTimeout());
      this.presenter = new WeakReference<BoxFinderPresenter>(presenter);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      BoxFinderPresenter p = presenter.get();
      if (p != null) {
        // The SSO result is stored first, then the probe runs, so ProbeTask reports with the SSO
        // flag already set.
        p.ssoSupported = result.booleanValue();
        new ProbeTask(p).runTask();
      }
    }

    void runTask() {
      BoxFinderPresenter p = presenter.get();
      if (p != null) {
        execute(p.selectedBox);
      }
    }
  }

  private class RefreshRunnable implements Runnable {
    @Override
    public void run() {
      discovery.stop();
      discovery.removeListener(discoveryListener);
      // Discovery stops and the listener is removed before branching. For example, a single found
      // box is selected and connected without the list ever being shown.
      if (foundBoxes.size() == 0) {
        notifyNoBoxFound();
      } else if (foundBoxes.size() == 1) {
        selectedBox = foundBoxes.get(0);
        connect();
      } else {
        notifyBoxesFound();
      }
    }
  }

  private void notifyBoxesFound() {
    if (isViewAttached()) {
      getView().onBoxesFound(foundBoxes);
    }
  }

  private void notifyNoBoxFound() {
    if (isViewAttached()) {
      getView().onNoBoxFound();
    }
  }
}
