package de.zalriza.boxstub;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Runs the box stand-in on 127.0.0.1 for a test and points the app's fixed hosts and ports at it. */
public class BoxStandInRule extends ExternalResource {

    private static final String[] ENDPOINTS = {"49000", "80", "239.255.255.250", "1900", "router.example"};

    public BoxStandIn box;

    @Override
    protected void before() throws Exception {
        box = new BoxStandIn(new BoxState()).start(0, 0);
        String[] values = {Integer.toString(box.httpPort()), Integer.toString(box.httpPort()), "127.0.0.1",
                Integer.toString(box.ssdpPort()), "127.0.0.1"};
        for (int i = 0; i < ENDPOINTS.length; i++) {
            System.setProperty("endpoint." + ENDPOINTS[i], values[i]);
        }
    }

    @Override
    protected void after() {
        box.stop();
        for (String value : ENDPOINTS) {
            System.clearProperty("endpoint." + value);
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }
}
