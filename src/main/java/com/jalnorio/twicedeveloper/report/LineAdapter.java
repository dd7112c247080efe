/*
 * Draws one MPAndroidChart line chart per list item, where each item is the Entry points of one
 * series. convert first sets the chart's look with initLineChart, then builds its data set with
 * setData. The line colour is taken from typeColor using the index set through setType, so type
 * must be 0 or 1 before rows bind.
 */
package com.jalnorio.twicedeveloper.report;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineAdapter extends BaseQuickAdapter<List<Entry>,BaseViewHolder>{

  private int type;
  /**
   * Index 0 is red and index 1 is orange; any other type throws ArrayIndexOutOfBoundsException
   * when a row binds.
   */
  private String[] typeColor = new String[]{"#ff3737", "#ffb870"};


  public LineAdapter(@Nullable List<List<Entry>> data) {
    super(R.layout.item_report_line, data);
  }

  public void setType(int type){
    this.type = type;
  }

  @Override
  protected void convert(BaseViewHolder helper, List<Entry> item) {
    // Both styling and data are applied on every bind, because a recycled holder brings back a
    // chart that was set up for an earlier row.
    LineChart chart = helper.getView(R.id.chart);
    initLineChart(chart);
    setData(chart,item);
  }

  private void setData(LineChart mChart, List<Entry> values) {

    LineDataSet set1;
    set1 = new LineDataSet(values, "DataSet 1");
    set1.setDrawIcons(false);
    set1.setColor(Color.parseColor(typeColor[type]));
    set1.setCircleColor(Color.parseColor(typeColor[type]));
    set1.setLineWidth(1f);
    set1.setCircleRadius(3f);
    set1.setDrawCircleHole(false);
    set1.setValueTextSize(12f);
    set1.setFormLineWidth(1f);
    set1.setHighlightEnabled(false);
    // The x-axis formatter is replaced on every bind with a new SearchFormatter built with 0.
    SearchFormatter formatter = new SearchFormatter(0);
    mChart.getXAxis().setValueFormatter(formatter);
    set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
    set1.setFormSize(20.f);

    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    dataSets.add(set1); // add the datasets
    LineData data = new LineData(dataSets);
    mChart.setData(data);
  }


  private void initLineChart(LineChart mChart) {
    mChart.setNoDataText("暂无数据");
    mChart.setNoDataTextColor(ContextCompat.getColor(mContext, R.color.white));
    mChart.getDescription().setEnabled(false);

    mChart.setDrawGridBackground(false);
    mChart.setDragEnabled(false);
    mChart.setScaleEnabled(false);
    mChart.setPinchZoom(false);
    // Both y-axes are turned off, so only the bottom x-axis labels and its dashed vertical grid
    // lines are drawn.
    mChart.getAxisRight().setEnabled(false);
    mChart.getAxisLeft().setEnabled(false);
    mChart.getAxisLeft().setDrawGridLines(false);

    Legend mLegend = mChart.getLegend();
    mLegend.setForm(Legend.LegendForm.NONE);
    // The legend is turned off, so the form, size, colour and alignment set after this only matter
    // if it is turned back on.
    mLegend.setEnabled(false);
    mLegend.setFormSize(15f);
    mLegend.setTextColor(Color.WHITE);
    mLegend.setDrawInside(false);
    mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

    XAxis mXAxis = mChart.getXAxis();

    mXAxis.setDrawAxisLine(false);
    // A granularity of 1 keeps x-axis labels at least one unit apart, even when the chart is
    // narrow.
    mXAxis.setGranularity(1f);
    mXAxis.setTextSize(12f);
    mXAxis.setAvoidFirstLastClipping(true);
    mXAxis.enableGridDashedLine(10f, 10f, 0f);
    mXAxis.setGridColor(Color.parseColor("#00b0f3"));
    mXAxis.setTextColor(Color.parseColor("#696b77"));
    mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

    mChart.getAxisLeft().setTextColor(ContextCompat.getColor(mContext,R.color.white));

  }

}
