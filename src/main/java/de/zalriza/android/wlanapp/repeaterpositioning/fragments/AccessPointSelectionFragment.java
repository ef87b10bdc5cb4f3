/*
 * Shows the access point list handed over by the repeater-positioning activity, with a heading
 * that names the repeater. onCreate reads the list and the friendly name from the fragment
 * arguments and builds the adapter once. initLayout, given the inflated layout, attaches that
 * adapter to a vertical RecyclerView and formats the heading. Because the adapter lives from
 * onCreate to onDestroy, a rebuilt view gets the same adapter. The fragment adds no options menu
 * items and reports a fixed analytics screen name.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.repeaterpositioning.adapters.AccessPointAdapter;
import de.zalriza.android.wlanapp.repeaterpositioning.models.AccessPoint;

import java.util.ArrayList;

public class AccessPointSelectionFragment extends BaseFragment {

    // =============================================================================================
    // Attributes
    // =============================================================================================
    private AccessPointAdapter adapter;
    private String friendlyName;

    // =============================================================================================
    // onCreate
    // =============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This screen contributes no menu items.
        setHasOptionsMenu(false);

        // Arguments must be set before creation, as the activity does by passing a bundle to
        // instantiate. Otherwise getArguments returns null and the next line throws.
        Bundle arguments = getArguments();

        // A missing key yields a null list, which is handed to the adapter as is.
        ArrayList<AccessPoint> accessPoints = arguments.getParcelableArrayList("extraAccessPointList");

        adapter = new AccessPointAdapter(accessPoints);

        // Kept for initLayout, where it fills the heading's format argument; it is null if the key
        // is absent.
        friendlyName = arguments.getString("extraFriendlyNameRepeater");

    }

    // =============================================================================================
    // Layout
    // =============================================================================================
    @Override
    public int getFragmentLayoutResId() {
        // The layout must contain both views that initLayout looks up by ID.
        return R.layout.fragment_repeater_positioning_access_point_selection;
    }

    @Override
    public void initLayout(View layout, Bundle savedInstanceState) {

        // The casts rely on the layout defining these IDs with these view types. A missing ID
        // gives null and a NullPointerException on the following line.
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.access_points_recycler_view);
        // A LinearLayoutManager with default settings lists the items vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        TextView labelAccessPointSelection = (TextView) layout.findViewById(R.id.text_access_point_selection);
        // The friendly name is the format argument of the string resource, so a repeater named
        // "Repeater 1" appears inside the chooser text.
        labelAccessPointSelection.setText(getString(R.string.repeater_positioning_access_point_chooser_choose_access_point, this.friendlyName));

    }

    // =============================================================================================
    // Screentracking
    // =============================================================================================
    @Override
    public String getAnalyticsScreenName() {
        // Fixed name under which this screen is reported for analytics.
        return "Repeaterposition";
    }

    // =============================================================================================
    // getActionBarTitle
    // =============================================================================================
    @Override
    public int getActionBarTitle() {
        return R.string.repeater_positioning_access_point_chooser_title;
    }

    // =============================================================================================
    // onDestroy
    // =============================================================================================
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter along with the fragment; onCreate builds a new one if the fragment is
        // created again.
        adapter = null;
    }

}
