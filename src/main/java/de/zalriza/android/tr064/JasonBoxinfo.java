/*
 * Holds the box identity and firmware details read from an XML BoxInfo document, fetched over
 * plain HTTP with Retrofit and a Simple XML converter. fetchFromUri reduces a URI to its host and
 * hands it to fetchFromHost, which builds the base URL, makes at most two attempts and returns
 * null on failure rather than throwing. The parsed fields can be turned into a SoftwareVersion or
 * a colon-separated serial. The object moves between Android components as a Parcelable, so its
 * write and read order must stay in step.
 */
package de.zalriza.android.tr064;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.tls.HttpClientFactory;
import de.zalriza.android.tr064.tls.ResponseParser;
import de.zalriza.android.tr064.updatecheck.api.BoxInfoApi;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.ThrowableUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Every element below is mapped with required = false, so a tag missing from the response leaves
 * its field null instead of failing the parse.
 */
@Root(name = "BoxInfo")
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
public class JasonBoxinfo implements Parcelable, Cloneable {

    private static final Logger.LogCategory logCategory = Logger.LogCategory.InterfaceParsing;

    @Element(required = false, name = "Name")
    private String name;
    @Element(required = false, name = "HW")
    private String hw;
    @Element(required = false, name = "Version")
    private String version;
    @Element(required = false, name = "Revision")
    private String revision;
    @Element(required = false, name = "Serial")
    private String serial;
    @Element(required = false, name = "OEM")
    private String oem;
    @Element(required = false, name = "Lang")
    private String lang;
    @Element(required = false, name = "Country")
    private String country;
    @Element(required = false, name = "Annex")
    private String annex;
    @Element(required = false, name = "Lab")
    private String lab;
    /**
     * Inline list: repeated Flag elements directly under BoxInfo are collected in document order,
     * with no wrapping element.
     */
    @ElementList(inline = true, required = false, name = "Flag", entry = "Flag")
    private List<String> flag;
    /**
     * Boxed Integer so an absent UpdateConfig stays null; writeValue and readValue in the Parcel
     * code keep that null across parceling.
     */
    @Element(required = false, name = "UpdateConfig")
    private Integer updateConfig;

    public JasonBoxinfo() {
    }

    public String getName() {
        return name;
    }

    public String getHw() {
        return hw;
    }

    public String getVersion() {
        return version;
    }

    public String getRevision() {
        return revision;
    }

    /**
     * Builds a new SoftwareVersion on every call; its constructor throws IllegalArgumentException
     * when version is null, empty or not in N.N or N.N.N form, so callers must expect that when
     * the box sent no usable Version.
     */
    public SoftwareVersion getFirmwareVersion() {
        return new SoftwareVersion(version, revision);
    }

    public String getLab() {
        return lab;
    }

    /**
     * Splits the raw serial into pairs joined by colons, e.g. "A1B2C3" becomes "A1:B2:C3"; an odd
     * length leaves one trailing character, so "ABC" gives "AB:C". A null serial yields "", and an
     * empty one also yields "" because the loop never runs.
     */
    public String getFormattedSerial() {

        StringBuilder serialBuilder = new StringBuilder();
        final String serial;

        if (this.serial == null) {

            serial = "";

        } else {

            for (int i = 0; i < this.serial.length(); i = i + 2) {

                // The colon goes before every pair except the first, so there is no leading
                // separator.
                if (i != 0) {
                    serialBuilder.append(":");
                }

                // Math.min caps the end index so the last chunk of an odd-length serial stays
                // inside the string.
                serialBuilder.append(this.serial.substring(i, Math.min(i + 2, this.serial.length())));
            }
            serial = serialBuilder.toString();
        }

        return serial;
    }

    /**
     * Lädt {@link JasonBoxinfo} von einem {@link Uri}. Der host-Part der übergebenen URI wird als
     * Device-Adresse verwendet. Bei einem Verbindungsfehler oder Timeout wird das Laden ein zweites
     * Mal versucht.
     *
     * @param uri     der Uri, die verwendet werden soll.
     * @param timeout Das Timeout
     * @return Eine {@link JasonBoxinfo} oder {@code null}, wenn ein Fehler aufgetreten ist.
     * @throws IllegalArgumentException wenn {@code uri} {@code null} ist.
     */
    public static JasonBoxinfo fetchFromUri(Uri uri, int timeout) {
        if (uri == null) {
            throw new IllegalArgumentException("Argument uri must not be null");
        }

        return fetchFromHost(uri.getHost(), timeout);
    }

