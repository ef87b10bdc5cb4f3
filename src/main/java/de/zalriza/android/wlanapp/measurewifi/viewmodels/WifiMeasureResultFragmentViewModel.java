package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.measurewifi.adapter.MeasurementAdapter;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.AggregateImage;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate;
import de.zalriza.fundamentals.logger.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ViewModel of the Result-Screen. Launches the measurement load and generates the exportable image
 */
@SuppressWarnings({"ContextFirst", "ConstantConditions"})
public class WifiMeasureResultFragmentViewModel extends BaseObservable implements Parcelable {

    // Charts narrower than this many pixels are redrawn at this width before export. Charts at
    // least this wide are exported from their own bitmap.
    private static int MAX_CHART_WIDTH = 1000;

    // Own queue: AsyncTask.SERIAL_EXECUTOR is shared and held by the running WifiTrafficMeasureTask.
    private static final Executor LOAD_EXECUTOR = Executors.newSingleThreadExecutor();

    private MeasurementAggregate measurement;
    // Only setMeasurement sets this, to true, and nothing here sets it back to false.
    private AtomicBoolean dataReady = new AtomicBoolean(false);
    private final long measureId;
    private AggregateImage shareData;
    private String subtitle;
    private boolean loaded;
    public String label;

    /**
     * Constructor
     * @param measurementId id of a measurement session
     * @param label name of the measurement session
     */
    public WifiMeasureResultFragmentViewModel(long measurementId, String label) {
        this.measureId = measurementId;
        this.subtitle = "";
        this.label = label;
        // Created up front so that getShareData never returns null, even before any image has been
        // generated.
        this.shareData = new AggregateImage();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reader of this parcel must read a long and then two strings, in this order. The loaded
        // measurement, share image and flags are not written.
        dest.writeLong(this.measureId);
        dest.writeString(this.subtitle);
        dest.writeString(this.label);
    }

    /**
     * Reads what writeToParcel writes: the measurement id, then subtitle and label.
     */
    protected WifiMeasureResultFragmentViewModel(Parcel in) {
        this(in.readLong(), null);
        this.subtitle = in.readString();
        this.label = in.readString();
    }

    /**
     * Creates a WifiMeasureResultFragmentViewModel from a Parcel
     */
    public static final Creator<WifiMeasureResultFragmentViewModel> CREATOR = new Creator<WifiMeasureResultFragmentViewModel>() {
        @Override
        public WifiMeasureResultFragmentViewModel createFromParcel(Parcel source) {
            return new WifiMeasureResultFragmentViewModel(source);
        }

        @Override
        public WifiMeasureResultFragmentViewModel[] newArray(int size) {
            return new WifiMeasureResultFragmentViewModel[size];
        }
    };

    /**
     * Indicates if the measurement data has been loaded
     * @return flag
     */
    public boolean isLoaded() {
        return loaded;
    }

    private void setLoaded(boolean loaded) {
        this.loaded = loaded;
        notifyPropertyChanged(45);
    }

    /**
     * Title of this measurement
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Load the underlying data from the database
     */
    public void loadMeasurement(int measureId) {
        Logger.logDebug("[WiFi-Measure-Result]", "Load measurement from DB");
        // The argument is passed to the task as its band filter. The session id always comes from
        // the constructor. Loads run one after another, so with overlapping calls the last one
        // started sets the result.
        new LoadMeasureTask(this, this.measureId, measureId).executeOnExecutor(LOAD_EXECUTOR);
    }

    /**
     * Notifies observers that the state has changed
     * @param status new status message
     */
    public void updateState(String status) {
        notifyPropertyChanged(24);
    }

    /**
     * Deletes the loaded measurement data.
     */
    public void refresh() {
        // Only call this after setMeasurement has stored a non-null measurement.
        this.measurement.deleteData();
    }

