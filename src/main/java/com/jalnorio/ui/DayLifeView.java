/*
 * Shows one card with two donut charts for a single DayLifeValuesModel. setDatas stores the model,
 * and notifyDataSetChanged replaces the only child with a freshly inflated card. The first chart
 * is a full ring labelled with the life value; the second splits 100 into the rank percentage and
 * its remainder.
 */
package com.jalnorio.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnorio.Model.DayLifeValuesModel;
import com.jalnorio.istudy.R;

import org.xclcharts.chart.PieData;

public class DayLifeView extends LinearLayout {

    private DayLifeValuesModel mDatas;
    private LayoutInflater layoutInflater;

    public DayLifeView(Context context) {
        super(context);
    }

    public DayLifeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DayLifeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDatas(DayLifeValuesModel datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        // Uses the same full-width, weight 1, 24 px bottom-margin params as the love-board cards.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.setMargins(0, 0, 0, 24);
        View view = getView(mDatas);
        if (view == null) {
            throw new NullPointerException("listview item layout is null, please check getView()...");
        } else
            addView(view, 0, layoutParams);

    }

    private View getView(DayLifeValuesModel model) {

        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(getContext());
        View convertView = layoutInflater.inflate(R.layout.day_life_value_view, null, false);
        DountChart01View lifeValue = (DountChart01View) convertView.findViewById(R.id.lifeValue);
        DountChart01View rankPercentage = (DountChart01View) convertView.findViewById(R.id.rankPercentage);


        // Cleared first so that only the slices added here are drawn.
        lifeValue.lPieData.clear();
        //设置绘图数据
        lifeValue.lPieData.add(new PieData("", 100.0, Color.rgb(255, 96, 97)));
        // A single slice of 100 draws a closed ring whatever the life value is; the value appears
        // only in the render text.
        lifeValue.chart.setChartRange(100, 100);
        lifeValue.chartRender("生活指数\n"+model.getLifeValue());


        rankPercentage.lPieData.clear();
        //设置绘图数据
        rankPercentage.lPieData.add(new PieData("", model.getRankPercentage(), Color.rgb(255, 96, 97)));
        // The two slices always sum to 100: a rank of 73 gives slices of 73 and 27.
        rankPercentage.lPieData.add(new PieData("", 100 - model.getRankPercentage(), Color.rgb(50, 58, 70)));
        rankPercentage.chart.setChartRange(100, 100);
        rankPercentage.chartRender("击败全国用户\n"+model.getRankPercentage()+"%");


        return convertView;
    }
}
