/*
 * Keeps one process-wide CipherUtils instance, which init creates under a fixed alias;
 * getCipherWrapper throws IllegalStateException until init has run, and each later init replaces
 * the instance.
 */
package de.zalriza.android.wlanapp.wifi;

import android.content.Context;

import de.zalriza.android.crypto.CipherUtils;

public class CipherHolder {

    private static CipherUtils cipherWrapper = null;

    public static void init(Context context)
    {
        cipherWrapper = CipherUtils.create(context, "de.zalriza.android.wlanapp.cipher_wrapper_alis");
    }

    public static CipherUtils getCipherWrapper()
    {
        if(cipherWrapper == null)
            throw new IllegalStateException("You need to instantiate " + CipherUtils.class.getSimpleName());
       return cipherWrapper;
    }
}
