/*
 * Holds the five text views of one library list row, looked up by id once when the holder is
 * built. bind fills those views from a Library each time the row is reused.
 */
package de.zalriza.fundamentals.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.libraries.Library;

/**
 * One row of the library list: name, author, description, web address and licence.
 */
public class LibraryViewHolder extends RecyclerView.ViewHolder {

    private final TextView name;
    private final TextView author;
    private final TextView description;
    private final TextView url;
    private final TextView license;

    public LibraryViewHolder(View itemView) {
        super(itemView);
        // Each view is looked up by an id from AppResources.IdResources and cast to TextView, so
        // the row layout must hold a TextView under each of the five ids.
        name = (TextView) itemView.findViewById(AppResources.IdResources.library_name);
        author = (TextView) itemView.findViewById(AppResources.IdResources.library_author);
        description = (TextView) itemView.findViewById(AppResources.IdResources.library_description);
        url = (TextView) itemView.findViewById(AppResources.IdResources.library_url);
        license = (TextView) itemView.findViewById(AppResources.IdResources.library_license);
    }

    public void bind(Library library, int position) {
        name.setText(library.getName());
        author.setText(library.getAuthor());
        description.setText(library.getDescription());
        // A null description hides its view so that the row closes up. The other four fields stay
        // visible even when their values are empty.
        description.setVisibility(library.getDescription() == null ? View.GONE : View.VISIBLE);
        url.setText(library.getUrl());
        license.setText(library.getLicense());
    }
}
