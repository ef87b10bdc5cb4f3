/*
 * Holds the list of stored measurements for data binding. Each constructor starts a database query
 * whose callback stores the result and notifies the bound properties. The static methods attach
 * the adapter and separators to a RecyclerView and position the placeholder view. A show-diagram
 * click is kept as a pending ShowDiagramEvent. Only that event and the position are parceled; the
 * list is queried again on restore.
 */
package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.measurewifi.adapter.WifiMeasurementAdapter;
import de.zalriza.android.wlanapp.measurewifi.interfaces.Event;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.utils.DividerDecoration;

import java.util.List;

public class WifiMeasureListViewModel extends BaseObservable implements Parcelable {

    public static final Creator<WifiMeasureListViewModel> CREATOR = new Creator<WifiMeasureListViewModel>() {
        @Override
        public WifiMeasureListViewModel createFromParcel(Parcel source) {
            return new WifiMeasureListViewModel(source);
        }

        @Override
        public WifiMeasureListViewModel[] newArray(int size) {
            return new WifiMeasureListViewModel[size];
        }
    };

    /**
     * Resolves the color and the dimension, in pixels truncated to an int, and adds a divider
     * decoration; each call adds one more decoration.
     */
    public static void addSeparator(RecyclerView view, int color, int heightRes) {
        Context context = view.getContext();
        Paint separatorPaint = new Paint();
        separatorPaint.setColor(ContextCompat.getColor(context, color));
        int separatorHeight = (int) context.getResources().getDimension(heightRes);
        view.addItemDecoration(new DividerDecoration(separatorPaint, separatorHeight));
    }

    /**
     * Creates a new adapter on every call, even when the list is unchanged.
     */
    public static void setMeasurementAdapter(RecyclerView view, List<Measurement> measurementList) {
        view.setAdapter(new WifiMeasurementAdapter(measurementList));
    }

    /**
     * The view is aligned to the bottom with right and bottom margins of 56 pixels. It goes to the
     * right when position is 2 or measurements exist, and is centered otherwise: position 0 with a
     * null or empty list centers it.
     */
    public static void alignPlaceholder(View view, int position, List<Measurement> measurements) {
        boolean hasMeasurements = measurements != null && !measurements.isEmpty();
        RelativeLayout.LayoutParams positionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        positionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        positionParams.setMargins(0, 0, (int)56, (int)56);

        if(position == 2 || hasMeasurements) {
            positionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            positionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        view.setLayoutParams(positionParams);
    }

    private List<Measurement> measurements;
    private Event pendingEvent;
    private int position;

    public WifiMeasureListViewModel() {
        loadMeasurements();
    }

    /**
     * Reads in the order writeToParcel writes; the list is not parceled, so it is queried again
     * here.
     */
    protected WifiMeasureListViewModel(Parcel in) {
        pendingEvent = in.readParcelable(Event.class.getClassLoader());
        position = in.readInt();
        loadMeasurements();
    }

    public void loadMeasurements() {
        WlanDataAccess.observeAllMeasurements(new QueryTransaction.QueryResultListCallback<Measurement>() {
            @Override
            public void onListQueryResult(QueryTransaction task, List<Measurement> result) {
                setMeasurements(result);
            }
        });
    }

    public int getSeparatorColorRes() {
        return R.color.wifi_measure_list_item_separator_color;
    }

    public int getSeparatorHeightRes() {
        return R.dimen.wifi_measure_list_separator_height;
    }

    public List<Measurement> getMeasurements() {
        return measurements;
    }

    /**
     * Complements getListVisibility; a null list counts as empty, so before the query returns only
     * the empty view shows.
     */
    public int getEmptyViewVisibility() {
        return hasMeasurements() ? View.GONE : View.VISIBLE;
    }

    public int getListVisibility() {
        return hasMeasurements() ? View.VISIBLE : View.GONE;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The event stays pending and is parceled, so it survives recreation until it is handled.
     */
    public void onShowDiagramClick(View view) {
        pendingEvent = new ShowDiagramEvent();
        notifyPropertyChanged(25);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pendingEvent, flags);
        dest.writeInt(this.position);
    }

    public class ShowDiagramEvent extends Event {

    }

    public boolean hasMeasurements() {
        return measurements != null && !measurements.isEmpty();
    }

    /**
     * Stores the list as given, which may be null, then notifies three binding properties so the
     * views re-read the list and the derived visibilities.
     */
    protected void setMeasurements(List<Measurement> measurements) {
        this.measurements = measurements;
        notifyPropertyChanged(24);

        notifyPropertyChanged(22);
        notifyPropertyChanged(39);
    }
}
