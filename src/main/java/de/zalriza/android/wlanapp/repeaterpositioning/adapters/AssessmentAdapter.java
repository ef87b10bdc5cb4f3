/*
 * Position 0 is the header, positions 1 to n map to items[position - 1], and position n + 1 is the
 * footer. setData rebuilds the items and the header, then refreshes the whole list. Until a header
 * exists, the adapter reports no rows. Each row wraps one RepeaterAssessment with the gateway
 * name, a mesh flag, its 1-based number and the number of repeaters with errors.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.repeaterpositioning.d.AssessmentViewHolder;
import de.zalriza.android.wlanapp.repeaterpositioning.d.ResultViewHolder;
import de.zalriza.android.wlanapp.repeaterpositioning.d.SubDeviceViewHolder;
import de.zalriza.android.wlanapp.repeaterpositioning.e.HelpClickHandler;
import de.zalriza.android.wlanapp.repeaterpositioning.e.IndexedLabel;
import de.zalriza.android.wlanapp.repeaterpositioning.e.SubDeviceAssessment;
import de.zalriza.android.wlanapp.repeaterpositioning.models.RepeaterAssessment;
import de.zalriza.fundamentals.util.DeviceIcons;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The assessment list: a header with the gateway, one row per repeater (numbered from 1) and a
 * footer with the help for repeaters that are missing.
 */
public class AssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and used to pick the layout in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final List<SubDeviceAssessment> items = new ArrayList<>();
    private IndexedLabel header;

    public AssessmentAdapter(List<RepeaterAssessment> assessments) {
        // With a null list the header stays null, so the adapter shows nothing until setData is
        // called. Called from here, the gateway model and name are both null.
        if (assessments != null) {
            setData(assessments, null, null);
        }
    }

    /**
     * @param gatewayModel model of the gateway, chooses the header icon
     * @param gatewayName  name of the gateway, the header title and the name of the counterpart
     *                     when a repeater's station name is unknown
     */
    public void setData(List<RepeaterAssessment> assessments, String gatewayModel, String gatewayName) {
        // Counted in a separate first pass because every row receives the total. For example,
        // three assessments with one error give each row errorDeviceCount 1.
        int errorDeviceCount = 0;
        for (RepeaterAssessment assessment : assessments) {
            if (assessment.hasError()) {
                errorDeviceCount++;
            }
        }
        // Cleared only after counting and before the refill, so repeated setData calls replace the
        // rows instead of appending to them.
        items.clear();
        for (RepeaterAssessment assessment : assessments) {
            // a repeater that reaches the gateway through another repeater is part of the mesh
            String counterpart = assessment.getCounterpartName();
            // An empty counterpart, or one equal to the gateway, means a direct link. With
            // gatewayName null, as from the constructor, any non-empty counterpart counts as
            // meshed.
            boolean meshed = !StringUtils.isEmpty(counterpart) && !counterpart.equals(gatewayName);
            // items.size() + 1 is read before the add, which numbers the rows 1, 2, 3 in list
            // order.
            items.add(new SubDeviceAssessment(assessment, gatewayName, meshed, items.size() + 1, errorDeviceCount));
        }
        // Assigning the header is what makes getItemCount return a non-zero value.
        header = new IndexedLabel(DeviceIcons.getIconForLastWord(gatewayModel), gatewayName);
        notifyDataSetChanged();
    }

    public Iterable<SubDeviceAssessment> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked trace with two items: position 0 is the header, positions 1 and 2 are items (2 >
        // 2 is false), and position 3 is the footer (3 > 2).
        return position == 0 ? TYPE_HEADER : position > items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Two extra rows hold the header and the footer, so an empty assessment list still shows
        // both.
        return header == null ? 0 : items.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new ResultViewHolder(DataBindingUtil.inflate(inflater,
                        R.layout.list_item_repeater_positioning_header, parent, false));
            case TYPE_ITEM:
                return new AssessmentViewHolder(DataBindingUtil.inflate(inflater,
                        R.layout.list_item_repeater_positioning, parent, false));
            // The footer is the default case, so any view type other than header or item also gets
            // the footer layout.
            default:
                return new SubDeviceViewHolder(DataBindingUtil.inflate(inflater,
                        R.layout.list_item_repeater_positioning_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the position's type. Item indices are
        // shifted down by one to skip the header.
        if (holder instanceof ResultViewHolder) {
            ((ResultViewHolder) holder).bind(header);
        } else if (holder instanceof AssessmentViewHolder) {
            ((AssessmentViewHolder) holder).bind(items.get(position - 1));
        } else {
            ((SubDeviceViewHolder) holder).bind(new HelpClickHandler());
        }
    }
}
