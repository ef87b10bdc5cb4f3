/*
 * Validates that a port number lies in the range 0 to 65535 inclusive.
 */
package de.zalriza.android.tr064.model;

public class PortValidator {


    /**
     * Returns the port unchanged so it can be used inline. For example, -1 and 65536 throw with
     * paramName in the message, while 0 and 65535 pass.
     */
    public static int checkPortRange(int port, String paramName) throws IllegalArgumentException {
        if (port < 0)
            throw new IllegalArgumentException("Argument " + paramName + " must not be less than 0.");
        if (port > 65535)
            throw new IllegalArgumentException("Argument " + paramName + " must not be more than 65535.");
        return port;
    }

}
