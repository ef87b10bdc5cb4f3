package de.zalriza.android.wlanapp.measurewifi.chart;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartRenderTest {

    /** Data sets built by the project's MeasureChartBase, as WifiChartController builds them. */
    private static class Sets extends MeasureChartBase {
        final List<Entry> dbm = new ArrayList<>();
        final List<Entry> speed = new ArrayList<>();

        Sets(CombinedChart chart, Context context) {
            super(chart, context);
            for (int x = 0; x < 10; x++) {
                dbm.add(new Entry(x, x < 5 ? -70 : -20, newMarker("", false)));
                speed.add(new Entry(x, x < 5 ? 10 : 20, newMarker("", false)));
            }
        }

        ILineDataSet buildDbmDataSet() {
            return createAxisLineSet("DBM", android.R.color.holo_blue_dark, android.R.color.holo_blue_light, dbm, true);
        }

        ILineDataSet buildSpeedDataSet() {
            return createLineSet("SPEED", android.R.color.holo_orange_dark, android.R.color.holo_orange_light, speed,
                    false);
        }

        IBarDataSet buildChangeDataSet() {
            return createBarSet("CHANGES", Arrays.asList(new BarEntry(5, 0, newLabelMarker("change")),
                    new BarEntry(7, 0, newBreakMarker())));
        }

        String getChangeLabels() {
            return "";
        }
    }

    @Test
    public void chartDrawsLinesChangesAndTimeScaleThroughTheProjectRenderers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CombinedChart chart = new CombinedChart(context);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setAxisMinimum(-100f);
        chart.getAxisLeft().setAxisMaximum(0f);
        chart.getAxisLeft().setValueFormatter(new DbmAxisFormatter("dBm"));
        chart.getAxisRight().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMaximum(50f);
        chart.getAxisRight().setValueFormatter(new SpeedAxisFormatter("Mbit/s"));
        XAxisRenderer timeScale = new XAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(),
                chart.getTransformer(null));
        timeScale.setBackgroundColor(Color.rgb(18, 59, 92));
        timeScale.setEntryCount(10);
        chart.setXAxisRenderer(timeScale);
        ChangeBarRenderer changes = new ChangeBarRenderer(context, chart, chart.getAnimator(),
                chart.getViewPortHandler());
        changes.setLineColors(Color.BLACK, Color.RED);
        CombinedChartRenderer renderer = new CombinedChartRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler());
        renderer.setSubRenderers(Arrays.asList(
                new LineChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()), changes));
        chart.setRenderer(renderer);

        Sets sets = new Sets(chart, context);
        CombinedData data = new CombinedData();
        data.setData(new LineData(Arrays.asList(sets.buildDbmDataSet(), sets.buildSpeedDataSet())));
        data.setData(new BarData(Collections.singletonList(sets.buildChangeDataSet())));
        chart.setData(data);

        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 300);
        Bitmap bitmap = chart.getChartBitmap();
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/chart-render.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // each line passes through its entries, mapped by its own axis
        int blue = context.getColor(android.R.color.holo_blue_dark);
        int orange = context.getColor(android.R.color.holo_orange_dark);
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.LEFT, 2, -70), blue));
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.LEFT, 8, -20), blue));
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.RIGHT, 2, 10), orange));
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.RIGHT, 8, 20), orange));
        // a labelled change is a line in the first colour, a break a line in the second
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.RIGHT, 5, 35), Color.BLACK));
        assertTrue(near(bitmap, point(chart, YAxis.AxisDependency.RIGHT, 7, 35), Color.RED));
        // the time scale's strip fills the chart below the content
        int stripY = (int) (chart.getViewPortHandler().contentBottom() + 3);
        assertTrue(near(bitmap, new float[] {2, stripY}, Color.rgb(18, 59, 92)));
    }

    private static float[] point(CombinedChart chart, YAxis.AxisDependency axis, float x, float y) {
        float[] p = {x, y};
        chart.getTransformer(axis).pointValuesToPixel(p);
        return p;
    }

    /** A pixel within 2 px of p has the colour. */
    private static boolean near(Bitmap bitmap, float[] p, int color) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                int c = bitmap.getPixel((int) p[0] + dx, (int) p[1] + dy);
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 30) {
                    return true;
                }
            }
        }
        return false;
    }
}
