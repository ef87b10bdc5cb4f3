package de.zalriza.android.tr064.boxfinder;

import android.content.Context;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.discovery.FritzboxDevice;
import de.zalriza.android.tr064.discovery.IgdDevice;
import de.zalriza.android.tr064.discovery.Tr064Device;
import de.zalriza.android.tr064.discovery.UpnpDevice;
import de.zalriza.android.tr064.discovery.UpnpDeviceDiscovery;
import de.zalriza.android.tr064.discovery.UpnpDeviceDiscoveryListener;
import de.zalriza.android.tr064.tls.TimeZones;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Android specific class to search for <em>FRITZ!Box</em> devices and their properties.
 * <br />
 * Implemented as a singleton. */
public class BoxFinder implements UpnpDeviceDiscoveryListener {
	private static final LogCategory logCategory = LogCategory.BoxFinder;
	/**
	 * Created eagerly; getInstance() never returns null.
	 */
	private static BoxFinder instance = new BoxFinder();
	/** Application context, set by {@link #initialize(Context, Settings)}. */
	private Context context = null;
	/** Settings for ongoing searches. */
	private Settings settings = null;
	/** Devices currently being staged. Access is synchronized on {@link #knownBoxes}. Added in {@link #stageDevice(UpnpDevice)},
	 * removed in {@link #onDeviceLost(UpnpDevice)} and {@link #onDeviceStaged(UpnpDevice, boolean)}. */
	private final List<UpnpDevice> devices = new ArrayList<UpnpDevice>();
	/** Boxes found so far. Also used as lock for all staging state. */
	private final BoxGroupList knownBoxes = new BoxGroupList();
	/** Helper class to keep track of all references related to staging boxes. */
	private final DeviceRegistry staging = new DeviceRegistry();
	/** Thread pool executor for asynchronous tasks (e.g {@link BoxInfoTask}, {@link Tr064Task}). Lazy initialized, shutdown in
	 * {@link #stop()}. */
	private ExecutorService executor = null;
	/** Set when the discovery reported its search done while staging was still pending. */
	private boolean waitingForStaging = false;
	/** List of references to all registered {@link BoxFinderListener}. */
	private final LinkedList<BoxFinderListener> listeners = new LinkedList<BoxFinderListener>();

	/** Retrieves the global instance of the <code>BoxFinder</code>.
	 * @return global instance of this class */
	public static BoxFinder getInstance() {
		return instance;
	}

	/** Checks if the object is already initialized.
	 * @return true if initialization is done; otherwise, false */
	public boolean isInitialized() {
		// A non-null context is the only sign of initialization; it is set once and never cleared.
		return context != null;
	}

	/** Sets search parameters for upcoming searches.
	 * @param settings parameters to use from now on, or <code>null</code> to reset to default settings ({@link DefaultSettings})
	 * @throws IllegalStateException if a search is running */
	public void setSettings(Settings settings) {
		if (isSearching())
			throw new IllegalStateException("Don't set parameters on running searches!");
		// After this, settings is never null. search() and the staging code rely on that, so
		// initialize() must run first.
		this.settings = settings == null ? DefaultSettings.create() : settings;
	}

