package de.zalriza.fundamentals.fragments;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import de.zalriza.fundamentals.logger.ErrorLogger;
import de.zalriza.fundamentals.libraries.Library;
import de.zalriza.fundamentals.libraries.LibraryList;

public abstract class AssetListFragment extends RecyclerListFragment {

    /**
     *
     * @return identifier of the asset
     */
    protected abstract String getAssetName();

    /**
     * Loads a library summary from an asset.xml. Override {@link #getAssetName()} to declare which asset should be loaded
     * @return the parsed libraries, or an empty list if the asset could not be read
     */
    @Override
    protected List<Library> loadItems() {
        // Any failure below, such as a missing asset or malformed XML, is logged and falls through
        // to an empty list.
        Serializer serializer = new Persister();

        InputStream inputStream = null;
        try {
            inputStream = getActivity().getAssets().open(getAssetName());

            LibraryList libraryList = serializer.read(LibraryList.class, inputStream);
            return libraryList.getLibraries();
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // The stream is closed on both the success and the failure path. A failed close is
            // only logged.
            if(inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
        }
        // A modifiable ArrayList, so the in-place sort in RecyclerListFragment still works.
        return new ArrayList<Library>();
    }
    }
