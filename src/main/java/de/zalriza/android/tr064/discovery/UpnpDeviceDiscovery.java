package de.zalriza.android.tr064.discovery;

import android.content.Context;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.util.Endpoints;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds UPnP devices by SSDP search (M-SEARCH to 239.255.255.250:1900) and at manually given hosts.
 * Singleton; a search runs on a thread of its own, and listeners are called from it.
 */
public class UpnpDeviceDiscovery {

	private static final Logger.LogCategory TAG = Logger.LogCategory.UpnpDiscovery;
	private static final List<String> DEFAULT_URNS = Arrays.asList(
			"urn:dslforum-org:device:InternetGatewayDevice:1", "urn:schemas-upnp-org:device:InternetGatewayDevice:1");

	private static UpnpDeviceDiscovery instance = null;

	private final List<UpnpDeviceDiscoveryListener> listeners = new CopyOnWriteArrayList<UpnpDeviceDiscoveryListener>();
	/** Devices found so far; guarded by itself. */
	private final List<UpnpDevice> devices = new ArrayList<UpnpDevice>();
	private volatile Thread worker = null;
	private volatile DatagramSocket socket = null;

	private UpnpDeviceDiscovery() {
	}

	public static synchronized UpnpDeviceDiscovery getInstance(Context context) {
		if (instance == null) {
			instance = new UpnpDeviceDiscovery();
		}
		return instance;
	}

	public boolean isSearching() {
		return worker != null;
	}

	public void addListener(UpnpDeviceDiscoveryListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(UpnpDeviceDiscoveryListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Starts a search.
	 * @param urnFilter device URNs to search for, or null for the Internet Gateway Devices
	 * @param hosts hosts to ask for the devices' descriptions directly, may be null
	 * @param timeoutMs how long SSDP answers are awaited
	 * @return false if a search is already running
	 */
	public synchronized boolean search(List<String> urnFilter, final List<String> hosts, final int timeoutMs) {
		if (worker != null) {
			return false;
		}
		final List<String> urns = urnFilter == null ? DEFAULT_URNS : new ArrayList<String>(urnFilter);
		synchronized (devices) {
			devices.clear();
		}
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					searchHosts(urns, hosts);
					searchSsdp(urns, timeoutMs);
				} finally {
					synchronized (UpnpDeviceDiscovery.this) {
						worker = null;
						socket = null;
					}
					for (UpnpDeviceDiscoveryListener listener : listeners) {
						listener.onSearchDone();
					}
				}
			}
		}, "UpnpDeviceDiscovery");
		worker.start();
		return true;
	}

	/** Ends a running search; its listeners still get onSearchDone. */
	public synchronized boolean stop() {
		if (worker == null) {
			return false;
		}
		worker.interrupt();
		if (socket != null) {
			socket.close();
		}
		return true;
	}

	private void searchHosts(List<String> urns, List<String> hosts) {
		if (hosts == null) {
			return;
		}
		for (String host : hosts) {
			for (String urn : urns) {
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				URL url = UpnpDevice.getDescriptionUrl(Endpoints.host(host), urn);
				if (url != null) {
					found(UpnpDevice.create(urn, "", url, null));
				}
			}
		}
	}

	private void searchSsdp(List<String> urns, int timeoutMs) {
		DatagramSocket s = null;
		try {
			s = new DatagramSocket();
			synchronized (this) {
				if (worker != Thread.currentThread() || Thread.currentThread().isInterrupted()) {
					return;
				}
				socket = s;
			}
			InetAddress group = InetAddress.getByName(Endpoints.host("239.255.255.250"));
			int port = Endpoints.port(1900);
			for (String urn : urns) {
				byte[] message = ("M-SEARCH * HTTP/1.1\r\n"
						+ "HOST:239.255.255.250:1900\r\n"
						+ "MAN:\"ssdp:discover\"\r\n"
						+ "ST:" + urn + "\r\n"
						+ "MX:2\r\n"
						+ "\r\n").getBytes(StandardCharsets.UTF_8);
				s.send(new DatagramPacket(message, message.length, group, port));
			}
			long end = System.currentTimeMillis() + timeoutMs;
			byte[] buffer = new byte[2048];
			for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
				s.setSoTimeout((int) left);
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					s.receive(packet);
				} catch (SocketTimeoutException e) {
					break;
				}
				UpnpDevice device = parseAnswer(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8), urns);
				if (device != null) {
					found(device);
				}
			}
		} catch (IOException e) {
			// also the end of a search that stop() closed
			Logger.debug(TAG, "SSDP search ended: " + e.getMessage());
		} finally {
			if (s != null) {
				s.close();
			}
		}
	}

	/** Builds the device of an SSDP answer of one of the URNs searched for, or returns null. */
	private static UpnpDevice parseAnswer(String answer, List<String> urns) {
		String location = null;
		String urn = null;
		String usn = "";
		String server = null;
		for (String line : answer.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon < 1) {
				continue;
			}
			String name = line.substring(0, colon).trim().toUpperCase(Locale.ROOT);
			String value = line.substring(colon + 1).trim();
			if (name.equals("LOCATION")) {
				location = value;
			} else if (name.equals("ST") || name.equals("NT")) {
				urn = value;
			} else if (name.equals("USN")) {
				usn = value;
			} else if (name.equals("SERVER")) {
				server = value;
			}
		}
		if (location == null || urn == null || !urns.contains(urn)) {
			return null;
		}
		int end = usn.indexOf("::");
		try {
			return UpnpDevice.create(urn, end < 0 ? usn : usn.substring(0, end), new URL(location), server);
		} catch (IOException e) {
			Logger.debug(TAG, "SSDP answer with bad location: " + location);
			return null;
		}
	}

	/** Reports a device unless an equal one was found before, which is updated instead. */
	private void found(UpnpDevice device) {
		synchronized (devices) {
			for (UpnpDevice known : devices) {
				if (known.equals(device)) {
					known.update(device);
					return;
				}
			}
			devices.add(device);
		}
		for (UpnpDeviceDiscoveryListener listener : listeners) {
			listener.onDeviceFound(device);
		}
	}
}
