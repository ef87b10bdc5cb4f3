/*
 * Wraps one UPnP discovery reply. The text of a received datagram is split into case-insensitive
 * header fields, and the LOCATION, SERVER and ST values are read straight from them. The
 * description XML at LOCATION is fetched over HTTP only when a tag such as friendlyName, modelName
 * or UDN is first asked for. The parsed document is kept in doc for later calls. A failed fetch
 * leaves doc null, so the next tag request tries the network again.
 */
package de.zalriza.android.wlanapp.models;

import com.crashlytics.android.Crashlytics;

import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpnpDevice {
  private static final String URN_FIELD = "ST";
  private static final String SERVER_FIELD = "SERVER";
  private static final String LOCATION_FIELD = "LOCATION";

  private static final String FRIENDLY_NAME_TAG = "friendlyName";
  private static final String MODEL_NAME_TAG = "modelName";
  private static final String UDN_TAG = "UDN";

  private final Map<String, String> metaData;
  private Document doc;

  /**
   * Decodes only the received bytes, from the packet's offset for its length, with the platform
   * default charset; the rest of the buffer is ignored.
   */
  public UpnpDevice(DatagramPacket packet) {
    this(new String(packet.getData(), packet.getOffset(), packet.getLength()));
  }

  private UpnpDevice(String metaData) {
    this.metaData = initMetaData(metaData);
    doc = null;
  }

  /* package */ UpnpDevice(String metaData, Document doc) {
    this.metaData = initMetaData(metaData);
    this.doc = doc;
  }


  /**
   * Each line is split at its first colon into a name and a trimmed value, and lines without a
   * colon, such as a status line, are skipped. Example: "ST: upnp:rootdevice" gives key "ST" and
   * value "upnp:rootdevice", with the later colon kept in the value. The map ignores case, so
   * "Location" and "LOCATION" are one key, and a repeated header keeps its last value.
   */
  private Map<String,String> initMetaData(String metaData) {
    BufferedReader reader = new BufferedReader(new StringReader(metaData));
    Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        int separator = line.indexOf(':');
        if ( separator >= 0 && separator < line.length() ) {
          String fieldName = line.substring(0, separator);
          String fieldValue = line.substring(separator+1).trim();
          map.put(fieldName, fieldValue);
        }
      }
    } catch (IOException e) {
      //cannot happen if the data is a StringReader
      throw new IllegalArgumentException("Failed to parse"+metaData, e);
    }
    return map;
  }

  private String getField(String fieldName) {
    return metaData.get(fieldName);
  }

  public String getLocationUrl() {
    return getField(LOCATION_FIELD);
  }

  public String getServer() {
    return getField(SERVER_FIELD);
  }

  public String getUrn() {
    return getField(URN_FIELD);
  }

  /**
   * Returns null when there is no LOCATION field or it is not a parseable URL.
   */
  public String getHost() {
    String host = null;
    String urlStr = getLocationUrl();
    if (urlStr != null) {
      try {
        URL url = new URL(urlStr);
        host = url.getHost();
      } catch (MalformedURLException ignored) { }
    }
    return host;
  }

  public String getFriendlyName() {
    return getTag(FRIENDLY_NAME_TAG);
  }

  public String getModelName() {
    return getTag(MODEL_NAME_TAG);
  }

  public String getUuid() {
    return getTag(UDN_TAG);
  }

  /**
   * Returns an empty string, not null, when there is no UDN or it doesn't end in a group of 12 hex
   * digits. Example: "uuid:1-2-3-4-001122334455" matches, group 1 is "001122334455", and its pairs
   * are joined as "00:11:22:33:44:55".
   */
  public String getMacA() {
    String uuid = getUuid();
    String result = "";

    String regExPattern = "uuid:[0-9a-fA-F]*-[0-9a-fA-F]*-[0-9a-fA-F]*-[0-9a-fA-F]*-([0-9a-fA-F]{12}$)";
    Pattern uuidPattern = Pattern.compile(regExPattern);

    if(!StringUtils.isEmpty(uuid)) {
      Matcher uuidMather = uuidPattern.matcher(uuid);
      if(uuidMather.matches()) {
        String rawMac = uuidMather.group(1);
        StringBuilder macBuilder = new StringBuilder();
        for (int i = 0; i < rawMac.length(); i += 2) {
          if(i != 0) {
            macBuilder.append(":");
          }
          macBuilder.append(rawMac.substring(i, i + 2));
        }
        result = macBuilder.toString();
      }
    }

    return result;
  }

  /**
   * Looks only inside the first device element. getElementsByTagName searches all its descendants
   * in document order, so the text of the first matching element anywhere below it is returned.
   * Yields null when no document could be loaded, there is no device element, or the tag is
   * absent.
   */
  private String getTag(String tagName) {
    String result = null;
    Document doc = getXmlDescription();
    if(doc == null) {
      result = null;
    } else {
      NodeList deviceList = doc.getDocumentElement().getElementsByTagName("device");
      if(deviceList.getLength() == 0) {
        result = null;
      } else {
        Element deviceNode = (Element) deviceList.item(0);
        NodeList tagsList =  deviceNode.getElementsByTagName(tagName);
        if(tagsList.getLength() == 0) {
          result = null;
        } else {
          Node firstTag = tagsList.item(0);
          result = firstTag.getTextContent();
        }
      }
    }
    return result;
  }

  private Document getXmlDescription() {
    if (doc == null) {
      doc = readXmlDocument();
    }
    return doc;
  }

  /**
   * Returns null when LOCATION is empty or on any caught failure. I/O and malformed-URL errors are
   * dropped silently, XML and parser setup errors are logged, and an IllegalArgumentException is
   * reported to Crashlytics with the URL. Before the body is parsed, the parser is set to refuse
   * external entities and external DTDs.
   */
  private Document readXmlDocument() {
    String urlStr = getLocationUrl();
    if(StringUtils.isEmpty(urlStr)) {
      return null;
    } else {
      Document d = null;
      HttpURLConnection connection = null;
      InputStream inputStream = null;
      try {
        URL url = new URL(urlStr);
        connection = (HttpURLConnection) url.openConnection();
        inputStream = connection.getInputStream();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        setFeatureIfSupported(dbf, XMLConstants.FEATURE_SECURE_PROCESSING, true);
        setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-general-entities", false);
        setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeatureIfSupported(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        d = db.parse(inputStream);
      } catch (IOException e) {
        // IO-error while accessing device resource
      } catch (SAXException e) {
        Logger.logError("", e.getMessage());
        // device description is not valid XML !
      } catch (ParserConfigurationException e) {
        Logger.logError("", e.getMessage());
      } catch (IllegalArgumentException e) {
        Crashlytics.logException(new Throwable(urlStr));
        Logger.logDebug("", urlStr + " " + e.getMessage(), e);
      } finally {
        // Stream and connection are released on every path, including when parsing failed.
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException ignored) {}
        }
        if (connection != null) {
          connection.disconnect();
        }
      }
      return d;
    }
  }

  /**
   * A feature the platform's parser rejects is skipped, so the other settings still apply and the
   * builder can still be created.
   */
  private static void setFeatureIfSupported(DocumentBuilderFactory dbf, String feature, boolean value) {
    try {
      dbf.setFeature(feature, value);
    } catch (ParserConfigurationException ignored) {
      // the platform parser does not support this feature
    }
  }

  @Override
  public String toString() {
    return "UpnpDevice{" +
        "metaData=" + metaData +
        ", doc=" + doc +
        '}';
  }
}
