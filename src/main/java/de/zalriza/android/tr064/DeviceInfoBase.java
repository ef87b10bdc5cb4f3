package de.zalriza.android.tr064;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.exceptions.Tr064ClientException;
import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.service.HttpXmlInputSource;
import de.zalriza.android.tr064.service.ScpdActionHandler;
import de.zalriza.android.tr064.service.ServiceDescriptionHandler;
import de.zalriza.android.tr064.service.ServiceList;
import de.zalriza.android.tr064.tls.ConnectionTask;
import de.zalriza.android.tr064.tls.HttpClient;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.ThrowableUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Base implementation of the device info parser.
 *
 */
public abstract class DeviceInfoBase implements Parcelable {
    protected URI uri = null;
    protected String udn = "";
    protected String manufacturer = "";
    protected String model = "";
    protected String friendlyName = "";

    /** used while parsing the device info */
    private ParseContext parseContext = null;
    /** last error encountered while loading or parsing if any */
    protected Exception lastError = null;

    /**
     * Holds resources for a single loadDescription call. SCPD files can only be loaded while it is
     * open, which means from onDescriptionLoaded.
     */
    protected class ParseContext {
        protected HttpClient httpClient = null;
        protected int timeout = 0;
        protected SAXParser saxParser = null;
        protected ServiceList serviceTypes = null;
    }

    /**
     * Creates a new device info object for the given URI.
     * @param uri URI of the device.
     */
    protected DeviceInfoBase(final URI uri) {
        this.uri = uri;
    }

    /**
     * Creates a new device info object as a copy of another one, doesn't load the device info.
     */
    protected DeviceInfoBase(final DeviceInfoBase from) {
        // Copies only the descriptive fields. lastError and any parse context are not carried
        // over.
        uri = from.uri;
        udn = from.udn;
        manufacturer = from.manufacturer;
        model = from.model;
        friendlyName = from.friendlyName;
    }

    /**
     * Reconstructs the object from a parcel, used by the CREATOR.
     * @param in The parcel to read from
     */
    protected DeviceInfoBase(Parcel in) {
        // The read order must match writeToParcel exactly. Subclasses read their own fields after
        // these.
        uri = (URI) in.readSerializable();
        udn = in.readString();
        manufacturer = in.readString();
        model = in.readString();
        friendlyName = in.readString();
    }

    /**
     * Returns the URI associated with the device info.
     * @return The URI.
     */
    public URI getUri() {
        return uri;
    }

    /**
     * Returns the UDN of the device.
     * @return The UDN.
     */
    public String getUdn() {
        return udn;
    }

    /**
     * Returns the model name of the device.
     * @return The model name.
     */
    public String getModel() {
        return model;
    }

    /**
     * Returns the friendly name of the device.
     * @return The friendly name.
     */
    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Returns the current parse context.
     *
     * @return The parse context.
     */
    protected ParseContext getParseContext() {
        return parseContext;
    }

    /**
     * Loads and parses the interface description of a UPnP device.
     *
     * @param urn The URN of the interface.
     * @param defaultTimeout The default timeout.
     */
    protected void loadDescription(final String urn, final int defaultTimeout) {
        try {
            // onDescriptionLoaded runs while the context is still open, so subclasses fetch SCPD
            // files over the same HTTP client.
            parseContext = prepareParseContext(null, defaultTimeout);
            parseWithRetry(urn);
            onDescriptionLoaded();
        } catch (FactoryConfigurationError | ParserConfigurationException e) {
            throw new Tr064Exception("Unhandled configuration Exception", e);
        } catch (SAXException | IOException e) {
            throw new Tr064ClientException("Invalid Interface Description Data", e);
        } finally {
            // Runs on success and on failure. It closes the HTTP client, so any later SCPD load
            // fails ensureInitialized.
            if (parseContext != null) {
                releaseParseContext(parseContext);
            }
            parseContext = null;
        }
    }

    /**
     * Prepares the parse context.
     *
     * Ensures that required instances are available and updates the timeout value.
     *
     * @param context A previously used context or null.
     * @param defaultTimeout The default timeout.
     * @return The new parse context.
     */
    protected ParseContext prepareParseContext(final ParseContext context, final int defaultTimeout) throws IOException, ParserConfigurationException, SAXException {
        // Only missing instances are created, but the timeout is always replaced by
        // defaultTimeout.
        ParseContext result = context;

        if (result == null) {
            result = new ParseContext();
        }

        if (result.saxParser == null) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Handlers receive namespace URIs and local names.
            factory.setNamespaceAware(true);
            result.saxParser = factory.newSAXParser();
        }

        if (result.httpClient == null) {
            ConnectionTask connectionTask = new ConnectionTask();
            result.httpClient = connectionTask.build();
        }

        result.timeout = defaultTimeout;

