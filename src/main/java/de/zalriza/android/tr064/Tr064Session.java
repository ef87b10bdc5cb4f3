package de.zalriza.android.tr064;

import android.os.Looper;
import android.util.SparseArray;

import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.soap.SoapSettings;
import de.zalriza.android.tr064.tls.CertificateProvider;
import de.zalriza.android.tr064.tls.ConnectionTask;
import de.zalriza.android.tr064.tls.HttpClient;
import de.zalriza.android.tr064.util.StringUtils;

import java.io.IOException;
import java.util.TimeZone;

/** Keeps open sessions to TR-064 devices, each addressed by an id. */
public class Tr064Session {
	private static final LogCategory logCategory = LogCategory.SoapConfig;
	/**
	 * Sessions keyed by id. The map itself is the lock for it and for nextId and idWrapped.
	 */
	private static final SparseArray<Tr064Session> instances = new SparseArray<Tr064Session>();
	/**
	 * Ids start at 1 because 0 means "no session": open() returns it on failure, and a closed
	 * instance has id 0.
	 */
	private static int nextId = 1;
	/**
	 * Until nextId first passes Integer.MAX_VALUE every id is unused, so register() skips the
	 * lookup in the map.
	 */
	private static boolean idWrapped = false;

	/** Session id allowing for instance recovery. */
	private int id = 0;
	/** Host name or IP used to create connections to {@link #client}. */
	private String host;
	/** HTTPS port used to connect. */
	private int httpsPort;
	/** HTTP port used to connect. */
	private int httpPort;
	/** Client for connections to the device. */
	private HttpClient client = null;
	private boolean strict;
	/** Check if connecting via https is disabled. */
	private boolean noSsl;
	private boolean retry;
	private TimeZone timeZone = null;
	/** Timeout of this session, disabled if <code>0</code>. */
	private int timeout;
	private String token = null;

	/** Opens a <em>session</em> to the given TR-064 device.
	 * @param host valid host-name or IP
	 * @param port HTTP port to connect to
	 * @param connectionTimeout timeout of the session, ignored if <code>0</code>
	 * @return id to access session with, or <code>0</code>, if open failed */
	public static int open(String host, int port, int connectionTimeout) throws IllegalArgumentException, IOException {
		return open(host, 0, port, null, null, null, false, true, false, connectionTimeout);
	}

	/** Opens a <em>session</em> to the given TR-064 device.
	 * @param host valid host-name or IP
	 * @param httpsPort HTTPS port to connect to
	 * @param httpPort HTTP port to connect to
	 * @param username used only together with a non-empty <code>password</code>
	 * @param password used only together with a non-empty <code>username</code>
	 * @param certProvider certificate provider, may be <code>null</code>
	 * @param strict strict flag of the session
	 * @param noSSL set disabled SSL status
	 * @param retry retry flag of the session
	 * @return id to access session with, or <code>0</code>, if open failed */
	public static int open(String host, int httpsPort, int httpPort, String username, String password, CertificateProvider certProvider, boolean strict,
			boolean noSSL, boolean retry) throws IllegalArgumentException, IOException {
		return open(host, httpsPort, httpPort, username, password, certProvider, strict, noSSL, retry, 0);
	}

