/*
 * Drives a live Wi-Fi measurement screen through data binding. It starts and stops
 * WifiMeasureService, receives samples, period changes, stop events and frequency events over the
 * Otto bus, and turns them into observable fields and a bounded stack of chart entries. The
 * @Subscribe handlers run only between register and unregister. Changing the diagram mode rebuilds
 * the stack and reloads history on background tasks, whose listeners refill it; live samples are
 * ignored while a load runs. Readings and chart entries are parceled for restoring the screen,
 * while the tasks and listeners are rebuilt by each constructor.
 */
package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.BaseObservable;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.LongValueEvent;
import de.zalriza.android.wlanapp.measurewifi.constants.DrawableConstants;
import de.zalriza.android.wlanapp.measurewifi.events.MeasurementIdHolder;
import de.zalriza.android.wlanapp.measurewifi.events.LongHolder;
import de.zalriza.android.wlanapp.measurewifi.events.MeasurementStoppedEvent;
import de.zalriza.android.wlanapp.measurewifi.events.SampleHolder;
import de.zalriza.android.wlanapp.measurewifi.events.SampleEntry;
import de.zalriza.android.wlanapp.measurewifi.events.ValueHolder;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;
import de.zalriza.android.wlanapp.measurewifi.services.WifiMeasureService;
import de.zalriza.android.wlanapp.measurewifi.tasks.AggregateLoaderTask;
import de.zalriza.android.wlanapp.measurewifi.tasks.SampleCountTask;
import de.zalriza.android.wlanapp.measurewifi.tasks.SampleLoaderTask;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.utils.LimitedStack;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.logger.Logger;

import java.util.Collections;
import java.util.List;

public class WifiMeasureDiagramViewModel extends BaseObservable implements Parcelable {

    /**
     * Restores a view model through the protected parcel constructor, which also creates fresh
     * loader listeners.
     */
    public static final Creator<WifiMeasureDiagramViewModel> CREATOR = new Creator<WifiMeasureDiagramViewModel>() {
        @Override
        public WifiMeasureDiagramViewModel createFromParcel(Parcel source) {
            return new WifiMeasureDiagramViewModel(source);
        }

        @Override
        public WifiMeasureDiagramViewModel[] newArray(int size) {
            return new WifiMeasureDiagramViewModel[size];
        }
    };

    private static final String TAG = "WifiMeasureDiagramVM";

    /**
     * Picks the start or stop color and applies it as a one-entry ColorStateList tint, through
     * ViewCompat so it also works on older API levels.
     */
    public static void applyButtonColor(AppCompatButton view, boolean isStart) {
        int backgroundColor;
        if(isStart) {
            backgroundColor = ContextCompat.getColor(view.getContext(), R.color.measure_wifi_button_start_background);
        } else {
            backgroundColor = ContextCompat.getColor(view.getContext(), R.color.measure_wifi_button_stop_background);
        }
        ViewCompat.setBackgroundTintList(view, new ColorStateList(new int[][]{{0}}, new int[]{backgroundColor}));
    }

    /**
     * Latest speed truncated to whole Mbit/s; 0 is treated as no data by getSpeedColor and
     * setStackSize.
     */
    private int stackSize;
    private int frequencyBand;
    private int signalStrength;
    private int elapsedSeconds;
    /**
     * Chart entries with the newest on top, so peek returns the entry that is currently being
     * filled; created with the current mode's entry count as its limit.
     */
    private LimitedStack<MeasuringSampleAggregate> samples;

    private DiagramMode mode;
    private boolean measuring;
    private int sampleCount;
    private int aggregateCount;
    /**
     * Running sums and averages of the entry being filled in the hour and day modes; reset()
     * clears them.
     */
    private long speedSum;
    private double dbmSum;
    private int averageSpeed;
    private float averageDbm;
    /**
     * -1 means no period seen yet, so the first sample after a reset always counts as a new period
     * in addSample.
     */
    private long periodId = -1L;
    /**
     * 0 means no measurement id is known; every loader skips its work until a MeasurementIdHolder
     * event sets one.
     */
    private volatile long measurementId;
    private MeasuringSample latestSample;

    private MeasuringSample currentSample;
    private boolean connected = true;

    private String deviceTitle;
    private String statusText;

    /**
     * While true, onNewMeasuringSample drops incoming samples so live entries do not mix with
     * loaded ones.
     */
    private volatile boolean loading;

    private boolean chartVisible = true;