        return result;
    }

    /**
     * Releases a parse context after use.
     *
     * Ensures that required references are released correctly.
     *
     * @param context The context to release.
     */
    private void releaseParseContext(final ParseContext context) {
        // Only the HTTP client is closed. The SAX parser stays in the context object.
        if (context.httpClient != null) {
            context.httpClient.close();
            context.httpClient = null;
        }
    }

    /**
     * Rejects SCPD or description loads made outside loadDescription.
     */
    private void ensureInitialized() {
        if (parseContext == null || parseContext.httpClient == null) {
            throw new IllegalStateException("HTTTP client and/or parse context not inizialized");
        }
    }

    /**
     * Parses the interface description of the current device, retrying once on a socket timeout.
     *
     * @param urn The URN of the interface.
     */
    private void parseWithRetry(final String urn) throws IOException, SAXException {
        ensureInitialized();

        // i counts attempts. There is one retry, and only when a SocketTimeoutException appears in
        // the cause chain. Any other error is rethrown at once.
        for (int i = 1; ; ++i) {
            try {
                parseInterfaceXml(urn);
                break;
            } catch (Exception e) {
                final SocketTimeoutException timeoutException = ThrowableUtils.findCause(e, SocketTimeoutException.class);
                if (timeoutException == null || i >= 2) {
                    // lastError holds only the final failure. A timeout that the retry recovered
                    // from is not recorded.
                    lastError = e;
                    Logger.error(Logger.LogCategory.InterfaceParsing, "Failed to parse " + uri.toString());
                    throw e;
                } else {
                    Logger.warn(Logger.LogCategory.InterfaceParsing, "Retry after failing to parse " + uri.toString());
                }
            }
        }
    }

    /**
     * Parses the interface description of the current device.
     *
     * Uses an XML parser to load and analyse the description. Updates device
     * infos including a list of supported services. Saves the result internally
     * for later analysis.
     *
     * @param urn The URN of the interface.
     */
    private void parseInterfaceXml(final String urn) throws IOException, SAXException {
        XMLReader xmlReader = parseContext.saxParser.getXMLReader();
        // A new handler on each attempt means a failed attempt leaves no partial results behind.
        ServiceDescriptionHandler serviceDescHandler = new ServiceDescriptionHandler(urn);
        xmlReader.setContentHandler(serviceDescHandler);

        HttpXmlInputSource source = null;
        try {
            source = new HttpXmlInputSource(parseContext.httpClient, uri, parseContext.timeout);
            xmlReader.parse(source);
        } finally {
            if (source != null) {
                source.close();
            }
        }

        // Fields are set only after a complete parse, so a failed attempt keeps the previous
        // values.
        udn = serviceDescHandler.getUdn();
        manufacturer = serviceDescHandler.getManufacturer();
        model = serviceDescHandler.getModelName();
        friendlyName = serviceDescHandler.getFriendlyName();
        parseContext.serviceTypes = serviceDescHandler.getServices();
    }

    /**
     * Callback called when the basic description has been loaded successfully.
     */
    protected abstract void onDescriptionLoaded();

    /**
     * Loads additional device information from the device's SCPD file.
     *
     * @param actionHandler Handler that processes the information.
     * @return true if a SCPD file was loaded.
     */
    protected boolean loadScpdIfPresent(final ScpdActionHandler actionHandler) {
        boolean result = false;

        ensureInitialized();

        // serviceTypes is set only by a successful parseInterfaceXml.
        final String scpdUrl = parseContext.serviceTypes.getScpdUrlByType(actionHandler.getServiceType());
        if (!StringUtils.isEmpty(scpdUrl)) {
            // A relative SCPD path is resolved against the device description URI.
            final URI url = uri.resolve(scpdUrl);
            loadScpdWithRetry(actionHandler, url);
            result = true;
        }

        return result;
    }

    /**
     * Loads an SCPD XML file, retrying once on a socket timeout.
     *
     * @param actionHandler Handler that processes the information.
     * @param url URL of the SCPD file.
     */
    protected void loadScpdWithRetry(final ScpdActionHandler actionHandler, final URI url) {
        ensureInitialized();

        for (int i = 1; ; ++i) {
            try {
                parseScpdXml(actionHandler, url);
                break;
            } catch (Exception e) {
                final SocketTimeoutException socketTimeoutException = ThrowableUtils.findCause(e, SocketTimeoutException.class);
                // Unlike the description retry, the final failure is wrapped in
                // Tr064ClientException. This includes a timeout on the second attempt.
                if (socketTimeoutException == null || i >= 2) {
                    lastError = e;
                    throw new Tr064ClientException("Failed to parse SCPD: " + url.toString(), e);
                } else {
                    Logger.warn(Logger.LogCategory.InterfaceParsing, "Retry after failing to parse SCPD: " + url.toString());
                }
            }
        }
    }

    /**
     * Parses additional information loaded from the device's SCPD.
     *
     * @param actionHandler Handler that collects the information.
     * @param url URL pointing to the SCPD.
     */
    private void parseScpdXml(final ScpdActionHandler actionHandler, final URI url) throws SAXException, IOException {
        HttpXmlInputSource source = null;
        try {
            // The parser hands out the same reader for every parse, so the content handler is set
            // again each time.
            final XMLReader xmlReader = parseContext.saxParser.getXMLReader();
            xmlReader.setContentHandler(actionHandler);
            source = new HttpXmlInputSource(parseContext.httpClient, url, parseContext.timeout);
            xmlReader.parse(source);
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeSerializable(uri);
        dest.writeString(udn);
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeString(friendlyName);
    }
}