	/** Opens a <em>session</em> to the given TR-064 device.
	 * @param host valid host-name or IP
	 * @param httpsPort HTTPS port to connect to
	 * @param httpPort HTTP port to connect to
	 * @param username used only together with a non-empty <code>password</code>
	 * @param password used only together with a non-empty <code>username</code>
	 * @param certProvider certificate provider, may be <code>null</code>
	 * @param strict strict flag of the session
	 * @param noSSL set disabled SSL status
	 * @param retry retry flag of the session
	 * @param connectionTimeout timeout of the session, ignored if <code>0</code>
	 * @return id to access session with, or <code>0</code>, if open failed */
	public static int open(String host, int httpsPort, int httpPort, String username, String password, CertificateProvider certProvider, boolean strict,
			boolean noSSL, boolean retry, int connectionTimeout)
			throws IllegalArgumentException, IOException {
		// Checked before the constructor, which already builds the HTTP client.
		if (StringUtils.isEmpty(host))
			throw new IllegalArgumentException("Argument host must not be empty or null");
		// If the constructor throws, the exception leaves open() and nothing is registered.
		Tr064Session received = new Tr064Session(host, httpsPort, httpPort, username, password, certProvider, strict, noSSL, retry, connectionTimeout);
		if (register(received)) {
			StringBuilder text = new StringBuilder();
			text.append("new [").append(received.id).append("] ").append(host).append(":{").append(httpPort).append("|").append(httpsPort).append("}");
			if (!StringUtils.isEmpty(username))
				text.append(" auth");
			if (certProvider != null)
				text.append(" certp");
			if (noSSL)
				text.append(" no SSL");
			Logger.debug(logCategory, text.toString());
			// Sessions stay listed until close(), so a growing count means ids are not being
			// closed. size() compacts the map after removals, so it too needs the lock.
			synchronized (instances) {
				if (instances.size() > 10)
					Logger.warn(logCategory, instances.size() + " instances listed now. Missed to recycle some?");
			}
			return received.id;
		}
		return 0;
	}

	/** Opens a <em>session</em> to the given TR-064 device.
	 * @param settings any object implementing SoapSettings
	 * @param readTimeout timeout of the session (ignored if <code>0</code>)
	 * @return id to access session with, or <code>0</code>, if open failed */
	public static int open(SoapSettings settings, int readTimeout) throws IllegalArgumentException, IOException {
		return open(settings.getHost(), settings.getPort(true), settings.getPort(false), settings.getPathPrefix(), settings.getEndpointName(),
				settings.getConnection(), settings.isSecure(), settings.isSslDisabled(), settings.isAuthenticated(), readTimeout);
	}

	/** Opens a <em>session</em> to the given TR-064 device.
	 * @param settings any object implementing SoapSettings
	 * @return id to access session with, or <code>0</code>, if open failed */
	public static int open(SoapSettings settings) throws IllegalArgumentException, IOException {
		return open(settings, 0);
	}

	/** Returns session instance for given id. Id must have been retrieved by one of the <code>open</code> methods, and not removed
	 * from id-list by {@link #close(int)}.
	 * @param id id to get instance for
	 * @return valid Tr064Session or null (in most cases, invalid id is main reason) */
	public static Tr064Session getInstance(int id) {
		synchronized (instances) {
			// Returns null for 0, for ids never issued and for ids already closed.
			return instances.get(id);
		}
	}

	/** Closes and removes given session id from lists. Essential to remove unused instances, as they are kept in a list. Do not call
	 * this method from UI thread. Removes the instance from main list and closes its client.
	 * @param id id of session to close
	 * @return true, if close was successful */
	public static boolean close(int id) {
		Tr064Session instance;
		// Removal and the id reset happen under the lock. The client is closed afterwards, outside
		// the lock, so a slow close does not block other sessions' lookups.
		synchronized (instances) {
			instance = instances.get(id);
			if (instance != null) {
				instances.remove(id);
				// Marks the instance as closed. Because the entry is removed under the lock, only
				// the first close() of an id releases it and returns true.
				instance.id = 0;
			}
		}
		if (instance != null) {
			// release() logs a warning on the main thread but closes the client anyway.
			instance.release();
			return true;
		}
		return false;
	}

	/** Returns host-name or IP for this instance.
	 * @return host-name or IP of device connected to */
	public String getHost() {
		return host;
	}

	/** Returns one of the ports of this session.
	 * @param secure <code>true</code> for the HTTPS port, <code>false</code> for the HTTP port
	 * @return port */
	public int getPort(boolean secure) {
		return secure ? httpsPort : httpPort;
	}

	/** Returns SSL disabled-state for this session.
	 * @return true, if SSL is explicitly disabled */
	public boolean isNoSsl() {
		return noSsl;
	}