    /**
     * Lädt {@link JasonBoxinfo} von einem bestimmten Host mit HTTP als Protokoll. Bei einem
     * Verbindungsfehler oder Timeout wird das Laden ein zweites Mal versucht.
     *
     * @param host    Die Host-Adresse, die verwendet werden soll.
     * @param timeout Das Timeout
     * @return Eine {@link JasonBoxinfo} oder {@code null}, wenn ein Fehler aufgetreten ist.
     * @throws IllegalArgumentException wenn {@code host} {@code null} oder leer ist.
     */
    public static JasonBoxinfo fetchFromHost(String host, int timeout) {
        // A URI without a host gives a null host from getHost, which also ends up in this check.
        if (StringUtils.isEmpty(host)) {
            throw new IllegalArgumentException("Argument host must not be empty or null");
        }

        // HTTP's port 80 unless a setting points it elsewhere
        final int port = Endpoints.port(80);
        Uri.Builder builder = (new Uri.Builder())
                .scheme("http");
        Uri uri = (port == 80 ? builder.authority(host) : builder.encodedAuthority(host + ":" + port))
                .build();

        // The client carries the timeout and is built once, so both attempts share it.
        final OkHttpClient httpClient = HttpClientFactory.createClient(timeout);
        final BoxInfoApi boxInfoApi = new Retrofit.Builder()
                .baseUrl(uri.toString())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .client(httpClient)
                .build()
                .create(BoxInfoApi.class);

        final int maxRetries = 2;

        // At most two attempts. A failure on the first attempt is retried only when a
        // ConnectException or SocketTimeoutException appears somewhere in its cause chain. Any
        // other IOException, or any failure on the second attempt, ends with null. Only
        // IOException is caught, so unchecked exceptions propagate to the caller.
        for (int tries = 1; tries <= maxRetries; tries++) {

            try {
                // Success on either attempt returns at once with whatever the parser produced.
                JasonBoxinfo parsedBoxinfo = ResponseParser.parse(boxInfoApi.getBoxInfo());
                return parsedBoxinfo;

            } catch (IOException e) {

                boolean shouldRetry = tries < maxRetries
                        && (ThrowableUtils.findCause(e, ConnectException.class) != null ||
                        ThrowableUtils.findCause(e, SocketTimeoutException.class) != null);

                if (shouldRetry) {
                    Logger.debug(logCategory, "Retry after failing to parse JasonBoxinfo: " + e.getMessage());
                    continue;
                }

                Logger.debug(logCategory, "Failed to parse JasonBoxinfo: " + e.getMessage());
                return null;
            }
        }

        // Needed by the compiler: the loop itself returns on every path, since the last attempt
        // can no longer retry.
        return null;
    }

    /**
     * Shallow copy through Object.clone: the String fields are immutable, but the flag list is
     * shared between the original and the copy.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            // Can't actually happen because we implement Cloneable
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "JasonBoxinfo{" +
                "name='" + name + '\'' +
                ", hw='" + hw + '\'' +
                ", version='" + version + '\'' +
                ", revision='" + revision + '\'' +
                ", serial='" + serial + '\'' +
                ", oem='" + oem + '\'' +
                ", lang='" + lang + '\'' +
                ", country='" + country + '\'' +
                ", annex='" + annex + '\'' +
                ", lab='" + lab + '\'' +
                ", flag=" + flag +
                ", updateConfig=" + updateConfig +
                '}';
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<JasonBoxinfo> CREATOR = new Creator<JasonBoxinfo>() {
        @Override
        public JasonBoxinfo createFromParcel(Parcel source) {
            return new JasonBoxinfo(source);
        }

        @Override
        public JasonBoxinfo[] newArray(int size) {
            return new JasonBoxinfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel layout; any added field must be written here and read in the
     * Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(hw);
        dest.writeString(version);
        dest.writeString(revision);
        dest.writeString(serial);
        dest.writeString(oem);
        dest.writeString(lang);
        dest.writeString(country);
        dest.writeString(annex);
        dest.writeString(lab);
        dest.writeStringList(flag);
        dest.writeValue(updateConfig);
    }

    protected JasonBoxinfo(Parcel in) {
        this.name = in.readString();
        this.hw = in.readString();
        this.version = in.readString();
        this.revision = in.readString();
        this.serial = in.readString();
        this.oem = in.readString();
        this.lang = in.readString();
        this.country = in.readString();
        this.annex = in.readString();
        this.lab = in.readString();
        this.flag = in.createStringArrayList();
        this.updateConfig = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
