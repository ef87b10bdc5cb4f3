package de.zalriza.boxstub;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.webstub.VendorWebStandIn;

/** Runs the box and vendor web stand-ins on 127.0.0.1 for a test and points the app's fixed hosts and ports at them. */
public class BoxStandInRule extends ExternalResource {

    public BoxStandIn box;
    public VendorWebStandIn web;

    @Override
    protected void before() throws Exception {
        box = AppStart.startBox();
        web = AppStart.startWeb();
    }

    @Override
    protected void after() {
        box.stop();
        web.stop();
        AppStart.clearEndpoints();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /** As await, and lets the main looper's clock run along with real time (its delayed posts, timers). */
    public static boolean awaitAsTimeGoes(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }
}
