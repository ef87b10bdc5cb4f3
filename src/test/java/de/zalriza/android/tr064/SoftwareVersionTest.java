/*
 * Pins how SoftwareVersion parses a firmware string with a build suffix and a mobile marker, how
 * it prints and compares, and that a version with no minor part throws IllegalArgumentException.
 */
package de.zalriza.android.tr064;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoftwareVersionTest {

    @Test
    public void firmwareVersionWithBuildAndMobileMarkerFormatsBack() {
        SoftwareVersion version = new SoftwareVersion("113.07.29-12345", "999M");
        // The build 12345 from the firmware string appears instead of the second argument's 999,
        // while that argument's M marker is kept.
        assertEquals("113.07.29-12345M", version.toString());
        assertEquals("07.29", version.format(false, false, false));
        // Equality holds for the same parts split differently between the two arguments, and it
        // fails once the leading 113 is missing.
        assertEquals(new SoftwareVersion("113.07.29", "12345M"), version);
        assertNotEquals(new SoftwareVersion("07.29", "12345M"), version);
    }

    @Test(expected = IllegalArgumentException.class)
    public void versionWithoutMinorIsRefused() {
        new SoftwareVersion("7", null);
    }
}