    private boolean hasMinimumSamples;

    /**
     * Upper bound of the chart axis; it starts at 50 and only grows in steps of 50 until reset.
     */
    private float maxValue = 50.0F;
    private boolean periodReceived;

    /**
     * Transient and not parceled; each constructor recreates the listeners, and the tasks start as
     * null.
     */
    private transient AggregateLoaderTask aggregationTask;
    private transient SampleLoaderTask dataLoadTask;
    private transient SampleCountTask sampleCountTask;
    private transient AggregateLoaderTask.Listener aggregateCallback;
    private transient SampleLoaderTask.Listener sampleCallback;
    private transient SampleCountTask.Listener countCallback;

    /**
     * Starts in the 10-second mode and takes the service's current measurement id, so loads can
     * run without waiting for an id event.
     */
    public WifiMeasureDiagramViewModel() {
        mode = DiagramMode.MODE_10_SEC;
        samples = new LimitedStack<>(mode.getEntries());
        measurementId = WifiMeasureService.getMeasurementId();
        aggregateCallback = createAggregateListener();
        sampleCallback = createDataListener();
        countCallback = createSampleCountListener();
    }

    /**
     * Must read in exactly the order writeToParcel writes; a stored mode of -1 becomes null.
     */
    protected WifiMeasureDiagramViewModel(Parcel in) {
        connected = in.readByte() != 0;
        stackSize = in.readInt();
        frequencyBand = in.readInt();
        signalStrength = in.readInt();
        elapsedSeconds = in.readInt();
        maxValue = in.readFloat();
        samples = in.readParcelable(LimitedStack.class.getClassLoader());
        measuring = in.readByte() != 0;
        int tmpMode = in.readInt();
        mode = tmpMode == -1 ? null : DiagramMode.values()[tmpMode];
        measurementId = in.readLong();
        sampleCount = in.readInt();
        averageDbm = in.readFloat();
        averageSpeed = in.readInt();
        sampleCount = in.readInt();
        periodId = in.readLong();
        aggregateCallback = createAggregateListener();
        sampleCallback = createDataListener();
        countCallback = createSampleCountListener();
    }

    /**
     * Creates the WifiNetworkInfo once and reuses it; synchronized so that concurrent callers
     * cannot create two instances.
     */
    private synchronized WifiNetworkInfo getConnectionInfo(Context context) {
        if(connectionInfo == null) {
            connectionInfo = new WifiNetworkInfo(context);
        }
        return connectionInfo;
    }

    /**
     * Chooses start or stop from the current measuring flag and records a tracking event for the
     * chosen action.
     */
    public void toggleMeasurement(View view) {
        Context context = view.getContext();
        if(measuring) {
            startMeasuring(context);
            TrackingHelper.trackEvent(TRACKING_CATEGORY_MESSEN, TRACKING_ACTION_START);
        } else {
            stopMeasuring(context);
            TrackingHelper.trackEvent(TRACKING_CATEGORY_MESSEN, TRACKING_ACTION_STOP);
        }
    }

    public void onShowResultsClick(View view) {
        Context context = view.getContext();
        if(!measuring) {
            stopMeasuring(context);
        }
        // Posts the current measurement id so subscribers receive the id of the measurement to
        // show.
        BusProvider.getBus().post(new LongValueEvent(measurementId));
    }

    private static final String TRACKING_CATEGORY_MESSEN = "Messen";
    private static final String TRACKING_ACTION_START = "Messen Start";
    private static final String TRACKING_ACTION_STOP = "Messen Stop";

    /**
     * The service is started only with a connection and a known gateway, because it receives the
     * gateway address. reset() runs first so the previous run's entries, averages, axis bound and
     * pending tasks do not carry over. Otherwise only the status text is set and notified.
     */
    private void startMeasuring(Context context) {
        WifiNetworkInfo info = getConnectionInfo(context);
        info.refresh();
        if(info.connected && info.hasGateway()) {
            reset();
            setChartVisible(true);
            Intent startService = WifiMeasureService.createStartIntent(context, info.gatewayAddress);
            context.startService(startService);
        } else {
            Logger.logError(TAG, "wifi connection: " + info.connected + ", GW:" + info.gatewayAddress);
            statusText = context.getString(R.string.wifi_measure_not_connected);
            notifyPropertyChanged(53);
        }
    }

