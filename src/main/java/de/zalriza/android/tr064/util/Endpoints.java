package de.zalriza.android.tr064.util;

/**
 * The fixed hosts and ports the app talks to, as settings: each can be pointed elsewhere (e.g. at a
 * stand-in on this machine) by the system property named after it, "endpoint.&lt;value&gt;" (e.g.
 * {@code endpoint.router.example=127.0.0.1}, {@code endpoint.49000=49001}). Unset, a value is itself.
 */
public final class Endpoints {

    private Endpoints() {
    }

    /** The host (name, IP address or URL) set for the fixed one. */
    public static String host(String fixed) {
        return System.getProperty("endpoint." + fixed, fixed);
    }

    /** The port set for the fixed one. */
    public static int port(int fixed) {
        return Integer.getInteger("endpoint." + fixed, fixed);
    }
}
