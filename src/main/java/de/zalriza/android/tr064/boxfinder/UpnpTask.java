/*
 * Downloads the UPnP device description from a device's location and parses it to learn the
 * device's UDN, then reports the outcome to the listener. Each run builds its own HTTP client
 * through ConnectionTask. A namespace-aware SAX parser streams the XML into a
 * DeviceDescriptionHandler created with the device URN. The finally block closes the input source
 * and the client whether parsing succeeded or failed.
 */
package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.discovery.UpnpDevice;
import de.zalriza.android.tr064.service.DeviceDescriptionHandler;
import de.zalriza.android.tr064.service.HttpXmlInputSource;
import de.zalriza.android.tr064.tls.ConnectionTask;
import de.zalriza.android.tr064.tls.HttpClient;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class UpnpTask extends DeviceTask {

	private static final LogCategory logCategory = LogCategory.BoxFinder;
	
	private UpnpDevice upnpDevice;
	
	public UpnpTask(final Settings settings, final UpnpDevice upnpDevice, DeviceTask.Listener listener) {
		super(settings, listener);
		
		if (null == upnpDevice) {
			throw new IllegalArgumentException("Argument device must not be null");
		}
		this.upnpDevice = upnpDevice;
	}
	
	@Override
	public void run() {
		// Declared outside the try so that finally can close whatever was created before a
		// failure.
		ConnectionTask connectionTask = null;
		HttpClient client = null;
		HttpXmlInputSource httpXml = null;
		
		try {
			connectionTask = new ConnectionTask();
			client = connectionTask.build();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespace awareness on, the handler receives namespace URIs with each element.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			final DeviceDescriptionHandler contentHandler = new DeviceDescriptionHandler(this.upnpDevice.getUrn());
			reader.setContentHandler(contentHandler);
			httpXml =
			new HttpXmlInputSource(client, this.upnpDevice.getLocation().toURI(), super.settings.getTimeout());
			reader.parse(httpXml);
			// Here the UDN is overwritten unconditionally, unlike the other tasks, which only fill
			// in an empty one.
			this.upnpDevice.updateUdn(contentHandler.getUdn());
			notifyListener(true);
			return;
		} catch (Exception e) {
			Logger.warn(logCategory,
					"staging UPnP device: no description with " + upnpDevice.getLocation().toString(),
					e);
			notifyListener(false);
		} finally {
			// The input source is closed before the client it was built on.
			if (null != httpXml) {
				httpXml.close();
			}
			if (null != client) {
				client.close();
			}
		}
	}

}
