/*
 * Unchecked base for exceptions such as SoapException and SslException. Because it extends
 * RuntimeException, callers need not declare or catch it.
 */
package de.zalriza.android.tr064.exceptions;

public class Tr064Exception extends RuntimeException  {

	private static final long serialVersionUID = 632362172265915450L;

	public Tr064Exception() {
		super();
	}

	public Tr064Exception(String detailMessage) {
		super(detailMessage);
	}

	public Tr064Exception(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
}
