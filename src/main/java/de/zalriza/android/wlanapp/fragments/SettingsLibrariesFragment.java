/*
 * Shows the list read from the libraries.xml asset through the inherited AssetListFragment screen.
 */
package de.zalriza.android.wlanapp.fragments;

import de.zalriza.fundamentals.fragments.AssetListFragment;

public class SettingsLibrariesFragment extends AssetListFragment {

    @Override
    protected String getAssetName() {
        return "libraries.xml";
    }
}
