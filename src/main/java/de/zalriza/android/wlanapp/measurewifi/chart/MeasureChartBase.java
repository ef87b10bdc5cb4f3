/*
 * Shared base for the live and aggregated chart builders. Subclasses collect entries and expose
 * them through the three build methods. This class styles the data sets, clamps dBm values and
 * creates the markers carried by each entry. The dBm set fills down to the left-axis minimum read
 * from the chart, and change bars sit on the right axis at height zero.
 */
package de.zalriza.android.wlanapp.measurewifi.chart;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

abstract class MeasureChartBase {

    protected final CombinedChart chart;
    private final Context context;

    public MeasureChartBase(CombinedChart chart, Context context) {
        this.chart = chart;
        this.context = context;
    }

    /**
     * Each subclass returns its dBm line, its speed line and its change bars. It also returns a
     * comma-joined string of period IDs that identifies the current set of changes.
     */
    abstract ILineDataSet buildDbmDataSet();
    abstract ILineDataSet buildSpeedDataSet();
    abstract IBarDataSet buildChangeDataSet();

    abstract String getChangeLabels();

    protected LineDataSet createLineSet(final String label, int lineColorId, int fillColorId, final List<Entry> data,
                                boolean leftAxis) {
        LineDataSet lineSet = new LineDataSet(data, label);

        lineSet.setColor(ContextCompat.getColor(context, lineColorId));
        // Draws smooth curves without circles, value labels or highlighting. A fill alpha of 51
        // out of 255 gives a light tint under the line.
        lineSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineSet.setLineWidth(2.5f);
        lineSet.setDrawCircles(false);
        lineSet.setDrawValues(false);
        lineSet.setDrawHighlightIndicators(false);
        lineSet.setDrawFilled(true);
        lineSet.setFillAlpha(51);
        lineSet.setFillColor(ContextCompat.getColor(context, fillColorId));
        lineSet.setHighlightEnabled(false);
        // leftAxis selects the dBm axis, which WifiChartController sets to -100..0; otherwise the
        // speed axis on the right is used.
        lineSet.setAxisDependency(leftAxis ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT);

        return lineSet;
    }

    protected LineDataSet createAxisLineSet(final String label, int lineColorId, int fillColorId, final List<Entry> data,
                                boolean leftAxis) {
        LineDataSet set = createLineSet(label, lineColorId, fillColorId, data, leftAxis);

        // The fill position is read from the chart through the formatter rather than stored, so it
        // follows the current left-axis minimum.
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // the fill is drawn to a value taken from the left (dBm) axis
                return chart.getAxisLeft().getAxisMinimum();
            }
        });

        return set;
    }

    protected IBarDataSet createBarSet(final String label, final List<BarEntry> data) {
        BarDataSet barSet = new BarDataSet(data, label);
        barSet.setDrawValues(false);
        barSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return barSet;
    }

    protected int clampDbm(final int data) {
        // Keeps values within -100..0. Examples: -120 becomes -100, 5 becomes 0, and -67 is kept.
        return Math.min(0, Math.max(data, -100));
    }

    protected ChartMarker newMarker(String label, boolean breakFlag) {
        return new ChartMarker(label, breakFlag);
    }

    protected ChartMarker newLabelMarker(String label) {
        return new LabelMarker(label);
    }

    protected ChartMarker newBreakMarker() {
        return new BreakMarker();
    }

    /**
     * Stored as entry data. label is the text drawn for the entry, and breakFlag marks a break at
     * that point.
     */
    public static class ChartMarker  {
        public final String label;
        public final boolean breakFlag;

        ChartMarker(String label, boolean breakFlag) {
            this.label = label;
            this.breakFlag = breakFlag;
        }
    }

    /**
     * Carries summary text and never sets the break flag.
     */
    public static class LabelMarker extends ChartMarker {
        public LabelMarker(String label) {
            super(label, false);
        }
    }

    /**
     * Carries no label and only the break flag, so code that reads markers must allow for a null
     * label.
     */
    public static class BreakMarker extends ChartMarker {
        public BreakMarker() {
            super(null, true);
        }
    }

}