    /**
     * Generates a shareable image from the measurement data.
     * @param context android context
     * @param chart the chart to render
     * @param filterBand band for which the measurement is shown
     */
    public void generateShareableChartData2(Context context, Chart chart, int filterBand) {

        // Without loaded data the method only logs, and shareData and observers stay untouched.
        if (measurement == null) {
            Logger.logDebug("WifiMeasure", "generateShareableChartData() failed, no data available");
        } else {

            // add measurement summary
            shareData.setAggregate(measurement);

            // generate chart bitmap
            if (chart != null) {
                shareData.setImage(renderChartBitmap(context, chart, filterBand));
            } else {
                // With no chart, the shared image is cleared rather than keeping an older one.
                shareData.setImage(null);
            }

            shareData.setAggregate(measurement);

            notifyPropertyChanged(70);
        }
    }

    // Returns null only for a null chart or one not yet laid out. Every other path returns the
    // chart bitmap with the legend attached when one can be built.
    private Bitmap renderChartBitmap(Context context, Chart chart, int filterBand) {

        if (chart == null || chart.getWidth() == 0) {
            return null;
        }

        if (chart.getWidth() < MAX_CHART_WIDTH) {

            // Id 0 notifies observers of every bound property.
            notifyPropertyChanged(0);

            try {

                // resize
                int targetWidth = MAX_CHART_WIDTH;
                // The height keeps the aspect ratio. Example: a 400x300 chart becomes 1000x750,
                // and a 600x300 chart becomes 1000x500.
                // The chart must already have a non-zero width.
                int targetHeight = Math.round(chart.getHeight() * (float) targetWidth / chart.getWidth());

                // measure and layout view to draw bitmap
                int measureWidth = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY);
                int measureHeight = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY);

                // bitmap to draw into
                Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // This measures and lays out the displayed chart view itself at the export size,
                // so that draw fills the new bitmap.
                chart.measure(measureWidth, measureHeight);
                chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());

                chart.draw(canvas);