	/** Adds a listener for events during box-search. The listener may be called back from a worker thread, so UI changes have to be
	 * invoked on the UI thread.
	 * @param listener a listener for BoxFinder events to add */
	public void addListener(BoxFinderListener listener) {
		if (listener == null)
			throw new NullPointerException("Argument listener must not be null");
		synchronized (listeners) {
			// A listener added twice is kept and notified only once.
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	/** Removes a listener from the list.
	 * @param listener a listener added before */
	public void removeListener(BoxFinderListener listener) {
		if (listener == null)
			throw new NullPointerException("Argument listener must not be null");
		synchronized (listeners) {
			if (listeners.contains(listener))
				listeners.remove(listener);
		}
	}

	/** Signals if there are any more requests to handle, either staging or discovery.
	 * @return <code>true</code>, if there are some pending requests, else <code>false</code> */
	public boolean isSearching() {
		synchronized (knownBoxes) {
			// Pending staging counts as searching even after the discovery itself has finished.
			if (!devices.isEmpty() || staging.hasUpnpDevices() || staging.hasBoxes())
				return true;
		}
		return UpnpDeviceDiscovery.getInstance(context).isSearching();
	}

	/** Initializes the BoxFinder. Must be called once before using the instance.
	 * @param context context whose application context is kept
	 * @param settings parameters to use as defaults for every search
	 * @throws IllegalArgumentException if the <code>context</code> is <code>null</code>
	 * @throws IllegalStateException if the BoxFinder is already initialized */
	public void initialize(Context context, Settings settings) {
		if (context == null)
			throw new IllegalArgumentException("Argument context must not be null.");
		if (this.context != null)
			throw new IllegalStateException("Object already initialized.");
		// Keeps the application context, not the one passed in, so a short-lived context such as
		// an Activity is not retained by the singleton.
		this.context = context.getApplicationContext();
		// The context must be set before this call, because setSettings() calls isSearching(),
		// which passes the context to UpnpDeviceDiscovery.
		setSettings(settings);
		TimeZones.getInstance().init(this.context, false);
		UpnpDeviceDiscovery.getInstance(context);
	}

	/** Starts a search for devices. Adds this object as listener for UpnpDeviceDiscovery events. The results will be reported to the
	 * listeners added by {@link #addListener(BoxFinderListener)}.
	 * @param urnFilter list of URNs to search for. May be {@code null}
	 * @param manualHosts list of additional hosts to search at, extended by the hosts of the settings. May be {@code null}
	 * @return <code>true</code>, if the search was successfully started, else <code>false</code> */
	public boolean search(List<String> urnFilter, List<String> manualHosts) {
		UpnpDeviceDiscovery discovery = UpnpDeviceDiscovery.getInstance(context);
		discovery.addListener(this);
		String[] settingsHosts = settings.getHosts();
		if (settingsHosts != null && settingsHosts.length > 0) {
			List<String> hosts;
			if (manualHosts == null)
				hosts = new ArrayList<String>();
			else
				hosts = new ArrayList<String>(manualHosts);
			hosts.addAll(Arrays.asList(settingsHosts));
			return discovery.search(urnFilter, hosts, settings.getTimeout());
		}
		return discovery.search(urnFilter, manualHosts, settings.getTimeout());
	}

	/** Stops all running searches and deletes all found boxes and staged devices.
	 * @return result of stopping the device discovery */
	public boolean stop() {
		UpnpDeviceDiscovery discovery = UpnpDeviceDiscovery.getInstance(context);
		discovery.removeListener(this);
		synchronized (knownBoxes) {
			knownBoxes.clear();
			devices.clear();
			staging.clear();
			if (executor != null) {
				// shutdown() does not cancel tasks already submitted. Their callbacks can still
				// arrive after stop() and find devices and staging empty.
				executor.shutdown();
				executor = null;
			}
			devices.clear();
		}
		// Called outside the lock on knownBoxes.
		return discovery.stop();
	}

	/** Returns reference to executor service, creating one if not existent. Call this method within synchronized block on
	 * {@link #knownBoxes}.
	 * @return instance for asynchronous tasks, never <code>null</code> */
	private ExecutorService getExecutor() {
		if (executor == null)
			executor = Executors.newFixedThreadPool(4);
		return executor;
	}

	/** Private helper to invoke a {@link BoxFinderListener} method on every registered listener. */
	private interface ListenerAction {
		/** Invocator for a {@link BoxFinderListener} method. Is expected to invoke a method on the given {@code target}.
		 * @param target a current member of the listeners list */
		void invoke(BoxFinderListener target);
	}

	// ---------------------------------------------------- listener notification methods ---------------------------------------------------- //

	/** Helper method to notify all registered listeners. Works on a copy of the listener list.
	 * @param action invocator for method to be fired on all listeners */
	private void notifyListeners(ListenerAction action) {
		BoxFinderListener[] observers;
		synchronized (listeners) {
			// Takes a snapshot under the lock. Callbacks then run without the lock and may add or
			// remove listeners without disturbing the loop.
			observers = listeners.toArray(new BoxFinderListener[listeners.size()]);
		}
		for (BoxFinderListener observer : observers)
			action.invoke(observer);
	}

	@Override
	public void onDeviceFound(final UpnpDevice device) {
		Logger.debug(logCategory, "onDeviceFound()");
		// Only devices that get no staging task are reported here. Staged devices are reported
		// later by onDeviceStaged().
		if (!stageDevice(device)) {
			// device is not staged, notify right away
			notifyListeners(new ListenerAction() {
				@Override
				public void invoke(BoxFinderListener target) {
					target.onDeviceFound(device);
				}
			});
			URL url = device.getLocation();
			if (url != null) {
				final BoxDeviceGroup box;
				synchronized (knownBoxes) {
					box = knownBoxes.findByHost(url.getHost());
				}
				if (box != null)
					notifyListeners(new ListenerAction() {
						@Override
						public void invoke(BoxFinderListener target) {
							target.onBoxEvent(BoxFinderListener.BoxEvent.BOX_DEVICE_FOUND, box, device);
						}
					});
			}
		}
		// Runs for staged and unstaged devices alike; it returns without action unless box search
		// is enabled and the device has a location.
		stageBoxForDevice(device);
	}

	@Override
	public void onDeviceLost(final UpnpDevice device) {
		Logger.debug(logCategory, "onDeviceLost()");
		BoxDeviceGroup box = null;
		boolean boxLost = false;
		boolean removed;
		synchronized (knownBoxes) {
			URL url = device.getLocation();
			if (url != null) {
				box = knownBoxes.findByHost(url.getHost());
				if (box == null) {
					// No known box for the host, so the device is dropped from the staging
					// registry instead.
					staging.releaseDevice(device);
				} else {
					box.removeDevice(device);
					// Losing the last device drops the box from knownBoxes; listeners then get
					// onBoxLost() rather than BOX_DEVICE_LOST.
					if (box.size() == 0) {
						boxLost = true;
						knownBoxes.remove(box);
					}
				}
			}
			// If the device was still staging, listeners never got onDeviceFound() for it, so they
			// get no onDeviceLost() either.
			removed = devices.remove(device);
		}
		if (!removed) {
			notifyListeners(new ListenerAction() {
				@Override
				public void invoke(BoxFinderListener target) {
					target.onDeviceLost(device);
				}
			});
		}
		if (box != null) {
			final boolean removeBox = boxLost;
			final BoxDeviceGroup finalBox = box;
			notifyListeners(new ListenerAction() {
				@Override
				public void invoke(BoxFinderListener target) {
					if (removeBox)
						target.onBoxLost(finalBox);
					else
						target.onBoxEvent(BoxFinderListener.BoxEvent.BOX_DEVICE_LOST, finalBox, device);
				}
			});
		}
	}

	@Override
	public void onSearchDone() {
		checkSearchDone(false);
	}

	/** Notifies the listeners that the search is done, once no staging is pending. If staging is still pending when the discovery
	 * reports its search done, the notification is postponed until the last staging step finished.
	 * @param stagingFinished <code>true</code>, if called after a staging step finished, <code>false</code> for the discovery's
	 * search-done event */
	private void checkSearchDone(boolean stagingFinished) {
		synchronized (knownBoxes) {
			// Example: the discovery reports done while two devices are staging. waitingForStaging
			// is set and each finished step calls back with true. The call that finds everything
			// empty notifies once and clears the flag.
			if (!devices.isEmpty() || staging.hasUpnpDevices() || staging.hasBoxes()) {
				if (!stagingFinished)
					waitingForStaging = true;
				if (waitingForStaging)
					Logger.debug(logCategory, "onSearchDone: waiting for staging (" + devices.size() + " devices, " + staging.upnpCount()
							+ " boxes, " + staging.boxCount() + " ready)");
				return;
			} else if (stagingFinished && !waitingForStaging)
				// staging finished, but the discovery has not reported its search done yet
				return;
			else
				waitingForStaging = false;
		}
		Logger.debug(logCategory, "onSearchDone: done");
		notifyListeners(new ListenerAction() {
			@Override
			public void invoke(BoxFinderListener target) {
				target.onSearchDone();
			}
		});
	}

	/** Moves the given {@code box} from staging to the known boxes, if it is ready and none of its devices is still being staged,
	 * and notifies the listeners about it. */
	private void stageBox(final BoxDeviceGroup box) {
		synchronized (knownBoxes) {
			if (!staging.containsBox(box)) {
				Logger.debug(logCategory, "stagingBox:  not ready: " + box);
				return;
			}
			// Entries in devices are still staging; the box waits for all of its own.
			for (UpnpDevice device : devices) {
				// wait until all devices of this box are staged
				if (box.containsDevice(device)) {
					Logger.debug(logCategory, "stagingBox:  still waiting for staging of " + device);
					return;
				}
			}
			Logger.debug(logCategory, "stagingBox:  found box " + box.getHost());
			// Moved within one locked block, so the box is never in both staging and knownBoxes.
			staging.removeBox(box);
			knownBoxes.add(box);
		}
		notifyListeners(new ListenerAction() {
			@Override
			public void invoke(BoxFinderListener target) {
				target.onBoxFound(box);
			}
		});
		// Adding this box may have finished the last pending step.
		checkSearchDone(true);
	}

	/** Final action for staging of {@code device}. If the device is still listed, listeners will receive a notification about the
	 * found device. If the device belongs to an already known box, a box event is sent, else the related staged box is checked. */
	private void onDeviceStaged(final UpnpDevice device, boolean success) {
		boolean removed;
		BoxDeviceGroup tempBox = null;
		BoxDeviceGroup oldBox = null;
		synchronized (knownBoxes) {
			// a device can be deleted in onDeviceLost() while staging
			removed = devices.remove(device);
			if (removed) {
				URL url = device.getLocation();
				if (url != null) {
					tempBox = staging.findBox(url.getHost());
					if (tempBox == null)
						oldBox = knownBoxes.findByHost(url.getHost());
				}
			}
		}
		if (removed) {
			// Called outside the lock; stageBoxForDevice() takes the lock itself.
			stageBoxForDevice(device);
			Logger.debug(logCategory, "stagingDevice:  done staging " + device.getClass().getSimpleName() + ", success == " + success);
			notifyListeners(new ListenerAction() {
				@Override
				public void invoke(BoxFinderListener target) {
					target.onDeviceFound(device);
				}
			});
		}
		if (oldBox != null) {
			// got new device info for already known box
			final BoxDeviceGroup foundBox = oldBox;
			notifyListeners(new ListenerAction() {
				@Override
				public void invoke(BoxFinderListener target) {
					target.onBoxEvent(BoxFinderListener.BoxEvent.BOX_DEVICE_FOUND, foundBox, device);
				}
			});
		} else if (tempBox != null)
			stageBox(tempBox);

		// Always checked, because this device may have been the last one staging.
		checkSearchDone(true);
	}

	/** Helper method, adds the given device to the box of its host. If no box is known or staged for the host yet, a new one is
	 * staged and checked by an asynchronous {@link BoxInfoTask}.
	 * @param device a device being part of a {@link BoxDeviceGroup} */
	private void stageBoxForDevice(final UpnpDevice device) {
		URL url = device.getLocation();
		// Box grouping is skipped entirely when the settings disable it or the device has no
		// location.
		if (settings.isEnabled() && url != null) {
			String host = url.getHost();
			BoxDeviceGroup box;
			synchronized (knownBoxes) {
				box = knownBoxes.findByHost(host);
				if (box == null)
					box = staging.findDevice(host);
				if (box != null) {
					Logger.debug(logCategory, "stagingBox: update known host with " + device);
					box.addDevice(device);
				} else {
					final BoxDeviceGroup deviceBox = staging.findUpnpDevice(device);
					DeviceTask.Listener callback = new DeviceTask.Listener() {
						@Override
						public void onFinished(boolean success) {
							boolean emptyRegistry = false;
							synchronized (knownBoxes) {
								// False if stop() cleared the registry while the task ran. The
								// late result is then dropped and only the done-check runs.
								if (staging.removeUpnpDevice(deviceBox)) {
									Logger.debug(logCategory, "stagingBox:  done checking for box, success == " + success);
									if (success) {
										// On success the group moves from pending checks to ready
										// boxes; stageBox() then still waits for its staging
										// devices.
										staging.addBox(deviceBox);
										emptyRegistry = true;
									} else
										staging.addUpnpDevice(deviceBox);
								}
							}
							if (emptyRegistry)
								stageBox(deviceBox);
							else
								checkSearchDone(true);
						}
					};
					Logger.debug(logCategory, "stagingBox: with " + device);
					// Submitted while holding the lock on knownBoxes, as getExecutor() requires.
					getExecutor().submit(new BoxInfoTask(settings, device, deviceBox, callback));
				}
			}
		}
	}

	/** Start staging of a UpnpDevice using a new asynchronous task in {@link BoxFinder#executor}. Adds the {@code device} to
	 * {@link #devices}.
	 * @param device device that just got found to be staged
	 * @return <code>true</code>, if a suitable {@link DeviceTask} could be created, else <code>false</code> */
	private boolean stageDevice(final UpnpDevice device) {
		DeviceTask task;
		// Checked in this order, so a device matching several types gets the first matching task.
		if (Tr064Device.class.isAssignableFrom(device.getClass()))
			task = new Tr064Task(settings, (Tr064Device) device, null);
		else if (IgdDevice.class.isAssignableFrom(device.getClass()))
			task = new IgdTask(settings, (IgdDevice) device, null);
		else if (FritzboxDevice.class.isAssignableFrom(device.getClass()))
			task = new FritzboxTask(settings, (FritzboxDevice) device, null);
		else {
			// Plain devices with a UDN get no task; onDeviceFound() reports them right away.
			if (device.hasUdn())
				return false;
			task = new UpnpTask(settings, device, null);
		}
		synchronized (knownBoxes) {
			Logger.debug(logCategory, "stagingDevice: " + device);
			// Added while the lock is held. The task's callback removes the device under the same
			// lock, so the removal cannot run before this add.
			devices.add(device);
			getExecutor().submit(task.setListener(new DeviceTask.Listener() {
				@Override
				public void onFinished(boolean success) {
					onDeviceStaged(device, success);
				}
			}));
			return true;
		}
	}
}
