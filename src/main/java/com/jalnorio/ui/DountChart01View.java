package com.jalnorio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;

import java.util.ArrayList;
import java.util.List;

/**
 * A donut chart view: callers fill lPieData, may set the chart's padding, then call chartRender
 * with the centre text. The chart always fills the view's size.
 */
public class DountChart01View extends View {
    public DountChart chart = new DountChart();
    public List<PieData> lPieData = new ArrayList<>();

    public DountChart01View(Context context) {
        super(context);
    }

    public DountChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DountChart01View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Left, top, right and bottom padding that leaves room for two-line slice labels around the
     * ring.
     */
    public int[] getPieDefaultSpadding() {
        int text = (int) chart.getLabelPaint().getTextSize();
        return new int[]{text * 6, text * 3, text * 6, text * 3};
    }

    public void chartRender(String centreText) {
        chart.setDataSource(lPieData);
        chart.setCenterText(centreText);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.setChartRange(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.render(canvas);
    }
}
