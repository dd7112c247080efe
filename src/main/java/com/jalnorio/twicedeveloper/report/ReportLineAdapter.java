/*
 * Feeds a ViewPager with one line chart per entry of a list of monthly series, and colours each
 * chart red or orange by the type index. The constructor first rewrites the x values of any page
 * whose last point lies past day 28 but which has no point at 31. It moves the points up to x 30
 * so that the last such point lands on 31, and it records that shift for the page. instantiateItem
 * inflates a page, styles its chart and passes the page's entries to setData. setData hands the
 * recorded shift to a SearchFormatter, so the axis labels subtract it again and show the original
 * day numbers.
 */
package com.jalnorio.twicedeveloper.report;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorio.application.AppApplication;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.ReportLineInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportLineAdapter extends PagerAdapter {
    private List<ReportLineInfo> mData;
    /**
     * Indexed by type, so type must be 0 or 1; the same colour is used for the line, the circles
     * and the legend text.
     */
    private String[] typeColor = {"#ff3737", "#ffb870"};
    private int type;
    /**
     * Maps a page index to the amount added to that page's x values in the constructor; a page
     * with no entry gets a shift of 0 when its formatter is built.
     */
    private Map<Integer, Integer> xShiftByPage = new HashMap<>();

    /**
     * Changes the Entry objects of the given list in place, so the list kept as mData holds the
     * shifted x values.
     */
    public ReportLineAdapter(List<ReportLineInfo> studyVauleList, int type) {
        mData = studyVauleList;
        this.type = type;
        //判断集合中的x坐标是否大于28，大于的话并没有发现该x值之上是01还是31
        xShiftByPage.clear();
        for (int i = 0; i < studyVauleList.size(); i++) {
            boolean isNeedAdd = false;
            int maxPosition = 0;
            int size = studyVauleList.get(i).data.size();
            // Only pages whose last entry is past day 28 are considered; each page must hold at
            // least one entry, because the last one is read without a size check.
            if (studyVauleList.get(i).data.get(size - 1).getX() > 28) {
                for (int j = 0; j < size; j++) {
                    float x = studyVauleList.get(i).data.get(j).getX();
                    // A page that already has a point at 31 is left unshifted.
                    if (x == 31) {
                        isNeedAdd = false;
                        break;
                    }
                    // maxPosition ends on the last index whose x is at most 30, which is not
                    // necessarily the largest x.
                    if (x <= 30) {
                        isNeedAdd = true;
                        maxPosition = j;
                    }
                }

                if (isNeedAdd) {
                    // Worked example: x values 25..30 put maxPosition at x 30, so number is 1 and
                    // the points become 26..31; with a reduceSize of 1 the formatter labels them
                    // 25..30 again.
                    int number=31-(int) studyVauleList.get(i).data.get(maxPosition).getX();
                    // The map was cleared before the loop, so this is the first entry stored for
                    // page i.
                    if(xShiftByPage.get(i)==null)
                    xShiftByPage.put(i,number);
                    //将小于等于30的x全部+number
                    for (int j = 0; j < size; j++) {
                        int oldX=(int)  studyVauleList.get(i).data.get(j).getX();
                        // Only points up to 30 move; larger x values keep their place.
                        if (oldX <= 30) {
                            int  newX=oldX+number;
                            studyVauleList.get(i).data.get(j).setX(newX);
                        }
                    }

                }
            }
        }

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison matches
        // a view to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with the application context and no parent; the view is added to the container
        // after the chart is filled.
        View view = View.inflate(AppApplication.mContext, R.layout.item_report_line, null);
        LineChart chart = (LineChart) view.findViewById(R.id.chart);
        initLineChart(chart, position);
        setData(chart, mData.get(position).data, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    private void setData(LineChart mChart, List<Entry> values, int position) {
        LineDataSet set1;
        // The label is the page's month plus a fixed suffix, and it is shown next to the circular
        // legend form.
        set1 = new LineDataSet(values, mData.get(position).month + "月份数据");
        set1.setDrawIcons(false);
        set1.setColor(Color.parseColor(typeColor[type]));
        set1.setLabel(mData.get(position).month + "月份数据");
        set1.setCircleColor(Color.parseColor(typeColor[type]));
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(12f);
        set1.setFormLineWidth(1f);
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point values are shown cut toward zero, so 12.8 shows as 12.
                return "" + (int) value;
            }
        });
        set1.setHighlightEnabled(false);
        // A page that is not in the map, because it was not shifted in the constructor, gets a
        // reduceSize of 0, so its labels equal the raw x.
        SearchFormatter searchFormatter = new SearchFormatter(xShiftByPage.get(position)==null?0:xShiftByPage.get(position));
        // Each page has its own chart and x axis, so each page keeps its own shift.
        mChart.getXAxis().setValueFormatter(searchFormatter);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(7.f);


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        mChart.setData(data);

    }


    /**
     * Fixes the chart in place (no drag, scale or pinch zoom) and hides both y axes; the legend
     * sits below the chart on the left in the type colour.
     */
    private void initLineChart(LineChart mChart, int position) {
        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(ContextCompat.getColor(AppApplication.mContext, R.color.white));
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
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(7f);
        mLegend.setTextColor(Color.parseColor(typeColor[type]));
        mLegend.setDrawInside(false);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

        XAxis mXAxis = mChart.getXAxis();
        mXAxis.setDrawAxisLine(false);
        // Granularity 1 keeps the label step at no less than one day.
        mXAxis.setGranularity(1f);
        mXAxis.setTextSize(12f);
        // Adds no padding before the first x value.
        mXAxis.setSpaceMin(0.f);

        mXAxis.enableGridDashedLine(10f, 10f, 0f);
        mXAxis.setGridColor(Color.parseColor("#00b0f3"));
        mXAxis.setTextColor(Color.parseColor("#696b77"));
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getAxisLeft().setTextColor(ContextCompat.getColor(AppApplication.mContext, R.color.white));
    }

}
