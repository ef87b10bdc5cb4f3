package de.zalriza.android.tr064.exceptions;

/**
 * A value of the device's response cannot be read.
 */
public class ResponseException extends Tr064Exception {

	private static final long serialVersionUID = 1L;

	public ResponseException(String detailMessage) {
		super(detailMessage);
	}

	public ResponseException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