                return appendLegend(context, bitmap, filterBand);

            } catch (OutOfMemoryError e) {
                // fall back to the chart's own bitmap if rendering runs out of memory
                return appendLegend(context, chart.getChartBitmap(), filterBand);
            }
        } else {
            return appendLegend(context, chart.getChartBitmap(), filterBand);
        }
    }

    /**
     * Create a bitmap that contains the chart image with the legend below.
     * @param context android context
     * @param chartBitmap chart image
     * @param bandFlag selection of wifi bands to show
     * @return image with legend
     */
    private Bitmap appendLegend(Context context, Bitmap chartBitmap, int bandFlag) {

        // chartBitmap must not be null. The legend is built at the chart's width so both parts
        // line up when stacked.
        Bitmap legendBitmap = createLegendBitmap(context, bandFlag, chartBitmap.getWidth());

        if (legendBitmap != null) {
            return stackBitmaps(chartBitmap, legendBitmap);
        }
        // If no legend could be built, the chart bitmap is returned on its own.
        return chartBitmap;
    }

    // The result takes bitmapA's width and the sum of both heights. Example: 1000x600 over
    // 1000x120 gives 1000x720. If bitmapB is wider, its extra width is cut off.
    private Bitmap stackBitmaps(Bitmap bitmapA, Bitmap bitmapB) {

        // create bitmap with the size of both
        Bitmap partsBitmap = Bitmap.createBitmap(bitmapA.getWidth(), bitmapA.getHeight() + bitmapB.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(partsBitmap);

        // draw parts onto canvas 
        comboImage.drawBitmap(bitmapA, 0f, 0f, null);
        // Drawn at bitmapA's height, so B sits directly below A with no overlap.
        comboImage.drawBitmap(bitmapB, 0f, bitmapA.getHeight(), null);

        // we have our diagram bitmap with legend
        return partsBitmap;
    }

    private Bitmap createLegendBitmap(Context context, int filterBand, int targetWidth) {
        Bitmap targetBitmap = null;
        LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        if (inflater == null) {
            return null;

        }

        LinearLayout legend = new LinearLayout(context);
        // Attaching to the root puts the inflated rows inside legend, so the findViewById calls
        // below can reach them.
        inflater.inflate(R.layout.list_item_legend_for_bitmap, legend, true);

        // The variable names follow the flag bits, not the ids. Bit 4 controls the two-gigahertz
        // row, 8 the five-gigahertz row, 2 the unknown-frequency row and 16 the wifi-lost row.
        LinearLayout fourLayout = (LinearLayout) legend.findViewById(R.id.two_gigahertz_band_for_bitmap);
        LinearLayout eightLayout = (LinearLayout) legend.findViewById(R.id.five_gigahertz_band_for_bitmap);
        LinearLayout twoLayout = (LinearLayout) legend.findViewById(R.id.frequency_unknown_container_for_bitmap);
        LinearLayout wifiLayout = (LinearLayout) legend.findViewById(R.id.wifi_lost_container_for_bitmap);

        fourLayout.setVisibility(visibilityFor(filterBand, 4));
        eightLayout.setVisibility(visibilityFor(filterBand, 8));
        twoLayout.setVisibility(visibilityFor(filterBand, 2));
        wifiLayout.setVisibility(visibilityFor(filterBand, 16));

        targetBitmap = layoutToBitmap(legend, targetWidth);

        return targetBitmap;
    }

    // A row is visible only when every bit of target is set in filter. Example: filter 12 shows
    // the rows for 4 and 8 and hides those for 2 and 16.
    private static int visibilityFor(int filter, int target) {
        return target == (filter & target) ? View.VISIBLE : View.GONE;
    }

    private Bitmap layoutToBitmap(LinearLayout layout, int width) {

        // render the layout into a bitmap of the given width
        layout.setMinimumWidth(width);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Width was measured exactly and height as unspecified, so the bitmap takes the legend's
        // natural height. A zero height would make createBitmap throw.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);

        return bitmap;
    }

    /**
     * Indicates if the measurement data is ready.
     */
    public boolean isDataReady() {
        return dataReady.get();
    }

    /**
     * The measurement data
     */
    public MeasurementAggregate getMeasurement() {
        return measurement;
    }

    /**
     * The share result image
     * @return image data
     */
    public AggregateImage getShareData() {
        return shareData;
    }

    /**
     * Sets the measurement data (after loading)
     */
    public void setMeasurement(MeasurementAggregate measurement) {
        // A null result only clears the loaded flag. The previous measurement, subtitle, label and
        // dataReady keep their values.
        if (measurement == null) {
            setLoaded(false);
        } else {
            setLoaded(true);
            this.subtitle = measurement.getName();
            // The label passed to the constructor is replaced by the measurement name.
            this.label = this.subtitle;
            this.measurement = measurement;
            dataReady.set(true);
            notifyPropertyChanged(0);
        }
    }

    /**
     * Fill the result list in the RecyclerView
     */
    public static void setupAdapter(RecyclerView recyclerView, MeasurementAggregate measurement) {
        // A new adapter is created on every call.
        recyclerView.setAdapter(new MeasurementAdapter(recyclerView.getContext(), measurement));
    }

    // Holds the view model until the task finishes. The load runs on a worker thread, and the
    // result is handed over on the main thread.
    private static class LoadMeasureTask extends AsyncTask<Void, Void, Void> {

        WifiMeasureResultFragmentViewModel viewModel;
        final long measureId;
        final int band;
        MeasurementAggregate measurement;

        LoadMeasureTask(WifiMeasureResultFragmentViewModel viewModel, long measureId, int band) {
            this.viewModel = viewModel;
            this.measureId = measureId;
            this.band = band;
        }

        protected void onPostExecute(Void result) {
            publishResult(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        protected void publishResult(Void result) {
            viewModel.setMeasurement(measurement);
            super.onPostExecute(result);
        }

        protected Void loadInBackground(Void... params) {
            // Runs off the main thread. The measurement field is read in onPostExecute, which
            // AsyncTask runs after this returns.
            WlanDataAccess.clearModelCaches();
            measurement = MeasurementAggregate.load(measureId, band);
            return null;
        }
    }
}
