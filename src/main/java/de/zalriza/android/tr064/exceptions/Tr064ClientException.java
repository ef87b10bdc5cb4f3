/*
 * A ResponseException subtype with one constructor taking a message and one taking a message plus
 * a cause; it adds no fields or behaviour.
 */
package de.zalriza.android.tr064.exceptions;

public class Tr064ClientException extends ResponseException {

	private static final long serialVersionUID = 1324993075772323917L;

	public Tr064ClientException(String detailMessage) {
		super(detailMessage);
	}

	public Tr064ClientException(String detailMessage, Exception cause) {
		super(detailMessage, cause);
	}
}
