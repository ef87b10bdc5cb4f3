/*
 * Classifies exceptions as SSL-related and detects certificate errors anywhere in a cause chain.
 * SslException itself wraps any exception in an unchecked Tr064Exception with a fixed message.
 */
package de.zalriza.android.tr064.exceptions;

import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.ThrowableUtils;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.Locale;

import javax.net.ssl.SSLException;

public class SslException extends Tr064Exception {

	private static final long serialVersionUID = 5930264008537135850L;

	/**
	 * True for SSLException and its subclasses, and for SslException. A plain IOException counts
	 * only if its class is exactly IOException and its message contains "ssl" in any case.
	 * Example: new IOException("SSL handshake failed") gives true, while a FileNotFoundException
	 * with the same message gives false. Causes are not inspected.
	 */
	public static boolean isSslError(Exception e) {
		if (null != e) {
			final Class<?> c = e.getClass();
			if (e instanceof SSLException || e instanceof SslException) {
				return true;
			} else if (IOException.class.equals(c)) {
				String ioEx = e.getMessage();
				if (!StringUtils.isEmpty(ioEx)) {
					if (ioEx.toLowerCase(Locale.getDefault()).contains("ssl")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The search goes through the cause chain, so a CertificateChainException also counts, since
	 * it extends CertificateException.
	 */
	public static boolean hasCertificateError(Exception e) {
		return findCertificateException(e) != null;
	}

	private static CertificateException findCertificateException(Exception e) {
		return ThrowableUtils.findCause(e, CertificateException.class);
	}

	public SslException(Exception e) {
		super("SSL error.", e);
	}
}
