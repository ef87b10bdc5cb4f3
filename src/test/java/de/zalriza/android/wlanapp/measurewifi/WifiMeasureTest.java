/*
 * Exercises the Wi-Fi measurement screen against a loopback UDP socket that acts as the gateway,
 * together with the stored data and report behind it. The first test starts the services that
 * WifiMeasureActivity requested, waits for traffic and samples, names a spot, changes the
 * interval, stops the measurement, and compares the report's minimum and maximum throughput with
 * the stored samples. Other tests cover the landscape info card before and after a disconnect,
 * stopping through the notification action, a report and share intent built from hand-stored
 * measurement rows, and a report for a measurement with no periods. The helpers find child
 * fragments by simple class name, bind single report rows straight through the adapter, and read
 * LabeledTextView label and value pairs.
 */
package de.zalriza.android.wlanapp.measurewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.databinding.ListItemSampleBinding;
import de.zalriza.android.wlanapp.databinding.ListItemSummaryBinding;
import de.zalriza.android.wlanapp.databinding.PeriodItemBinding;
import de.zalriza.android.wlanapp.databinding.WifiInfoCardBinding;
import de.zalriza.android.wlanapp.databinding.WifiMeasureDiagramFragmentBinding;
import de.zalriza.android.wlanapp.events.LongValueEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.measurewifi.activities.WifiMeasureActivity;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;
import de.zalriza.android.wlanapp.measurewifi.services.WifiMeasureService;
import de.zalriza.android.wlanapp.utils.WifiInfoPollingService;
import de.zalriza.android.wlanapp.views.LabeledTextView;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.fundamentals.util.BusProvider;

