/*
 * Shows a measurement report as a mixed list whose rows come from ReportFormatter.buildItems,
 * built once in the constructor. Each item's type ordinal is used as the view type, and
 * ReportFormatter.typeAt maps it back so onCreateViewHolder can pick the presenter with the
 * matching binding. onBindViewHolder then wraps the item in a view model for that presenter.
 * Binding also records side data: the chart of the last bound diagram row and the flags of the
 * last bound legend row, read through getChart and getLegendCount. These stay null and 0 until
 * such a row is bound.
 */
package de.zalriza.android.wlanapp.measurewifi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.CombinedChart;

import de.zalriza.android.wlanapp.databinding.ChartItemBinding;
import de.zalriza.android.wlanapp.databinding.LegendItemBinding;
import de.zalriza.android.wlanapp.databinding.PeriodItemBinding;
import de.zalriza.android.wlanapp.databinding.ListItemSampleBinding;
import de.zalriza.android.wlanapp.databinding.ListItemSummaryBinding;
import de.zalriza.android.wlanapp.measurewifi.presenters.DiagramPresenter;
import de.zalriza.android.wlanapp.measurewifi.presenters.LegendPresenter;
import de.zalriza.android.wlanapp.measurewifi.presenters.PeriodPresenter;
import de.zalriza.android.wlanapp.measurewifi.presenters.SamplePresenter;
import de.zalriza.android.wlanapp.measurewifi.presenters.PeriodDetailPresenter;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.CombinedChartViewModel;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.MeasureFlagsViewModel;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureSummaryViewModel;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureHeaderViewModel;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.ConnectionViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

import java.util.List;

public class MeasurementAdapter extends RecyclerView.Adapter {

	private final MeasurementAggregate measurement;
	private final List<ReportFormatter.ReportItem> items;
	private CombinedChart chart;
	private int legendCount;

	public MeasurementAdapter(Context context, MeasurementAggregate measurement) {
		this.measurement = measurement;
		this.items = ReportFormatter.buildItems(context, measurement);
		legendCount = 0;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// onBindViewHolder casts holders by this type, so it relies on ReportFormatter.typeAt
		// mapping the ordinal back to the same type.
		return itemTypeAt(position).ordinal();
	}

	private ReportFormatter.ItemType itemTypeAt(int position) {
		return items.get(position).type();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

		BaseViewHolder viewHolder;

		switch (ReportFormatter.typeAt(viewType)) {
			case DIAGRAM:
				ChartItemBinding chartItemBinding = ChartItemBinding.inflate(layoutInflater, parent, false);
				// Only the diagram presenter gets the whole aggregate; the other presenters
				// receive their data at bind time from their own item.
				viewHolder = new DiagramPresenter(chartItemBinding, measurement);
				break;
			case LEGEND:
				LegendItemBinding legendItemBinding = LegendItemBinding.inflate(layoutInflater, parent, false);
				viewHolder = new LegendPresenter(legendItemBinding);
				break;
			case PERIOD:
				PeriodItemBinding summaryItemBinding = PeriodItemBinding.inflate(layoutInflater, parent, false);
				viewHolder = new PeriodPresenter(summaryItemBinding);
				break;
			case SAMPLE:
				ListItemSampleBinding measureItemBinding = ListItemSampleBinding.inflate(layoutInflater, parent, false);
				viewHolder = new SamplePresenter(measureItemBinding);
				break;
			case SUMMARY:
				ListItemSummaryBinding periodItemBinding = ListItemSummaryBinding.inflate(layoutInflater, parent, false);
				viewHolder = new PeriodDetailPresenter(periodItemBinding);
				break;
			case MEASUREMENT:
				viewHolder = null;
				break;
			default:
				throw new IllegalArgumentException("Unknown view type");
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (itemTypeAt(position)) {
			case DIAGRAM:
				DiagramPresenter chartViewHolder = (DiagramPresenter) holder;
				// The holder's chart is kept in a field for getChart, and a new view model wraps
				// it on every bind.
				chart = chartViewHolder.getChart();
				CombinedChartViewModel viewModel = new CombinedChartViewModel(chart);
				chartViewHolder.bind(viewModel);
				break;
			case LEGEND:
				MeasureFlagsViewModel legendViewModel = new MeasureFlagsViewModel(items.get(position));
				// Overwritten on each legend bind, so it reflects whichever legend row was bound
				// last.
				legendCount = legendViewModel.getFlags();
				LegendPresenter legendViewHolder = (LegendPresenter) holder;
				legendViewHolder.bind(legendViewModel);
				break;
			case PERIOD:
				PeriodPresenter summaryViewHolder = (PeriodPresenter) holder;
				WifiMeasureSummaryViewModel summaryViewModel = new WifiMeasureSummaryViewModel(items.get(position));
				summaryViewHolder.bind(summaryViewModel);
				break;
			case SAMPLE:
				SamplePresenter measureViewHolder = (SamplePresenter) holder;
				WifiMeasureHeaderViewModel measureViewModel = new WifiMeasureHeaderViewModel(items.get(position));
				measureViewHolder.bind(measureViewModel);
				break;
			case SUMMARY:
				PeriodDetailPresenter periodViewHolder = (PeriodDetailPresenter) holder;
				ConnectionViewModel periodViewModel = new ConnectionViewModel(items.get(position));
				periodViewHolder.bind(periodViewModel);
				break;
			case MEASUREMENT:
				break;
			default:
				throw new IllegalArgumentException("Unknown view type");
		}
	}

	/**
	 * Declared as the general Chart type, though the stored value is the CombinedChart from the
	 * diagram row.
	 */
	public com.github.mikephil.charting.charts.Chart getChart() {
		return chart;
	}

	public int getLegendCount() {
		return legendCount;
	}
}
