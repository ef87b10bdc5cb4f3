package de.zalriza.android.wlanapp.measurewifi.chart;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import android.support.v4.graphics.ColorUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChartRenderTest {

    @Test
    public void liveChartDrawsSignalAndSpeedLinesAndNetworkChanges() throws Exception {
        AppStart.setDeviceFingerprint();   // the app as on a phone, with its database
        AppStart.createApplication();
        Context context = RuntimeEnvironment.getApplication();
        // ten 10-second samples as the diagram view model aggregates them: a 2.4 GHz period, then a
        // 5 GHz one that starts with a network change and has a disconnected sample
        MeasuringPeriod first = new MeasuringPeriod();
        MeasuringPeriod second = new MeasuringPeriod();
        second.setFiveGhz(true);
        List<MeasuringSampleAggregate> aggregates = new ArrayList<>();
        for (int x = 0; x < 10; x++) {
            MeasuringSampleAggregate aggregate = x < 5 ? new MeasuringSampleAggregate(-70, 10, false, first)
                    : new MeasuringSampleAggregate(-20, 35, x == 8, second);
            aggregate.setNetworkChanged(x == 5);
            aggregates.add(aggregate);
        }
        aggregates.get(3).incrementCount(); // a spot saved at the fourth sample

        // as MeasureDiagramFragment sets up and feeds its chart in the 10-second interval
        CombinedChart chart = new CombinedChart(context);
        WifiChartController controller = new WifiChartController(context, chart);
        controller.initChart(0);
        controller.showAggregates(0, 10, aggregates, 1);
        controller.setRightAxisMaximum(50f);
        controller.setNetworkChangesVisible(false);

        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 300);
        chart.getViewTreeObserver().dispatchOnPreDraw();
        Bitmap bitmap = chart.getChartBitmap();
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/chart-render.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the signal line on the dBm axis, the speed line on the speed axis in its band's colour
        int dbm = context.getColor(R.color.chart_dbm_line);
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.LEFT, 2, -70), dbm));
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.LEFT, 8.5f, -20), dbm));
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.RIGHT, 2, 10),
                context.getColor(R.color.wifi_meter_yellow_2ghz)));
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.RIGHT, 8.5f, 35),
                context.getColor(R.color.wifi_meter_yellow_5ghz)));
        // the network change is a line of black_a54 over the grid, the disconnection a red one
        int grid = ColorUtils.compositeColors(context.getColor(R.color.black_a12), Color.WHITE);
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.RIGHT, 5, 42.5f),
                ColorUtils.compositeColors(context.getColor(R.color.black_a54), grid)));
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.RIGHT, 8, 40), context.getColor(R.color.red)));
        // the time scale's strip fills the chart below the content
        assertTrue(near(bitmap, new float[] {2, chart.getViewPortHandler().contentBottom() + 3},
                context.getColor(R.color.chart_xaxis_background)));
    }

    private static float[] point(CombinedChart chart, YAxis.AxisDependency axis, float x, float y) {
        float[] p = {x, y};
        chart.getTransformer(axis).pointValuesToPixel(p);
        return p;
    }

    /** A pixel within 2 px of p has the colour (give or take 16 a channel: lines blend with what they cross). */
    private static boolean near(Bitmap bitmap, float[] p, int color) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                int c = bitmap.getPixel((int) p[0] + dx, (int) p[1] + dy);
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 48) {
                    return true;
                }
            }
        }
        return false;
    }
}
