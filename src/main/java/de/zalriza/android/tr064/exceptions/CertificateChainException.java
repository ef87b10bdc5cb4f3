/*
 * A CertificateException that carries an X509 certificate chain. Its static helpers search any
 * exception's cause chain for one, and return that chain or its first certificate.
 */
package de.zalriza.android.tr064.exceptions;

import de.zalriza.android.tr064.util.ThrowableUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class CertificateChainException extends CertificateException {

	private static final long serialVersionUID = -3810837579425797540L;

	private X509Certificate[] chain;
	
	public CertificateChainException(X509Certificate[] chain) {
		this.chain = chain;
	}

	public CertificateChainException(X509Certificate[] chain, Throwable cause) {
		// A null cause gives an empty message instead of null.
		super((cause == null ? "" : cause.getMessage()), cause);
		this.chain = chain;
	}

	/**
	 * Returns null when no CertificateChainException is found, its chain is null, or the chain is
	 * empty; otherwise it returns element 0.
	 */
	public static X509Certificate getCertificate(Exception e) {
		X509Certificate[] chain = getCertificateChain(e);
		if (null != chain) {
			if (0 < chain.length) {
				return chain[0];
			}
		}
		return null;
	}

	public static X509Certificate[] getCertificateChain(Exception e) {
		CertificateChainException ccex =
		ThrowableUtils.findCause(e, CertificateChainException.class);
		// null comes back both when no CertificateChainException is in the causes and when the one
		// found holds a null chain.
		return (null == ccex ? null : ccex.chain);
	}
}
