/*
 * Shows a list of Library objects in a RecyclerView, inflating list_item_library rows into
 * LibraryViewHolders and handing each holder its library and position.
 */
package de.zalriza.fundamentals.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.libraries.Library;
import de.zalriza.fundamentals.views.LibraryViewHolder;

import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryViewHolder> {

    /**
     * The list is kept by reference, so getItemCount reflects the caller's list as it is at each
     * call.
     */
    private List<Library> libraries;
    private LayoutInflater inflater;

    @Override
    public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLibraryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LibraryViewHolder libraryViewHolder, int position) {
        bindLibrary(libraryViewHolder, position);
    }

    public LibraryAdapter(Context context, List<Library> libraries) {
        this.libraries = libraries;
        inflater = LayoutInflater.from(context);
    }


    public LibraryViewHolder createLibraryHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without
        // attaching the view; RecyclerView adds it itself.
        View view = inflater.inflate(AppResources.LayoutResources.list_item_library, parent, false);
        return new LibraryViewHolder(view);
    }

    public void bindLibrary(LibraryViewHolder libraryViewHolder, int position) {
        // The position is passed along with the item so the holder can use it as well.
        libraryViewHolder.bind(libraries.get(position), position);
    }

    @Override
    public int getItemCount() {
        return libraries.size();
    }
}
