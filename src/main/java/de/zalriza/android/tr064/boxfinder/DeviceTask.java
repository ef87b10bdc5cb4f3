/*
 * Base for the runnable device tasks: it holds the settings and an optional listener, and each
 * subclass reports its outcome through notifyListener.
 */
package de.zalriza.android.tr064.boxfinder;

public abstract class DeviceTask implements Runnable {

	public static interface Listener {
		void onFinished(boolean success);
	}

	private Listener listener;
	protected Settings settings;
	
	/**
	 * Returns this, so the call can be chained after construction.
	 */
	public DeviceTask setListener(Listener listener) {
		this.listener = listener;
		return this;
	}
	
	public DeviceTask(final Settings settings, DeviceTask.Listener listener) {
		this.settings = settings;
		this.listener = listener;
	}
	
	/**
	 * Without a listener the outcome is dropped silently.
	 */
	protected void notifyListener(boolean success) {
		if (null != this.listener) {
			this.listener.onFinished(success);
		}
	}

}
