package de.zalriza.android.crypto;

/**
 * Loads the optional native crypto support. This build has none: the ciphers all run on the
 * platform's providers, so there is nothing to load.
 */
class NativeLoader {

    private NativeLoader() {
    }

    static void load() {
    }
}
