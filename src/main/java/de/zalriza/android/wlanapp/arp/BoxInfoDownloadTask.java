/*
 * Fetches box info over HTTP in the background by trying a list of hosts in order and returning
 * the first non-null result. A caller fills the request list through startWithHosts or
 * startWithDefaultHosts, each of which clears the previous list and then executes this task on a
 * thread pool. doInBackground then walks that list on the worker thread. Each request builds a
 * plain http URI from its host and catches any exception, so a failing host yields null and the
 * next host is tried.
 */
package de.zalriza.android.wlanapp.arp;

import android.net.Uri;
import android.os.AsyncTask;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.util.SystemUtils;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BoxInfoDownloadTask extends AsyncTask<Void, Void, JasonBoxinfo> {

	@Override
	protected JasonBoxinfo doInBackground(Void... params) {
		return fetchBoxInfo(params);
	}

	/**
	 * Sleeps 200 ms only on Marshmallow or newer; on interruption it logs the exception and
	 * returns without rethrowing.
	 */
	private static void waitBeforeRetry() {
		try {
			if (SystemUtils.isMarshmallowOrNewer()) {
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
			Logger.logError("JasonBoxinfoDownload", "", e);
		}
	}

	private static final String[] defaultHosts = new String[] {"192.168.178.1", "fritz.box"};
	private List<BoxInfoRequest> requests = new ArrayList<>();

	public void startWithHosts(final String[] hosts) {
		requests.clear();

		if (hosts != null) {
			for (String host : hosts) {
				String finalHost = host.trim();
				if (!StringUtils.isEmpty(finalHost) && !"0.0.0.0".equals(finalHost)) {
					requests.add(new BoxInfoRequest(finalHost));
				}
			}
		}
		WlanUtils.executeOnThreadPool(this, new Void[0]);
	}

	public void startWithDefaultHosts() {
		requests.clear();
		for (String host : defaultHosts) {
			requests.add(new BoxInfoRequest(host));
		}
		WlanUtils.executeOnThreadPool(this, new Void[0]);
	}

	protected JasonBoxinfo fetchBoxInfo(Void... params) {
		Thread.currentThread().setName("AsyncTask: " + this.getClass().getSimpleName());
		JasonBoxinfo boxinfo = null;

		waitBeforeRetry();

		//query all and take first
		for (BoxInfoRequest request : requests) {
			boxinfo = request.requestBoxInfo();
			if (boxinfo != null) {
				Logger.logDebug("JasonBoxInfoDownload success");
				break;
			}
		}

		return boxinfo;
	}

	public static class BoxInfoRequest implements Callable {
		String host;

		public BoxInfoRequest(String host) {
			this.host = host;
		}

		public JasonBoxinfo requestBoxInfo() {
			JasonBoxinfo boxinfo = null;
			try {
				boxinfo =
						JasonBoxinfo.fetchFromUri(
								new Uri.Builder()
										.scheme("http")
										.authority(host)
										.build(),
								0);
			} catch (Exception e) {
				Logger.logDebug("Failed getting box info from " + host + " error: " + e);
			}
			return boxinfo;
		}

		@Override
		public Object call() throws Exception {
			return requestBoxInfo();
		}
	}
}