	/** Returns client used as base for all connections to associated device. <code>null</code> after the session was closed.
	 * @return client for TR-064 SOAP calls */
	public HttpClient getClient() {
		return client;
	}

	/** Returns <code>strict</code> state.
	 * @return strict flag given on open */
	public boolean isStrict() {
		return strict;
	}

	/** Getter for the timeout of this session.
	 * @return timeout, never negative */
	public int getTimeout() {
		// Negative values are reported as 0, the value meaning "no timeout".
		return timeout > 0 ? timeout : 0;
	}

	/** Retrieves the token stored for this session.
	 * @return token, or <code>null</code> */
	public String getToken() {
		return token;
	}

	/** Setter for a device specific token.
	 * @param token token to use from now on */
	public void setToken(String token) {
		this.token = token;
	}

	// ---------------------------------------------------- helper methods ---------------------------------------------------- //

	/** Constructor to create a new session for given device.
	 * @param host valid host-name or IP
	 * @param httpsPort HTTPS port to connect to
	 * @param httpPort HTTP port to connect to
	 * @param username used only together with a non-empty <code>password</code>
	 * @param password used only together with a non-empty <code>username</code>
	 * @param certProvider certificate provider, may be <code>null</code>
	 * @param strict strict flag of the session
	 * @param noSSL set disabled SSL status
	 * @param retry retry flag of the session
	 * @param readTimeout timeout, ignored if <code>0</code> */
	private Tr064Session(String host, int httpsPort, int httpPort, String username, String password, CertificateProvider certProvider, boolean strict,
			boolean noSSL, boolean retry, int readTimeout) throws IOException {
		this.host = host;
		this.httpsPort = httpsPort;
		this.httpPort = httpPort;
		this.strict = strict;
		this.noSsl = noSSL;
		this.retry = retry;
		this.timeout = readTimeout;
		ConnectionTask task = new ConnectionTask().setHostAndFingerprint(host, certProvider);
		// Authentication is set up only when both username and password are non-empty; otherwise the
		// client is built with the host and certificate provider alone.
		if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password))
			task.setCredentials(host, httpPort, httpsPort, username, password);
		client = task.build();
	}

	/** Registers a new instance in the global list of sessions and retrieves an id for it.
	 * @param instance instance to add
	 * @return true, if registration was successful, false, if a failure occurred */
	private static boolean register(Tr064Session instance) {
		synchronized (instances) {
			// Searches for a free id under the lock. Example: with nextId == Integer.MAX_VALUE
			// before any wrap, that id is taken, nextId becomes 1 and idWrapped is set. From then
			// on every candidate is looked up in the map. The search gives up after two wraps.
			int wraps = 0;
			int newId = 0;
			while (newId == 0 && wraps < 2) {
				// find next free id, give up after the id range wrapped twice
				if (!idWrapped || (instances.get(nextId) == null))
					newId = nextId;
				// Resets to 1 instead of incrementing, because incrementing Integer.MAX_VALUE
				// would overflow to a negative id.
				if (nextId == Integer.MAX_VALUE) {
					nextId = 1;
					idWrapped = true;
					wraps++;
				} else
					nextId++;
			}
			if (newId != 0) {
				instance.id = newId;
				// After a wrap the new key can be smaller than existing keys. SparseArray.append()
				// handles this by falling back to a normal put.
				instances.append(newId, instance);
			} else {
				Logger.error(logCategory, "No id left!");
				return false;
			}
			return true;
		}
	}

	/** Closes the client of this instance. Does not remove the instance from global lists. */
	private void release() {
		// Looper.myLooper() is null on threads without a looper, which are never the main thread.
		Looper looper = Looper.myLooper();
		if ((looper != null) && looper.equals(Looper.getMainLooper()))
			Logger.warn(logCategory, "Recycled instance from UI thread. Has to be done from a worker thread!");
		// getClient() returns null from now on. close() removes the entry under the lock first, so
		// this runs at most once per instance.
		client.close();
		client = null;
	}
}
