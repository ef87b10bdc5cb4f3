/*
 * Lists discovered TR-064 boxes, each with its host address, a name and a radio button for single
 * selection. A box whose key appears in addedBoxKeys is drawn disabled and cannot be selected. The
 * key is the last '-'-separated part of the box's UDN. selectedPosition is -1 when nothing is
 * chosen, and getSelectedBox then returns null.
 */
package de.zalriza.android.wlanapp.boxfinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.logger.Logger;

import java.util.List;

class BoxListAdapter extends BaseAdapter {
    private static final String TAG = BoxListAdapter.class.getName();

    private LayoutInflater inflater;
    private List<Tr064Boxinfo> boxes;
    /**
     * Keys of boxes already added, compared against getBoxKey of each listed box.
     */
    private List<String> addedBoxKeys;
    /**
     * Index into boxes, or -1 for none. setBoxes leaves it unchanged.
     */
    private int selectedPosition;

    @Override
    public Object getItem(int position) {
        return getBox(position);
    }

    BoxListAdapter(Context context, List<Tr064Boxinfo> boxes, List<String> addedkeys) {
        selectedPosition = -1; // no default selected
        inflater = LayoutInflater.from(context);
        this.boxes = boxes;
        addedBoxKeys = addedkeys;
    }

    @Override
    public int getCount() {
        return boxes.size();
    }

    public Tr064Boxinfo getBox(int position) {
        return boxes.get(position);
    }

    Tr064Boxinfo getSelectedBox() {
        return this.selectedPosition != -1 ? boxes.get(this.selectedPosition) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Positions at or beyond the list size are ignored. -1 clears the selection. Any other index
     * selects the box only if it is not already added, and the list is refreshed in both cases.
     * Negative values other than -1 reach boxes.get and throw.
     */
    synchronized void setSelectedPosition(int position) {
        if (position < boxes.size()) {
            // Clearing does not call notifyDataSetChanged, so the radio buttons update at the next
            // redraw.
            if (position == -1) {
                selectedPosition = position;
            } else {
                boolean isAlreadyUsed = isBoxAlreadyAdded(boxes.get(position));
                if (!isAlreadyUsed) selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Tr064Boxinfo box = boxes.get(position);
        // A new row is inflated on every call; the recycled view passed in is not reused.
        view = inflater.inflate(R.layout.box_finder_list_item_box, viewGroup, false);

        TextView label = (TextView) view.findViewById(R.id.box_name);
        TextView address = (TextView) view.findViewById(R.id.box_address);
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.box_radio_button);

        address.setText(box.getUri().getHost());
        label.setText(getBoxLabel(box));
        radioButton.setChecked(position == this.selectedPosition);

        boolean isAlreadyAdded = isBoxAlreadyAdded(box);
        // Already-added boxes get every control disabled, and the radio button is forced unchecked
        // whatever selectedPosition says.
        if (isAlreadyAdded) {
            view.setEnabled(false);
            address.setEnabled(false);
            label.setEnabled(false);
            radioButton.setEnabled(false);
            radioButton.setChecked(false);
            view.setClickable(false);
        }

        return view;
    }

    private String getBoxLabel(Tr064Boxinfo box) {
        // Falls back to the model name when the friendly name is empty according to
        // StringUtils.isEmpty.
        return !StringUtils.isEmpty(box.getFriendlyName())
                ? box.getFriendlyName()
                : box.getModel();
    }

    private boolean isBoxAlreadyAdded(Tr064Boxinfo box) {
        boolean isAlreadyAdded = false;
        String key = getBoxKey(box);
        for (String addedKey : addedBoxKeys) {
            // Logs every comparison, one line per added key, until a match is found.
            Logger.logDebug(TAG, "[FritzBoxAdapter - isBoxAlreadyAdded]: " + addedKey + " - " + key);
            if (addedKey.equals(key)) {
                isAlreadyAdded = true;
                break;
            }
        }
        return isAlreadyAdded;
    }

    /**
     * Example: the UDN "uuid:aa-bb-cc" gives the key "cc", and a UDN without '-' gives the whole
     * UDN. A null box gives an empty key.
     */
    private static String getBoxKey(Tr064Boxinfo box) {
        String key = "";
        if (box != null) {
            String[] parts = box.getUdn().split("-");
            key = parts[parts.length - 1];
        }
        return key;
    }

    /**
     * Replaces the list and refreshes the view. The old selection index is kept and may now refer
     * to a different box.
     */
    void setBoxes(List<Tr064Boxinfo> boxes) {
        this.boxes = boxes;
        notifyDataSetChanged();
    }
}
