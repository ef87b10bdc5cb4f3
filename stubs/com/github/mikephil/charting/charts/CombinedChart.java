// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.charts.CombinedChart.
// A chart of line and bar data over one x axis and a left and a right y axis. It works out the
// ranges from the data and the axis settings, the content rectangle from the view size and the
// label sizes, maps values to pixels per y axis, and draws the axes through its axis renderers and
// the data through the data renderer the app sets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public class CombinedChart extends Chart implements LineDataProvider, BarDataProvider {

    protected CombinedData mData;
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    protected boolean mDrawGridBackground;
    protected Paint mGridBackgroundPaint = new Paint();
    protected boolean mDrawBorders;
    protected Paint mBorderPaint = new Paint();
    protected float mExtraLeftOffset;
    protected float mVisibleXRangeMinimum = 0f;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    public void setData(CombinedData data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public CombinedData getCombinedData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    /** Takes the axes' ranges from the data again; call it after the data changed. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        float[] x = {Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] left = {Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] right = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (ChartData<?> data : mData.getAllData()) {
            for (IDataSet<?> set : data.getDataSets()) {
                float[] y = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    include(x, e.getX());
                    include(y, e.getY());
                }
            }
        }
        calculate(mXAxis, x);
        calculate(mAxisLeft, left);
        calculate(mAxisRight, right);
    }

    private static void include(float[] range, float value) {
        range[0] = Math.min(range[0], value);
        range[1] = Math.max(range[1], value);
    }

    /** An axis without data gets the range 0..0. */
    private static void calculate(AxisBase axis, float[] range) {
        boolean empty = range[0] > range[1];
        axis.calculate(empty ? 0f : range[0], empty ? 0f : range[1]);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency which) {
        return (which == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight).isInverted();
    }

    /** The visible x range spans at least this many x units (more than the data when larger). */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    /** The visible x range spans at most this many x units, from the axis minimum. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    private float getVisibleXRange() {
        float range = Math.min(Math.max(mXAxis.mAxisRange, mVisibleXRangeMinimum), mVisibleXRangeMaximum);
        return range > 0 ? range : mXAxis.mAxisRange;
    }

    @Override
    public float getLowestVisibleX() {
        return mXAxis.mAxisMinimum;
    }

    @Override
    public float getHighestVisibleX() {
        return mXAxis.mAxisMinimum + getVisibleXRange();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** In dp, added to the left of the left axis's labels. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    /** Sets the content rectangle: the chart less the axes' labels and a small margin on each side. */
    protected void calculateOffsets() {
        // The library keeps each side of the content at least 15 dp from the edge and leaves room
        // for the legend; this stub adds a fixed 5 dp margin to the label sizes and leaves no
        // legend room.
        float margin = Utils.convertDpToPixel(5f);
        float xAxisHeight = mXAxis.isEnabled() ? mXAxisRenderer.getRequiredHeight() : 0f;
        mViewPortHandler.restrainViewPort(mExtraLeftOffset + mAxisRendererLeft.getRequiredWidth() + margin,
                margin, mAxisRendererRight.getRequiredWidth() + margin, margin + xAxisHeight);
    }

    /**
     * Unlike the library's chart, this stub draws no legend, description, highlights or markers,
     * so the settings made on getLegend and getDescription do not show.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            drawNoData(canvas);
            return;
        }
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        calculateOffsets();
        float xRange = getVisibleXRange();
        mLeftAxisTransformer.prepareMatrix(mXAxis.mAxisMinimum, xRange, mAxisLeft.mAxisMinimum,
                mAxisLeft.mAxisRange, mAxisLeft.isInverted());
        mRightAxisTransformer.prepareMatrix(mXAxis.mAxisMinimum, xRange, mAxisRight.mAxisMinimum,
                mAxisRight.mAxisRange, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(getLowestVisibleX(), getHighestVisibleX());

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);

        int clipRestoreCount = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        // The library's CombinedChart creates its own combined renderer, but here mRenderer stays
        // null until the app calls setRenderer, which must happen before the chart is drawn with
        // data.
        mRenderer.drawData(canvas);
        canvas.restoreToCount(clipRestoreCount);

        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        mRenderer.drawValues(canvas);
    }
}
