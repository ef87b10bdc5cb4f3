/*
 * Shows a list of Library entries in the activity_libraries layout. After LayoutFragment inflates
 * it, onViewCreated sets up the RecyclerView with a vertical LinearLayoutManager, takes the items
 * from the subclass's loadItems, sorts them by name and binds them through a LibraryAdapter.
 */
package de.zalriza.fundamentals.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.adapters.LibraryAdapter;
import de.zalriza.fundamentals.libraries.Library;

public abstract class RecyclerListFragment extends LayoutFragment {

    private RecyclerView recyclerView;
    private LibraryAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView = (RecyclerView) view.findViewById(AppResources.IdResources.list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        List<Library> items = loadItems();
        // The list is sorted in place, so loadItems must return a modifiable list.
        sortItems(items);
        this.adapter = new LibraryAdapter(getActivity(), items);
        this.recyclerView.setAdapter(adapter);

    }

    private void sortItems(List<Library> items) {
        Collections.sort(items, new Comparator<Library>() {
            @Override
            public int compare(Library o1, Library o2) {
                // String.compareTo is case-sensitive, so "Zeta" sorts before "apache"; a null name
                // throws a NullPointerException.
                return o1.getName().compareTo(o2.getName());
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutResources.activity_libraries;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    protected abstract List<Library> loadItems();

}
