/*
 * Checks that the environment screen fills network curves into its 2.4 GHz channel graph, and that
 * tapping the 5 GHz graph's caption opens ChannelGraphActivity. The fragment is hosted in a plain
 * AppCompatActivity. The window is saved as a PNG through AppStart.saveScreen and decoded again,
 * and warmPixels counts reddish pixels inside the graph's on-screen rectangle. Native graphics
 * mode makes the saved screen hold real drawn pixels.
 */
package de.zalriza.android.wlanapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.activities.ChannelGraphActivity;
import de.zalriza.android.wlanapp.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnvironmentFragmentTest {

    @Test
    public void drawsTheNetworksOnTheirChannelsAndOpensTheBandOnTap() throws Exception {
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EnvironmentFragment fragment = new EnvironmentFragment();
        fragment.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work queued on the main thread by the commit, so the graph has drawn before the
        // screen is captured.
        ShadowLooper.idleMainLooper();

        // The saved file is read back, so the check sees exactly what was written to disk.
        byte[] png = Files.readAllBytes(AppStart.saveScreen(activity, "environment-tab.png").toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);

        // The curves are filled in warm colours; the networks' names alone give about 300 such pixels.
        assertTrue(warmPixels(bitmap, activity.findViewById(R.id.channel_graph_2ghz)) > 380);

        // The tap is checked through the next started activity that Robolectric recorded, not by
        // launching the activity.
        activity.findViewById(R.id.channel_graph_5ghz_text).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelGraphActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing extra fails this check instead of passing
        // by accident.
        assertEquals(1, started.getIntExtra("frequency", 0));
    }

    /**
     * Walks the view's rectangle in window coordinates, which are used directly as bitmap
     * coordinates, and counts pixels whose red exceeds both green and blue by more than 40; for
     * example (200, 150, 100) counts because 200 > 190 and 200 > 140, while (180, 150, 100) does
     * not because 180 is not above 190.
     */
    private static int warmPixels(Bitmap bitmap, View graph) {
        int[] at = new int[2];
        graph.getLocationInWindow(at);
        int count = 0;
        for (int y = at[1]; y < at[1] + graph.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + graph.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) > Color.green(c) + 40 && Color.red(c) > Color.blue(c) + 40) {
                    count++;
                }
            }
        }
        return count;
    }
}
