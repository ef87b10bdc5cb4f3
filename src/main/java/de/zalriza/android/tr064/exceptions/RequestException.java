package de.zalriza.android.tr064.exceptions;

/**
 * A request cannot be made or is refused by the device.
 */
public class RequestException extends Tr064Exception {

	private static final long serialVersionUID = 1L;
}
