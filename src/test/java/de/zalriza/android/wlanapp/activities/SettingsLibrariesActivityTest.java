/*
 * Opens the libraries screen and checks that its list has more than ten rows. The first row must
 * show a non-empty name and the Apache License 2.0.
 */
package de.zalriza.android.wlanapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsLibrariesActivityTest {

    @Test
    public void librariesScreenListsTheLibrariesOfTheAsset() {
        // The test's plain framework Application runs none of the app's own start-up, so
        // PreferenceHelper is initialised by hand before the screen is built.
        PreferenceHelper.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        SettingsLibrariesActivity activity = Robolectric.buildActivity(SettingsLibrariesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.list);
        // A RecyclerView creates no child views until it is measured and laid out. A 1080 by 4000
        // pixel layout gives room for the first rows, so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(list.getAdapter().getItemCount() > 10);
        TextView name = list.getChildAt(0).findViewById(R.id.library_name);
        TextView license = list.getChildAt(0).findViewById(R.id.library_license);
        assertTrue(name.getText().length() > 0);
        assertEquals("Apache License 2.0", license.getText().toString());
    }
}
