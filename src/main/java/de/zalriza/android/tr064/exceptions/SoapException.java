/*
 * Turns a SOAP fault in an HTTP response body into a SoapException carrying the UPnP error code
 * and description, and offers static checks on exceptions for such a code. parse2 parses the body
 * with a namespace-aware DOM parser and hands each SOAP Fault element, in turn, to parseFault.
 * parseFault fills a shared SoapFault holder from a UPnPError detail element in either of two
 * control namespaces. parse2 returns null instead of throwing when no code is found or parsing
 * fails.
 */
package de.zalriza.android.tr064.exceptions;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.XmlNodes;

public class SoapException extends Tr064Exception {

	private static final long serialVersionUID = -5776510833030353384L;

	private static final LogCategory SOAP_LOG_CATEGORY = LogCategory.Soap;

	/**
	 * Holds whatever code the constructor received, which may be null.
	 */
	private final String mSoapErrorCode;

	public String getSoapErrorCode() {
		return mSoapErrorCode;
	}

	public static boolean isSoapException(Throwable e) {
		return (e instanceof SoapException);
	}

	/**
	 * A null or empty expected code never matches. Example: hasSoapErrorCode(e, "401") is true
	 * only if e is a SoapException whose code equals "401".
	 */
	public static boolean hasSoapErrorCode(Throwable e, String soapErrorCode) {
		return (!StringUtils.isEmpty(soapErrorCode)) && isSoapException(e)
				&& soapErrorCode.equals(((SoapException) e).mSoapErrorCode);
	}

	public SoapException(String errorCode, String detailMessage) {
		super(detailMessage);
		this.mSoapErrorCode = errorCode;
	}

	// Hilfsklasse zum Behalten von ErrorCode und ErrorMessage
	private static class SoapFault {
		/**
		 * Both fields stay null until parseFault finds them; a description is only kept when a
		 * code was found with it.
		 */
		String errorCode = null;
		String errorDescription = null;
	}

	// <Envelope xmlns="http://schemas.xmlsoap.org/soap/envelope/">
	// <Body>
	// <Fault>
	// <faultcode>s:Client</faultcode>
	// <faultstring>UPnPError</faultstring>
	// <detail>
	// <UPnPError xmlns="urn:schemas-upnp-org:control-1-0">
	// <errorCode>401</errorCode>
	// <errorDescription>Invalid Action</errorDescription>
	// </UPnPError>
	// </detail>
	// </Fault>
	// </Body>
	// </Envelope>
	//
	// Dabei verwenden verschiedene Hersteller unterschiedliche
	// XML-Namespaces (urn:dslforum-org:control-1-0 bzw.
	// urn:schemas-upnp-org:control-1-0); beide werden akzeptiert.
	/**
	 * Generiert aus einer HTTP-Antwort eine SoapException <br>
	 * 
	 * @return die Exception, wenn eine code gefunden wurde, ansonsten null
	 */
	public static SoapException parse2(HttpEntity httpResponse) {
		InputStream in = null;
		final SoapFault fault = new SoapFault();
		try {
			// Only Fault elements in the SOAP 1.1 envelope namespace are examined.
			String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			in = httpResponse.getContent();
			Document doc = dbf.newDocumentBuilder().parse(in);
			NodeList faults = doc.getElementsByTagNameNS(SOAP_NS, "Fault");
			// The loop stops at the first Fault that yields a code, so later faults cannot
			// overwrite it.
			for (int i = 0; (StringUtils.isEmpty(fault.errorCode))
					&& (i < faults.getLength()); i++) {
				Node item = faults.item(i);
				parseFault(item, fault);
			}
		} catch (Exception e) {
			Logger.debug(SOAP_LOG_CATEGORY,
					"No SOAP error code in HttpEntity", e);
			// Any failure, such as an unreadable stream or malformed XML, returns null; finally
			// still closes the stream.
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					// Ignore
				}
			}
		}

		// Example: code "401" with no description gives the message "UPnPError: 401".
		if (!StringUtils.isEmpty(fault.errorCode)) {
			if (StringUtils.isEmpty(fault.errorDescription)) {
				fault.errorDescription = "UPnPError: " + fault.errorCode;
			}
			return new SoapException(fault.errorCode, fault.errorDescription);
		}

		Logger.debug(SOAP_LOG_CATEGORY, "No SOAP error code in HttpEntity");
		return null;
	}

	/**
	 * The details are read only when the fault has a faultstring of exactly "UPnPError" and also a
	 * detail child. Otherwise the holder is left unchanged.
	 */
	private static void parseFault(final Node item, final SoapFault fault) {
		if (null == item) {
			return;
		}
		final NodeList children = item.getChildNodes();
		boolean isUPnPError = false;
		Node detailsNode = null;
		// The scan ends as soon as both the UPnPError marker and the detail node have been seen.
		for (int i = 0; ((!isUPnPError) || (null == detailsNode))
				&& (i < children.getLength()); i++) {
			Node child = children.item(i);
			if (XmlNodes.matchesElement(child, null, "faultstring")) {
				if ("UPnPError".equals(XmlNodes.getNodeText(child))) {
					isUPnPError = true;
				}
			} else if (XmlNodes.matchesElement(child, null, "detail")) {
				detailsNode = child;
			}
		}

		if ((isUPnPError) && (null != detailsNode)) {
			final NodeList details = detailsNode.getChildNodes();
			for (int i = 0; (i < details.getLength()); i++) {
				Node child = details.item(i);
				if ((XmlNodes.matchesElement(child,
						"urn:dslforum-org:control-1-0", "upnperror"))
						|| (XmlNodes.matchesElement(child,
								"urn:schemas-upnp-org:control-1-0", "upnperror"))) {
					NodeList upnpError = child.getChildNodes();
					// Within one UPnPError element, a later errorCode or errorDescription child
					// overwrites an earlier one.
					for (int j = 0; j < upnpError.getLength(); j++) {
						Node sub = upnpError.item(j);
						if ((XmlNodes.matchesElement(sub,
								"urn:dslforum-org:control-1-0", "errorCode"))
								|| (XmlNodes.matchesElement(sub,
										"urn:schemas-upnp-org:control-1-0",
										"errorCode"))) {
							fault.errorCode = XmlNodes.getNodeText(sub);
						} else if ((XmlNodes.matchesElement(sub,
								"urn:dslforum-org:control-1-0",
								"errorDescription"))
								|| (XmlNodes.matchesElement(sub,
										"urn:schemas-upnp-org:control-1-0",
										"errorDescription"))) {
							fault.errorDescription = XmlNodes.getNodeText(sub);
						}
					}
					// A UPnPError element without a code discards its description, so that
					// description cannot be paired with a code from a later element, and the
					// search goes on. Once a code is found, the method returns at once.
					if (StringUtils.isEmpty(fault.errorCode)) {
						fault.errorDescription = null;
					} else {
						return;
					}
				}
			}
		}
	}
}