    /**
     * Does nothing unless the service reports that it is running; the chart is hidden before the
     * service is stopped.
     */
    public void stopMeasuring(Context context) {
        if(WifiMeasureService.isRunning()) {
            setMeasuring(true);
            setChartVisible(false);
            Intent stopService = WifiMeasureService.createStopIntent(context);
            context.stopService(stopService);
        }
    }

    public boolean isMeasuring() {
        return measuring;
    }

    private void setMeasuring(boolean measuring) {
        this.measuring = measuring;
        notifyPropertyChanged(47);
    }

    public boolean hasMinimumSamples() {
        return hasMinimumSamples;
    }

    /**
     * Requires a sample to have arrived, because latestSample is null before the first
     * SampleEntry, and peek needs a non-empty stack. The name uses the incremented count, so the
     * third saved sample is named with 3. The top chart entry's count is raised to mark it.
     */
    public void saveSample(View view) {
        currentSample = latestSample;
        sampleCount ++;
        String sampleName = view.getResources().getString(R.string.wifi_measure_measuring_sample_name, sampleCount);
        currentSample.setName(sampleName);
        currentSample.save();

        MeasuringSampleAggregate sampleAggregate = samples.peek();
        sampleAggregate.incrementCount();

        notifyPropertyChanged(49);
    }

    /**
     * Uses index 0 when the stored speed is 0; otherwise the signalStrength argument is the index,
     * so it must lie inside meterColorIds.
     */
    public int getSpeedColor(Context context, int signalStrength) {
        int drawableId;
        if (stackSize == 0) {
            drawableId = DrawableConstants.meterColorIds[0];
        } else {
            drawableId = DrawableConstants.meterColorIds[signalStrength];
        }
        return ContextCompat.getColor(context, drawableId);
    }

    private static final int MINIMUM_SAMPLES = 2;

    private WifiNetworkInfo connectionInfo;
    /**
     * Number of samples folded into one chart entry; it is 1 in the 10-second and 1-minute modes.
     */
    private int samplesPerEntry = 1;

    /**
     * Replaces the stack with an empty one sized for the new mode, then reloads history: raw
     * samples for the short modes and aggregates for the long ones.
     */
    public void setDiagramMode(DiagramMode mode) {
        this.mode = mode;
        int capacity = this.mode.getEntries();
        samples = new LimitedStack<>(capacity);
        notifyPropertyChanged(20);
        switch (this.mode) {
            case MODE_10_SEC:
            case MODE_1_MIN:
                samplesPerEntry = 1;
                loadData(capacity);
                break;
            case MODE_1_HOUR:
            case MODE_1_DAY:
                // The cast applies before the division, so the division is an integer one: 3600 /
                // 13 = 276 for the hour and 86400 / 25 = 3456 for the day.
                samplesPerEntry = (int) this.mode.getPeriodInSeconds() / capacity;
                loadAggregates((int) this.mode.getPeriodInSeconds());
                break;
            default:
                throw new AssertionError("Unknown diagram mode");
        }
        loadSampleCount();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Must be paired with unregister, or the bus keeps delivering events to this instance.
     */
    public void register() {
        BusProvider.getBus().register(this);
    }

    public void unregister() {
        BusProvider.getBus().unregister(this);
    }

    public void resumeMeasuring() {
        setMeasuring(true);
    }

    @Subscribe
    public void onNewMeasurementId(MeasurementIdHolder event) {
        if (event != null) {
            // Replaces the id taken at construction or cleared by reset, which lets the loaders
            // run again.
            measurementId = event.getMeasurementId();
        }
    }

    @Subscribe
    public void onNewMeasuringSample(SampleEntry event) {
        // Samples are dropped while history loads, and a null event or a null sample is ignored.
        if (event != null && event.getSample() != null && !loading) {
            latestSample = event.getSample();
            int elapsed = event.getCount();
            int signal = latestSample.getDbm();
            float speed = latestSample.getBandwidthMbitPerSec();
            updateMaxValue(speed);
            // getStackSize still holds the previous speed here, so a signal below -100 counts as
            // connected if the previous sample had a nonzero speed.
            setConnected(signal >= -100 || getStackSize() > 0);
            setSignalStrength(signal);
            setStackSize((int) speed);
            setElapsedSeconds(elapsed);
            int size = addSample(latestSample);
            // Flips to true once, when the stack reaches two entries; only reset clears it.
            if (!hasMinimumSamples && size >= MINIMUM_SAMPLES) {
                setHasMinimumSamples(true);
            }
            notifyPropertyChanged(20);
        }
    }

    // raises the chart's upper bound to the next multiple of 50
    private void updateMaxValue(float value) {
        // Example: 73 gives ceil(1.46) * 50 = 100 and 100.5 gives 150, while values up to the
        // current bound change nothing. Each new bound is stored under the measurement id.
        if (value > maxValue) {
            maxValue = (int) Math.ceil(value / 50.0F) * 50.0F;
            WlanDataAccess.saveMaxValue(measurementId, maxValue);
            notifyPropertyChanged(43);
        }
    }

    @Subscribe
    public void onNewMeasuringPeriod(SampleHolder event) {
        handlePeriod(event);
    }

    /**
     * periodId is taken from the first non-null period, and only while it is still -1.
     */
    void handlePeriod(SampleHolder event) {
        MeasuringPeriod period = event.getSample();
        if (periodId == -1L && period != null) {
            periodId = period.getPeriodId();
        }
        // the title is only updated from the second period event on
        if (periodReceived) {
            if (period != null) {
                updateDeviceTitle(period);
            }
        } else {
            periodReceived = true;
        }
    }

    @Subscribe
    public void onMeasurementStoppedViaNotification(LongHolder event) {
        // Both stop notifications set the flag the same way stopMeasuring does.
        setMeasuring(true);
    }

    @Subscribe
    public void OnMeasurementStoppedViaUserLeavesHint(MeasurementStoppedEvent event) {
        setMeasuring(true);
    }

    @Subscribe
    public void onWifiFrequencyChangedEvent(ValueHolder event) {
        // A value of 0 marks the connection as lost; setFrequencyBand notifies only on an actual
        // change.
        setConnected(event.getValue() != 0);
        setFrequencyBand(event.getValue());
    }

    private void updateDeviceTitle(MeasuringPeriod period) {
        NetworkDevice device = WlanDataAccess.getNetworkDevice(period.getBssid());
        // The title is the SSID followed by the stored device's friendly name when that device
        // passes isAvmProduct, and by the BSSID otherwise.
        deviceTitle = period.getSsid() + " " + (device != null && device.isAvmProduct() ? device.getFriendlyNameIfAvailable() : period.getBssid());
        notifyPropertyChanged(51);
    }

    boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
        notifyPropertyChanged(75);
    }

