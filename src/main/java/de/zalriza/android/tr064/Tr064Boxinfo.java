/*
 * Describes a TR-064 device. The constructor loads the device description, and the
 * onDescriptionLoaded hook then fetches the SCPD of each known service whose URL appears in it,
 * merging each handler's capabilities into this object. Settings for one load (path prefix,
 * credentials, certificate provider, initial capabilities and the HTTP client) live in a
 * RequestConfig that is set only while the constructor runs loadDescription; prepareParseContext
 * reads that field directly and so only works inside that window. The local address used to reach
 * the box is learned either by subnet matching or from a response's connection.
 */
package de.zalriza.android.tr064;

import cz.msebera.android.httpclient.HttpConnection;
import cz.msebera.android.httpclient.HttpException;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.tls.CertificateProvider;
import de.zalriza.android.tr064.tls.ConnectionTask;
import de.zalriza.android.tr064.tls.SubnetMatcher;
import de.zalriza.android.tr064.service.AppSetupService;
import de.zalriza.android.tr064.service.AuthService;
import de.zalriza.android.tr064.service.DectService;
import de.zalriza.android.tr064.service.HostsService;
import de.zalriza.android.tr064.service.WanCommonInterfaceConfigService;
import de.zalriza.android.tr064.service.WanIpConnectionService;
import de.zalriza.android.tr064.service.WanPppConnectionService;
import de.zalriza.android.tr064.service.WlanConfigurationService;
import de.zalriza.android.tr064.service.ServiceInfo;
import de.zalriza.android.tr064.service.DeviceConfigService;
import de.zalriza.android.tr064.service.DeviceInfoService;
import de.zalriza.android.tr064.service.FileLinksService;
import de.zalriza.android.tr064.service.HomeAutoService;
import de.zalriza.android.tr064.service.LanConfigSecurityService;
import de.zalriza.android.tr064.service.LanHostConfigService;
import de.zalriza.android.tr064.service.Layer3ForwardingService;
import de.zalriza.android.tr064.service.MyFritzService;
import de.zalriza.android.tr064.service.OnTelService;
import de.zalriza.android.tr064.service.RemoteAccessService;
import de.zalriza.android.tr064.service.ScpdActionHandler;
import de.zalriza.android.tr064.service.StorageService;
import de.zalriza.android.tr064.service.TamService;
import de.zalriza.android.tr064.service.TimeService;
import de.zalriza.android.tr064.service.UserInterfaceService;
import de.zalriza.android.tr064.service.VoipService;
import de.zalriza.android.tr064.exceptions.Tr064ClientException;
import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.ThrowableUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Tr064Boxinfo extends DeviceInfoBase {

    private static final Logger.LogCategory logCategory = Logger.LogCategory.InterfaceParsing;
    /**
     * Together with DEFAULT_TR064_PORT this gives the default description location that
     * parseWithRetry builds.
     */
    private static final String DEFAULT_TR064_DEVICEDESC_FILENAME = "/tr64desc.xml";
    private static final int DEFAULT_TR064_PORT = 49000;

    /**
     * Address of this device's own interface toward the box; it stays null until subnet matching
     * or LocalAddressInterceptor finds it.
     */
    private String localHostAddress = null;
    /**
     * Union of the capabilities of every service whose SCPD loaded successfully; starts empty.
     */
    private Tr064Capabilities capabilities = new Tr064Capabilities();

    // Data from WLAN SCPD
    private String wlanSignalRangeMin = "";
    private String wlanSignalRangeMax = "";
    /**
     * Stays 0 when no WLAN configuration SCPD was loaded.
     */
    private int wlanInterfacesCount = 0;

    /**
     * Non-null only during the constructor's loadDescription call.
     */
    private RequestConfig requestConfig = null;

    /**
     * Reads the base fields first and then these five in the same order that writeToParcel writes
     * them.
     */
    private Tr064Boxinfo(Parcel source) {
        super(source);
        this.localHostAddress = source.readString();
        this.capabilities = (Tr064Capabilities) source.readSerializable();
        this.wlanSignalRangeMin = source.readString();
        this.wlanSignalRangeMax = source.readString();
        this.wlanInterfacesCount = source.readInt();
    }

    private Tr064Boxinfo(boolean useTr064Prefix, URI uri, String username, String password,
                         CertificateProvider authentication, int timeout,
                         Tr064Capabilities initialCapabilities)
            throws Tr064Exception {
        super(uri);

        Logger.debug(logCategory, "new TR-064 info for " + (useTr064Prefix ? "(remote) " : "") + uri);

        // The settings must be in place before loadDescription, because prepareParseContext reads
        // them; the field is cleared once loading returns.
        requestConfig = new RequestConfig(useTr064Prefix, username, password, authentication, initialCapabilities);
        loadDescription("urn:dslforum-org:device:InternetGatewayDevice:1", timeout);
        requestConfig = null;

        Logger.debug(logCategory, uri.getHost() + " has " + capabilities);
    }

    /**
     * Erzeugt ein neues {@link Tr064Boxinfo} und lädt dessen Gerätebeschreibung direkt.
     * Es wird standardmäßig kein Proxyserver verwendet.
     *
     * @param uri                 {@link java.net.URI} zur Gerätebeschreibung.
     * @param timeout             Das Timeout.
     * @param initialCapabilities Anfängliche Device-Fähigkeiten
     * @return Ein {@link Tr064Boxinfo} mit den Geräteinformationen
     * @throws Tr064Exception           Wenn Fehler bei der Geräteabfrage auftreten.
     */
    public static Tr064Boxinfo create(URI uri, int timeout, Tr064Capabilities initialCapabilities)
            throws URISyntaxException, Tr064Exception {

        // Local load with no /tr064 prefix, no credentials and no certificate provider.
        return new Tr064Boxinfo(false, uri, null, null, null, timeout, initialCapabilities);
    }

    public static URI parseWithRetry(String host) {
        try {
            return new URI("http", null, host, Endpoints.port(DEFAULT_TR064_PORT), DEFAULT_TR064_DEVICEDESC_FILENAME, null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Erzeugt eine Kopie von {@link Tr064Boxinfo}
     *
     * @param source {@link Tr064Boxinfo} oder Unterklasse welches kopiert werden soll.
     */
    public Tr064Boxinfo(Tr064Boxinfo source) {
        super(source);
        this.localHostAddress = source.localHostAddress;
        // Capabilities get a fresh object filled via merge, so the copy can change without
        // touching the source; the other fields are immutable strings and an int.
        this.capabilities = new Tr064Capabilities().merge(source.capabilities);
        this.wlanSignalRangeMin = source.wlanSignalRangeMin;
        this.wlanSignalRangeMax = source.wlanSignalRangeMax;
        this.wlanInterfacesCount = source.wlanInterfacesCount;
    }

    /**
     * Gibt die {@link Tr064Capabilities} des Gerätes zurück.
     */
    public Tr064Capabilities ensureInitialized() {
        return this.capabilities;
    }

    @Override
    protected ParseContext prepareParseContext(ParseContext context, int timeout)
            throws IOException, ParserConfigurationException, SAXException {

        String proxyUrl;
        Properties props;

        // Clears http.proxyHost in the JVM-wide system properties, not just for this request, so
        // later connections in the process also see an empty proxy host.
        props = System.getProperties();
        proxyUrl = props.getProperty("http.proxyHost");

        if (!StringUtils.isEmpty(proxyUrl)) {
            Logger.debug(logCategory, "Not using proxy (" + proxyUrl + ").");
            props.setProperty("http.proxyHost", "");
        }

        // When a local interface shares the box's subnet, its address is recorded now and the
        // response interceptor is not added.
        InetAddress localInetAddr = SubnetMatcher.findLocalAddressInSameSubnet(uri.getHost());
        if (localInetAddr != null) {
            this.localHostAddress = localInetAddr.getHostAddress();
        }

        ConnectionTask task = new ConnectionTask();

        // The fingerprint check and credentials are set up only for https description URIs; plain
        // http gets a client without them.
        if (uri.getScheme().equalsIgnoreCase("https")) {
            String host = uri.getHost();

            task
                    .setHostAndFingerprint(host, requestConfig.authentication)
                    .setCredentials(host, 0, uri.getPort(), requestConfig.username, requestConfig.password);
        }

        // The interceptor is added only when subnet matching failed, so the address can be learned
        // from the real connection.
        if (this.localHostAddress == null) {
            task.addResponseInterceptor(new LocalAddressInterceptor());
        }

        // The built client is stored on requestConfig, and requestConfig, not the incoming
        // context, is what gets passed to the base class.
        this.requestConfig.httpClient = task.build();

        return super.prepareParseContext(requestConfig, timeout);
    }

    @Override
    protected void onDescriptionLoaded() throws Tr064ClientException {
        // Load more details of various services into this object
        WlanConfigurationService wlanScpd = new WlanConfigurationService();

        // WLAN details are read only if its SCPD actually loaded; otherwise the range strings stay
        // "" and the interface count stays 0.
        if (loadScpdIfPresent(wlanScpd)) {
            this.wlanSignalRangeMin = wlanScpd.getSignalStrengthMinimum();
            this.wlanSignalRangeMax = wlanScpd.getSignalStrengthMaximum();

            final ParseContext parseContext = getParseContext();

            List<ServiceInfo> wlanInterfacesList = parseContext.serviceTypes.findAllByServiceType(wlanScpd.getServiceType());

            // With several WLAN service entries, the service version of the last one is taken as
            // the interface count, e.g. three entries whose last has version 3 give 3. One entry
            // or none gives 1.
            if (wlanInterfacesList.size() > 1) {
                ServiceInfo wlanInterfaceInfo = wlanInterfacesList.get(wlanInterfacesList.size() - 1);
                this.wlanInterfacesCount = wlanInterfaceInfo.getServiceVersion();

            } else {
                this.wlanInterfacesCount = 1;
            }
        }

        // Each remaining service is tried in turn. A missing or unsupported one is skipped, and a
        // timeout skips only that service, while any other exception aborts the rest of the list.
        loadScpdIfPresent(new OnTelService());
        loadScpdIfPresent(new VoipService());
        loadScpdIfPresent(new TamService());
        loadScpdIfPresent(new DeviceInfoService());
        loadScpdIfPresent(new DeviceConfigService());
        loadScpdIfPresent(new WanPppConnectionService());
        loadScpdIfPresent(new MyFritzService());
        loadScpdIfPresent(new LanConfigSecurityService());
        loadScpdIfPresent(new WanCommonInterfaceConfigService());
        loadScpdIfPresent(new RemoteAccessService());
        loadScpdIfPresent(new WanIpConnectionService());
        loadScpdIfPresent(new UserInterfaceService());
        loadScpdIfPresent(new HostsService());
        loadScpdIfPresent(new AppSetupService());
        loadScpdIfPresent(new HomeAutoService());
        loadScpdIfPresent(new LanHostConfigService());
        loadScpdIfPresent(new DectService());
        loadScpdIfPresent(new StorageService());
        loadScpdIfPresent(new FileLinksService());
        loadScpdIfPresent(new Layer3ForwardingService());
        loadScpdIfPresent(new TimeService());
        loadScpdIfPresent(new AuthService());
    }

    @Override
    protected boolean loadScpdIfPresent(ScpdActionHandler handler)
            throws Tr064ClientException {

        try {
            // The cast expects the RequestConfig passed on in prepareParseContext; its
            // capabilities field holds the initial set given at creation, not the capabilities
            // collected so far.
            final RequestConfig parseContext = (RequestConfig) getParseContext();
            final String url = parseContext.serviceTypes.getScpdUrlByType(handler.getServiceType());

            // If there is no SCPD URL for this service type, or the handler rejects the initial
            // capabilities, the service is skipped without any request.
            if (StringUtils.isEmpty(url) ||
                    !handler.supportsCapabilities(parseContext.capabilities)) {
                return false;
            }

            final String prefix;

            // Remote access puts the SCPD paths under /tr064.
            if (parseContext.useTr064Prefix) {
                prefix = "/tr064";
            } else {
                prefix = "";
            }

            final String scpdUrl = prefix + url;
            final URI scpdUri = uri.resolve(scpdUrl);

            loadScpdWithRetry(handler, scpdUri);

            // Capabilities are merged only after the SCPD loaded, so a failed service adds none.
            capabilities.merge(handler.getCapabilities());
            return true;

        } catch (Exception e) {
            // Only rethrow Exception if not caused by a socket timeout.
            if (ThrowableUtils.findCause(e, SocketTimeoutException.class) == null) {
                throw e;
            }

            // A socket timeout anywhere in the cause chain is treated as if the service were
            // absent.
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, then these five in the order the Parcel constructor reads them;
        // capabilities go through Java serialization.
        super.writeToParcel(dest, flags);
        dest.writeString(this.localHostAddress);
        dest.writeSerializable(this.capabilities);
        dest.writeString(this.wlanSignalRangeMin);
        dest.writeString(this.wlanSignalRangeMax);
        dest.writeInt(this.wlanInterfacesCount);
    }

    @Override
    public String toString() {
        return "Tr064Boxinfo{" +
                "mUri=" + uri +
                ", mLocalHostsAddress='" + localHostAddress + '\'' +
                ", mTr064Capabilities=" + capabilities +
                ", mUdn='" + udn + '\'' +
                ", mManufacturer='" + manufacturer + '\'' +
                ", mModel='" + model + '\'' +
                ", mFriendlyName='" + friendlyName + '\'' +
                ", mWlanSignalRangeMin='" + wlanSignalRangeMin + '\'' +
                ", mWlanSignalRangeMax='" + wlanSignalRangeMax + '\'' +
                ", mWlanInterfacesCount=" + wlanInterfacesCount +
                '}';
    }

    // Records the local address of the connection while it is still unknown.
    private class LocalAddressInterceptor implements cz.msebera.android.httpclient.HttpResponseInterceptor {
        @Override
        public void process(cz.msebera.android.httpclient.HttpResponse request, cz.msebera.android.httpclient.protocol.HttpContext context) throws HttpException, IOException {
            // Runs on every response but acts only while the address is unknown, so the first
            // response with a managed connection that reports an address fixes it for good. The
            // type checks skip contexts and connections of other kinds.
            if (Tr064Boxinfo.this.localHostAddress == null &&
                    context != null &&
                    cz.msebera.android.httpclient.client.protocol.HttpClientContext.class.isAssignableFrom(context.getClass())) {

                HttpConnection conn = ((cz.msebera.android.httpclient.client.protocol.HttpClientContext) context).getConnection();
                if (conn != null && cz.msebera.android.httpclient.conn.ManagedHttpClientConnection.class.isAssignableFrom(conn.getClass())) {
                    cz.msebera.android.httpclient.conn.ManagedHttpClientConnection httpConn = (cz.msebera.android.httpclient.conn.ManagedHttpClientConnection) conn;
                    InetAddress inetAddress = httpConn.getLocalAddress();
                    if (inetAddress != null) {
                        Tr064Boxinfo.this.localHostAddress = inetAddress.getHostAddress();
                    }
                }
            }
        }
    }

    /**
     * Per-load settings carried as the parse context. Its capabilities are the initial ones, used
     * to decide which services to query, and are separate from the outer field that collects what
     * was found.
     */
    private class RequestConfig extends ParseContext {
        private boolean useTr064Prefix;
        private String username;
        private String password;
        private CertificateProvider authentication;
        private Tr064Capabilities capabilities = null;

        private RequestConfig(boolean useTr064Prefix, String username, String password, CertificateProvider authentication, Tr064Capabilities capabilities) {
            this.useTr064Prefix = useTr064Prefix;
            this.username = username;
            this.password = password;
            this.authentication = authentication;
            this.capabilities = capabilities;
        }
    }

    public static final Parcelable.Creator<Tr064Boxinfo> CREATOR = new Creator<Tr064Boxinfo>() {
        @Override
        public Tr064Boxinfo createFromParcel(Parcel source) {
            return new Tr064Boxinfo(source);
        }

        @Override
        public Tr064Boxinfo[] newArray(int size) {
            return new Tr064Boxinfo[size];
        }
    };
}
