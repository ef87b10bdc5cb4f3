/*
 * Binds a list of AccessPoint models to rows inflated from a data-binding layout. Each model is
 * wrapped in an AccessPointPresenter at bind time. The caller's list is kept by reference, so
 * changes to it appear only after the adapter is notified.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.databinding.RepeaterAccessPointItemBinding;
import de.zalriza.android.wlanapp.repeaterpositioning.d.AccessPointViewHolder;
import de.zalriza.android.wlanapp.repeaterpositioning.e.AccessPointPresenter;
import de.zalriza.android.wlanapp.repeaterpositioning.models.AccessPoint;

import java.util.ArrayList;

/**
 * One row per access point; a click on a row asks for the login of that access point.
 */
public class AccessPointAdapter extends RecyclerView.Adapter<AccessPointViewHolder> {

    private final ArrayList<AccessPoint> accessPoints;

    public AccessPointAdapter(ArrayList<AccessPoint> accessPoints) {
        this.accessPoints = accessPoints;
    }

    @Override
    public AccessPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RepeaterAccessPointItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.list_item_repeater_positioning_access_point, parent, false);
        return new AccessPointViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(AccessPointViewHolder holder, int position) {
        // A new presenter is built on every bind, so presenters are never shared between rows.
        holder.bind(new AccessPointPresenter(accessPoints.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash, and onBindViewHolder is then never
        // called.
        return accessPoints == null ? 0 : accessPoints.size();
    }
}
