/*
 * Shows one month of report data as a single line chart that cannot be moved or zoomed. newInstant
 * stores the type and the data object in the arguments bundle. init reads them back, styles the
 * chart and then builds the series. For each record, the timestamp becomes its day of the month
 * for x. The y value is the study time length when type is 0 and the pose reminder count
 * otherwise.
 */
package com.jalnorio.twicedeveloper.report;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.utils.TimeUtils;
import com.jalnorio.base.BaseOtherFragment;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.RepordrData2Info;
import com.jalnorio.twicedeveloper.info.ReportDataInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：  Mpandroid的折线图
 */

public class ReportLineDataFragment extends BaseOtherFragment {
    /**
     * Bundle key for the type index, which also picks the colour from typeColor, so the type must
     * be 0 or 1.
     */
    public static final String TYPE = "type";
    @BindView(R.id.chart)
    LineChart mChart;
    private RepordrData2Info mData2Info;
    private int type;
    private String[] typeColor = {"#ff3737", "#ffb870"};

    public static ReportLineDataFragment newInstant(int type, RepordrData2Info data2Info) {
        ReportLineDataFragment fragment = new ReportLineDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        // The data object is stored as a Serializable and cast back to RepordrData2Info in init.
        bundle.putSerializable(Contrast.CONTENT, data2Info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_report_linedata;
    }

    @Override
    public void init() {
        // Expects the arguments that newInstant sets.
        type = getArguments().getInt(TYPE);
        mData2Info = (RepordrData2Info) getArguments().getSerializable(Contrast.CONTENT);
        initLineChart();
        setData();
    }

    private void setData() {
        ArrayList<Entry> values = new ArrayList<>();
        List<ReportDataInfo.DataBean> dataBeans = mData2Info.data;
        try {
            // A missing or empty list is replaced by one default record, so the chart still draws
            // a single point; a non-null empty list gets that record added to the data object's
            // own list.
            if (dataBeans == null || dataBeans.size() == 0) {
                if (dataBeans == null)
                    dataBeans = new ArrayList<>();
                ReportDataInfo.DataBean data = new ReportDataInfo.DataBean();
                dataBeans.add(data);
            }
            for (int i = 0; i < dataBeans.size(); i++) {
                // Seconds become milliseconds, and the long literal keeps the product in long
                // arithmetic; formatting with dd and parsing gives the day of the month, so the
                // string 07 becomes 7.0.
                String dayStr = TimeUtils.date2String(new Date(dataBeans.get(i).getDayTime() * 1000L), "dd");
                float day = Float.parseFloat(dayStr);
                // Type 0 plots study time length, and any other type plots the pose reminder
                // count.
                if (type == 0)
                    values.add(new Entry(day, dataBeans.get(i).getStudyTimeLength()));
                else
                    values.add(new Entry(day, dataBeans.get(i).getPoseReminderNum()));
            }
        } catch (Exception e) {

        }
        // If building a point throws, the exception is swallowed and values keeps the points made
        // before the failure.
        LineDataSet set1;
        // When the chart already has a data set, only its values are replaced and both the data
        // and the chart are notified, which keeps the existing styling; otherwise a new styled set
        // is created.
        if (mChart.getData() != null &&
                ((LineData) mChart.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet) ((LineData) mChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((LineData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "DataSet 1");

            set1.setDrawIcons(false);
            set1.setColor(Color.parseColor(typeColor[type]));
            set1.setCircleColor(Color.parseColor(typeColor[type]));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setFormLineWidth(1f);
            set1.setHighlightEnabled(false);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            mChart.setData(data);
        }

    }


    private void initLineChart() {
        // Text shown when the chart has no data.
        mChart.setNoDataText(getString(R.string.empty_data));
        mChart.setNoDataTextColor(ContextCompat.getColor(mActivity, R.color.white));
        mChart.getDescription().setEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setDragEnabled(false);//设置能否拖动
        mChart.setScaleEnabled(false);//设置能否缩放x，y轴
        mChart.setPinchZoom(false);//按比例缩放
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(false);

        //图例
        Legend mLegend = mChart.getLegend();
        mLegend.setForm(Legend.LegendForm.NONE);
        // The legend is turned off; the form, size and alignment below take effect only if it is
        // turned on again.
        mLegend.setEnabled(false);
        mLegend.setFormSize(7f);
        mLegend.setTextColor(Color.WHITE);
        mLegend.setDrawInside(false);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

        XAxis mXAxis = mChart.getXAxis();
        mXAxis.setDrawAxisLine(false);
        mXAxis.setGranularity(1f);
        // Keeps the first and last x labels inside the chart edges.
        mXAxis.setAvoidFirstLastClipping(true);
        mXAxis.enableGridDashedLine(10f, 10f, 0f);
        mXAxis.setGridColor(Color.parseColor("#00b0f3"));
        mXAxis.setTextColor(Color.parseColor("#696b77"));
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getAxisLeft().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
    }

}