    private void setHasMinimumSamples(boolean hasMinimumSamples) {
        this.hasMinimumSamples = hasMinimumSamples;
        notifyPropertyChanged(62);
    }

    public boolean isChartVisible() {
        return chartVisible;
    }

    private void setChartVisible(boolean chartVisible) {
        this.chartVisible = chartVisible;
        notifyPropertyChanged(46);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(37);
    }

    public List<MeasuringSampleAggregate> getAggregates() {
        // Read-only view for the chart; it still reflects later pushes onto the same stack, but
        // not a stack replaced by reset or setDiagramMode.
        return Collections.unmodifiableList(samples);
    }

    public int getStackSize() {
        return stackSize;
    }

    void setStackSize(int stackSize) {
        // property 9 is notified additionally when the value changes from or to zero
        boolean zeroStateChanged = this.stackSize * stackSize == 0 && stackSize != this.stackSize;
        this.stackSize = stackSize;
        notifyPropertyChanged(12);
        if (zeroStateChanged) {
            notifyPropertyChanged(9);
        }
    }

    public int getFrequencyBand() {
        return frequencyBand;
    }

    void setFrequencyBand(int frequencyBand) {
        if (this.frequencyBand != frequencyBand) {
            this.frequencyBand = frequencyBand;
            notifyPropertyChanged(9);
            notifyPropertyChanged(12);
        }
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
        notifyPropertyChanged(8);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public MeasuringSample getCurrentSample() {
        return currentSample;
    }

    public String getElapsedTimeText() {
        return DateUtils.formatElapsedTime(elapsedSeconds);
    }

    /**
     * The last seven characters of the rendered text are shrunk as the unit, so the resource text
     * has to end in its unit and be at least that long. Returns "-" when not connected.
     */
    public CharSequence formatSpeed(Context context, int speed) {
        CharSequence sequence;
        if (isConnected()) {
            SpannableString string = new SpannableString(Html.fromHtml(context.getString(R.string.wifi_measure_info_speed,
                    Integer.valueOf(speed))));
            int length = string.length();
            sequence = applySmallSuffix(string, length - 7, length);
        } else {
            sequence = "-";
        }
        return sequence;
    }

    /**
     * Same as formatSpeed, but the last four characters are shrunk as the unit.
     */
    public CharSequence formatDbm(Context context, int dbm) {
        CharSequence sequence;
        if (isConnected()) {
            SpannableString string = new SpannableString(Html.fromHtml(context.getString(R.string.wifi_measure_info_dbm,
                    Integer.valueOf(dbm))));
            int length = string.length();
            sequence = applySmallSuffix(string, length - 4, length);
        } else {
            sequence = "-";
        }
        return sequence;
    }

    /**
     * Band 2 selects the 5 GHz text and any other nonzero band the 2 GHz text; band 0 or no
     * connection gives "-".
     */
    public CharSequence formatFrequency(Context context, int band) {
        CharSequence sequence;
        if (isConnected() && band != 0) {
            int textId = band == 2 ? R.string.wifi_measure_frequency_5ghz
                    : R.string.wifi_measure_frequency_2ghz;
            SpannableString string = new SpannableString(Html.fromHtml(context.getString(textId)));
            int length = string.length();
            sequence = applySmallSuffix(string, length - 4, length);
        } else {
            sequence = "-";
        }
        return sequence;
    }

    // shrinks the unit at the end of the text
    private CharSequence applySmallSuffix(SpannableString string, int start, int end) {
        string.setSpan(new RelativeSizeSpan(0.75F), start, end, 0);
        return string;
    }

    public String getDeviceTitle() {
        return deviceTitle;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * Cancels any earlier count task before starting a new one; the listener only stores the
     * result and notifies nothing.
     */
    private void loadSampleCount() {
        if (measurementId == 0L) {
            Log.d(TAG, "Skipping loading sample count, measurement id is 0");
        } else {
            if (sampleCountTask != null) {
                sampleCountTask.cancel(true);
            }
            sampleCountTask = new SampleCountTask(countCallback, measurementId);
            sampleCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Turns loading on before starting, so live samples are dropped until the listener turns it
     * off; any earlier aggregate task is cancelled first.
     */
    private void loadAggregates(int periodInSeconds) {
        if (measurementId == 0L) {
            Log.d(TAG, "Skipping data aggregation, measurement id is 0");
        } else {
            setLoading(true);
            if (aggregationTask != null) {
                aggregationTask.cancel(true);
            }
            aggregationTask = new AggregateLoaderTask(aggregateCallback, measurementId, periodInSeconds, samplesPerEntry);
            aggregationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Same scheme as loadAggregates, but loads the newest raw samples, up to count of them.
     */
    private void loadData(int count) {
        if (measurementId == 0L) {
            Log.d(TAG, "Skipping data loading, measurement id is 0");
        } else {
            setLoading(true);
            if (dataLoadTask != null) {
                dataLoadTask.cancel(true);
            }
            dataLoadTask = new SampleLoaderTask(sampleCallback, measurementId, count);
            dataLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Pushes the aggregates in list order, so the last one ends up on top, then notifies the chart
     * and ends the loading state.
     */
    private AggregateLoaderTask.Listener createAggregateListener() {
        return new AggregateLoaderTask.Listener() {
            @Override
            public void onAggregatesLoaded(List<MeasuringSampleAggregate> list) {
                for (MeasuringSampleAggregate aggregate : list) {
                    WifiMeasureDiagramViewModel.this.samples.push(aggregate);
                }
                WifiMeasureDiagramViewModel.this.notifyPropertyChanged(20);
                WifiMeasureDiagramViewModel.this.setLoading(false);
            }
        };
    }

    /**
     * Turns the raw samples into chart entries with MeasuringSampleAggregate.aggregate and appends
     * them in one addAll.
     */
    private SampleLoaderTask.Listener createDataListener() {
        return new SampleLoaderTask.Listener() {
            @Override
            public void onSamplesLoaded(List<MeasuringSample> list) {
                WifiMeasureDiagramViewModel.this.samples.addAll(MeasuringSampleAggregate.aggregate(list));
                WifiMeasureDiagramViewModel.this.notifyPropertyChanged(20);
                WifiMeasureDiagramViewModel.this.setLoading(false);
            }
        };
    }

    private SampleCountTask.Listener createSampleCountListener() {
        return new SampleCountTask.Listener() {
            @Override
            public void onSampleCountLoaded(int count) {
                WifiMeasureDiagramViewModel.this.sampleCount = count;
            }
        };
    }

    // in the hour and day modes several samples are averaged into one entry
    private int addSample(MeasuringSample sample) {
        MeasuringPeriod period = sample.getMeasuringPeriod();
        int signal = sample.getDbm();
        float speed = sample.getBandwidthMbitPerSec();
        boolean marked = sample.isDisconnected();
        boolean newPeriod = false;
        // A period id that differs from the last one seen marks the network-changed flag on the
        // next new entry.
        if (periodId != period.getPeriodId()) {
            periodId = period.getPeriodId();
            newPeriod = true;
        }
        if (mode != DiagramMode.MODE_10_SEC && mode != DiagramMode.MODE_1_MIN) {
            aggregateCount++;
            // Example with 276 samples per entry: reset leaves aggregateCount at 1, so the first
            // sample raises it to 2, but the empty stack starts a new entry and sets it back to 1.
            // Samples 2 to 276 fold into that entry, and the 277th raises the count to 277 and
            // starts the next entry.
            if (!this.samples.isEmpty() && aggregateCount <= this.samplesPerEntry) {
                // speedSum collects the signal and dbmSum the speed; their averages go to
                // setLinkSpeed and setBandwidth, matching the argument order of the new-entry
                // constructor.
                speedSum += (long) signal;
                dbmSum += (double) speed;
                averageSpeed = (int) (speedSum / aggregateCount);
                averageDbm = (float) (dbmSum / aggregateCount);
                MeasuringSampleAggregate aggregate = this.samples.peek();
                aggregate.setBandwidth(averageDbm);
                aggregate.setLinkSpeed(averageSpeed);
                aggregate.addSample(period);
            } else {
                aggregateCount = 1;
                speedSum = (long) signal;
                dbmSum = (double) speed;
                averageSpeed = signal;
                averageDbm = speed;
                MeasuringSampleAggregate aggregate = new MeasuringSampleAggregate(signal, speed, marked, period);
                aggregate.setNetworkChanged(newPeriod);
                this.samples.push(aggregate);
            }
        } else {
            MeasuringSampleAggregate aggregate = new MeasuringSampleAggregate(signal, speed, marked, period);
            aggregate.setNetworkChanged(newPeriod);
            this.samples.push(aggregate);
        }
        return this.samples.size();
    }

    /**
     * Clearing measurementId to 0 makes every loader skip until a new id arrives. Pending tasks
     * are cancelled and loading is turned off, so stale results are not awaited. sampleCount, mode
     * and connected are kept.
     */
    private void reset() {
        measurementId = 0L;
        samples = new LimitedStack<>(mode.getEntries());
        aggregateCount = 1;
        speedSum = 0L;
        dbmSum = 0.0;
        averageSpeed = 0;
        averageDbm = 0.0F;
        maxValue = 50.0F;
        periodId = -1L;
        if (sampleCountTask != null) {
            sampleCountTask.cancel(true);
        }
        if (aggregationTask != null) {
            aggregationTask.cancel(true);
        }
        if (dataLoadTask != null) {
            dataLoadTask.cancel(true);
        }
        setLoading(false);
        setHasMinimumSamples(false);
        setMeasuring(false);
        periodReceived = false;
        deviceTitle = null;
        statusText = null;
        notifyPropertyChanged(20);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.connected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stackSize);
        dest.writeInt(this.frequencyBand);
        dest.writeInt(this.signalStrength);
        dest.writeInt(this.elapsedSeconds);
        dest.writeFloat(this.maxValue);
        dest.writeParcelable(samples, flags);
        dest.writeByte(this.measuring ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeLong(measurementId);
        dest.writeInt(sampleCount);
        dest.writeFloat(averageDbm);
        dest.writeInt(averageSpeed);
        dest.writeInt(sampleCount);
        dest.writeLong(periodId);
    }

    /**
     * Each mode pairs a time span with an entry count of 11, 61, 13 or 25; the count sizes the
     * stack and, in the hour and day modes, sets samplesPerEntry.
     */
    public enum DiagramMode {
        MODE_10_SEC(10, 11),
        MODE_1_MIN(60, 60  + 1),
        MODE_1_HOUR(60 * 60, 12 + 1),
        MODE_1_DAY(24 * 60 * 60, 24 + 1);

        private long periodInSeconds;
        private int entries;

        DiagramMode(long periodInSeconds, int entries) {
            this.periodInSeconds = periodInSeconds;
            this.entries = entries;
        }

        public long getPeriodInSeconds() {
            return periodInSeconds;
        }

        public int getEntries() {
            return entries;
        }
    }
}