/** J18 and J19: a live measurement against the gateway on loopback, its result screen and report. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiMeasureTest {

    /**
     * Its static awaitAsTimeGoes is used below to wait for conditions that background work makes
     * true. Each result is asserted, so a wait that gives up fails the test.
     */
    @Rule
    public BoxStandInRule boxRule = new BoxStandInRule();

    /** The gateway's side of the measurement: receives what the traffic task sends to its discard port. */
    private DatagramSocket gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // The chosen port is published before the application is created. tearDown clears it, so
        // no later test sees the port of this closed socket.
        System.setProperty("endpoint.9", Integer.toString(gateway.getLocalPort()));
        AppStart.setDeviceFingerprint();
        AppStart.createApplication();
        AppStart.setUpWifi();
    }

    @After
    public void tearDown() {
        System.clearProperty("endpoint.9");
        gateway.close();
    }

    @Test
    public void measurementRecordsSamplesAndStoppingShowsTheirStatistics() throws Exception {
        WifiMeasureActivity activity = Robolectric.buildActivity(WifiMeasureActivity.class).setup().get();
        // Android starts what the app asked for: the Application's polling service, then the measurement
        startedService(WifiInfoPollingService.class);
        ServiceController<WifiMeasureService> service = startedService(WifiMeasureService.class);
        // Blocks for up to ten seconds until one datagram arrives, so a measurement that sends
        // nothing fails here with a timeout.
        gateway.setSoTimeout(10000);
        gateway.receive(new DatagramPacket(new byte[2048], 2048));

        long id = WifiMeasureService.getMeasurementId();
        // Waits until at least three samples are stored under this measurement's id before the
        // diagram and card are inspected.
        assertTrue(BoxStandInRule.awaitAsTimeGoes(() -> WlanDataAccess.getMeasurementSamples(id, -1).size() >= 3));
        WifiMeasureDiagramFragmentBinding diagram = DataBindingUtil.getBinding(
                fragment(activity, "MeasureDiagramFragment").getView());
        assertTrue(diagram.getViewModel().getAggregates().size() >= 2);
        AppStart.saveScreen(activity, "wifi-measure.png");
        WifiInfoCardBinding card = DataBindingUtil.getBinding(fragment(activity, "InfoCardFragment").getView());
        assertEquals(AppStart.HOME_SSID, card.ssidText.getText().toString());
        assertRow(card.nameLabel, "BSSID:", card.deviceNameText, AppStart.HOME_BSSID);
        // The card's gateway row shows the loopback address the measurement sends to.
        assertRow(card.wifiInfoChannelLabel, "Gateway:", card.ipText, "127.0.0.1");

        // name the latest sample, then switch to the one-minute interval, which reloads the stored samples
        ((ViewGroup) diagram.actionButton.getParent()).getChildAt(1).performClick(); // "save spot"
        // The "save spot" click opens the naming dialog, which is the latest dialog Robolectric
        // has seen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_edit_text)).setText("Kitchen");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_measurement_interval_1min, 0);
        // The interval switch reloads samples in the background, so the stop below only happens
        // after loading has finished.
        assertTrue(BoxStandInRule.awaitAsTimeGoes(() -> !diagram.getViewModel().isLoading()));

        // The same action button now stops the measurement, and the application must have recorded
        // a stopService call.
        diagram.actionButton.performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        // Destroying the controller runs the service's onDestroy, since the recorded stop request
        // does not destroy the service by itself.
        service.destroy();
        List<MeasuringSample> samples = WlanDataAccess.getMeasurementSamples(id, -1);
        // min starts at Float.MAX_VALUE and max at 0, so the first sample sets both; the earlier
        // wait makes sure there are at least three.
        float min = Float.MAX_VALUE, max = 0;
        for (MeasuringSample sample : samples) {
            min = Math.min(min, sample.getBandwidthMbitPerSec());
            max = Math.max(max, sample.getBandwidthMbitPerSec());
        }
        assertTrue(BoxStandInRule.awaitAsTimeGoes(() -> activity.findViewById(R.id.display_report) != null));
        RecyclerView report = activity.findViewById(R.id.display_report);
        assertTrue(BoxStandInRule.awaitAsTimeGoes(() -> report.getAdapter() != null));
        View summary = bound(report, ListItemSummaryBinding.class).getRoot();
        // "%.1f" rounds to one decimal, so stored extremes of, say, 12.34 and 3.06 must show as
        // 12.3 Mbit/s and 3.1 Mbit/s.
        assertEquals(String.format("%.1f Mbit/s", max), value(summary, "Throughput (maximum)"));
        assertEquals(String.format("%.1f Mbit/s", min), value(summary, "Throughput (minimum)"));
        assertEquals("-45 dBm", value(summary, "Signal (average)"));
        // The spot named "Kitchen" in the dialog appears as a sample row of the report.
        assertEquals("Kitchen (1)", bound(report, ListItemSampleBinding.class).valueView.getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeCardShowsEachValueBesideItsLabelConnectedAndDisconnected() throws Exception {
        AppStart.resetAppSingletons();   // the phone's Wi-Fi manager of this test, not of an earlier one
        WifiMeasureActivity activity = Robolectric.buildActivity(WifiMeasureActivity.class).setup().get();
        // Idles the main looper so the card's posted updates have run before its rows are checked.
        shadowOf(Looper.getMainLooper()).idle();
        WifiInfoCardBinding card = DataBindingUtil.getBinding(fragment(activity, "InfoCardFragment").getView());
        assertRow(card.nameLabel, "BSSID:", card.deviceNameText, AppStart.HOME_BSSID);
        assertRow(card.wifiInfoChannelLabel, "Gateway:", card.ipText, "127.0.0.1");

        // The connection info is emptied before the event is posted, so anything that reads it in
        // response to the disconnect sees no connection.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(ShadowWifiInfo.newInstance());
        BusProvider.getBus().post(new WifiDisconnectedEvent());
        // The card updates asynchronously, so this waits for the gateway text to clear before
        // checking the rows.
        assertTrue(BoxStandInRule.awaitAsTimeGoes(() -> card.ipText.getText().length() == 0));
        // After the disconnect both labels stay visible and aligned with their now empty values.
        assertRow(card.wifiInfoChannelLabel, "Gateway:", card.ipText, "");
        assertRow(card.nameLabel, "BSSID:", card.deviceNameText, "");
    }

    @Test
    public void stopActionOfTheMeasurementNotificationEndsTheMeasurement() throws Exception {
        WifiMeasureActivity activity = Robolectric.buildActivity(WifiMeasureActivity.class).setup().get();
        startedService(WifiInfoPollingService.class);
        ServiceController<WifiMeasureService> service = startedService(WifiMeasureService.class);
        WifiMeasureDiagramFragmentBinding diagram = DataBindingUtil.getBinding(
                fragment(activity, "MeasureDiagramFragment").getView());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the service is running, the measure button reads "Stop".
        assertEquals("Stop", diagram.measureButton.getText().toString());

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Redelivers the first notification action's saved intent to the same service as a second
        // start command, with start id 2 after the first command's 1.
        service.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        // After the service stops itself, the button returns to "Start".
        assertEquals("Start", diagram.measureButton.getText().toString());
        service.destroy();
    }

    @Test
    public void sharingSendsTextBodyHtmlReportAndChartImage() throws Exception {
        // a stored measurement of two periods, as the service records it
        Measurement measurement = new Measurement();
        measurement.setName("Measurement 1");
        // Saved before its periods are stored, because each period is linked to it; it is saved
        // again once the end timestamp is set.
        measurement.save();
        // The first period holds three samples, with link speeds 100, 200 and 300. The second
        // holds two, with link speeds 400 and 500.
        storePeriod(measurement, "24:65:11:00:00:01", new float[] {10, 20, 30}, new int[] {-50, -60, -70});
        storePeriod(measurement, "24:65:11:00:00:02", new float[] {40, 50}, new int[] {-40, -45});
        measurement.setEndTimestamp(measurement.getStartTimestamp() + 5000);
        measurement.save();

        WifiMeasureActivity activity = showReport(measurement);
        RecyclerView report = activity.findViewById(R.id.display_report);
        // each period row shows its own minimum, average and maximum of signal, throughput and link speed
        List<String> period = values(bound(report, PeriodItemBinding.class).getRoot());
        // bound returns the first period row. Its last nine values are minimum, average and
        // maximum in turn: signal -70, -60, -50 (average of -50, -60, -70), throughput 10, 20, 30,
        // and link speed 100, 200, 300.
        assertEquals(List.of("-70 dBm", "-60 dBm", "-50 dBm", "10.0 Mbit/s", "20.0 Mbit/s", "30.0 Mbit/s",
                "100.0 Mbit/s", "200.0 Mbit/s", "300.0 Mbit/s"), period.subList(period.size() - 9, period.size()));

        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.share_measurement, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share starts a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // Both figures match the first period: its maximum throughput of 30 and its average link
        // speed of 200. The body is also the failure message, so a mismatch prints it.
        assertTrue(body, body.contains("30.0 Mbit/s maximum") && body.contains("200.0 Mbit/s average"));
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The chart image comes first and the HTML report second, as the two URI checks below
        // expect.
        assertEquals(2, files.size());
        // the attachments are the app's files, shared through its FileProvider
        assertEquals("content://" + activity.getPackageName() + "/files/measurement_chart.png", files.get(0).toString());
        byte[] png = Files.readAllBytes(new File(activity.getFilesDir(), "measurement_chart.png").toPath());
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        assertEquals("content://" + activity.getPackageName() + "/files/measurement_report.html", files.get(1).toString());
        String html = new String(Files.readAllBytes(new File(activity.getFilesDir(), "measurement_report.html").toPath()));
        // 50.0 occurs only in the second period's samples, so the HTML must include that period
        // too.
        assertTrue(html.contains("<html") && html.contains("50.0"));
    }

    @Test
    public void measurementStoppedBeforeItsFirstPeriodShowsAnEmptyReport() throws Exception {
        // stopped before the service saw the connection: a measurement without periods or samples
        Measurement measurement = new Measurement();
        measurement.setName("Measurement 1");
        measurement.setEndTimestamp(measurement.getStartTimestamp() + 1000);
        measurement.save();

        // The assertions inside showReport are the check: even without periods, the report must
        // get an adapter and at least one row.
        showReport(measurement);
    }

    /** Opens the result screen of a stored measurement, as its list entry does, and waits for its report rows. */
    private static WifiMeasureActivity showReport(Measurement measurement) throws InterruptedException {
        WifiMeasureActivity activity = Robolectric.buildActivity(WifiMeasureActivity.class).setup().get();
        BusProvider.getBus().post(new LongValueEvent(measurement.getId()));
        assertTrue(BoxStandInRule.awaitAsTimeGoes(() -> activity.findViewById(R.id.display_report) != null));
        RecyclerView report = activity.findViewById(R.id.display_report);
        // Waits for attached rows as well as an adapter, because the adapter can be set before any
        // row is laid out.
        assertTrue(BoxStandInRule.awaitAsTimeGoes(() -> report.getAdapter() != null && report.getChildCount() > 0));
        return activity;
    }

    /** Samples of one period; bandwidth, dBm and link speed (ten times the bandwidth) per sample. */
    private static void storePeriod(Measurement measurement, String bssid, float[] bandwidths, int[] dbms) {
        MeasuringPeriod period = new MeasuringPeriod();
        period.setSsid(AppStart.HOME_SSID);
        period.setBssid(bssid);
        period.setMeasurement(measurement);
        period.save();
        for (int i = 0; i < bandwidths.length; i++) {
            // The cast applies before the multiplication, so the float is truncated first: 10.0f
            // becomes 10 and then 100.
            MeasuringSample sample = new MeasuringSample(bandwidths[i], dbms[i], (int) bandwidths[i] * 10, false);
            sample.setMeasuringPeriod(period);
            sample.save();
        }
        // The period ends 2000 after its start, which is set once the samples have been stored.
        period.setTimestampEnd(period.getTimestampStart() + 2000);
        period.save();
    }

    /** Creates and starts the next service the app started, as Android would. */
    private static <T extends Service> ServiceController<T> startedService(Class<T> type) {
        // Takes the next started-service intent off the application's queue and asserts its class,
        // so a different order of starts fails here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The card shows the value in the label's row, the label naming it. */
    private static void assertRow(TextView label, String labelText, TextView value, String valueText) {
        assertEquals(labelText, label.getText().toString());
        assertEquals(valueText, value.getText().toString());
        // A top above 0 and the VISIBLE state show that the row was laid out, and an equal top for
        // the value puts it in the label's row.
        assertTrue(label.getTop() > 0 && label.getVisibility() == View.VISIBLE);
        assertEquals(label.getTop(), value.getTop());
    }

    /**
     * Searches only the direct children of each top-level fragment; if no class has this simple
     * name, the AssertionError carries the name.
     */
    private static Fragment fragment(WifiMeasureActivity activity, String simpleName) {
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : parent.getChildFragmentManager().getFragments()) {
                if (child.getClass().getSimpleName().equals(simpleName)) {
                    return child;
                }
            }
        }
        throw new AssertionError(simpleName);
    }

    /** The report row of the given binding, bound by the adapter as the list binds it. */
    private static <T extends ViewDataBinding> T bound(RecyclerView list, Class<T> type) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created for each position, and it is bound only once its binding
            // type matches, so the first row of that type wins.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            if (type.isInstance(DataBindingUtil.getBinding(holder.itemView))) {
                adapter.bindViewHolder(holder, i);
                return type.cast(DataBindingUtil.getBinding(holder.itemView));
            }
        }
        throw new AssertionError(type);
    }

    /** The value of the labelled row. */
    private static String value(View row, String label) {
        for (LabeledTextView view : labeled(row, new ArrayList<>())) {
            if (label.equals(((TextView) view.getChildAt(0)).getText().toString())) {
                return ((TextView) view.getChildAt(1)).getText().toString();
            }
        }
        throw new AssertionError(label);
    }

    /** The values of the labelled rows, in layout order. */
    private static List<String> values(View row) {
        List<String> values = new ArrayList<>();
        for (LabeledTextView view : labeled(row, new ArrayList<>())) {
            values.add(((TextView) view.getChildAt(1)).getText().toString());
        }
        return values;
    }

    /**
     * Collects LabeledTextViews depth-first in child order. It does not look inside a
     * LabeledTextView it has found, and it appends to the given list, which is also returned.
     */
    private static List<LabeledTextView> labeled(View view, List<LabeledTextView> found) {
        if (view instanceof LabeledTextView) {
            found.add((LabeledTextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                labeled(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
