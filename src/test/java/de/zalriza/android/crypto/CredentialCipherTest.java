/*
 * Checks that CipherHolder's cipher, once initialized with the Robolectric application,
 * round-trips a password. The stored text must not contain the plain password, must decrypt back
 * to it and must carry CipherUtils' default type.
 */
package de.zalriza.android.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import de.zalriza.android.wlanapp.wifi.CipherHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Box credentials are stored encrypted with the app's cipher, tagged with its type for the migration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CredentialCipherTest {

    @Test
    public void appCipherReadsBackWhatItWroteUnderItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The holder is initialized with the test application before its cipher wrapper is fetched
        // for the encrypt and decrypt calls.
        CipherHolder.init(app);
        String stored = CipherHolder.getCipherWrapper().encrypt("box-password");
        assertFalse(stored.contains("box-password"));
        assertEquals("box-password", CipherHolder.getCipherWrapper().decrypt(stored));
        // The type is read back from the stored string alone, so the encrypted form itself must
        // record which cipher type wrote it.
        assertEquals(CipherUtils.getDefaultType(), CipherUtils.getTypeForAlias(stored));
    }
}
