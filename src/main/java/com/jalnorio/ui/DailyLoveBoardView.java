/*
 * Lays out one inflated card per family-member model without recycling: setDatas stores the list,
 * and notifyDataSetChanged removes all children and builds every card again. Each card shows the
 * member's avatar, name, totals and next-level hint. The first three cards get a ranking badge,
 * and each card but the last gets a divider. A four-slice donut shows how the love value splits
 * across four activities.
 */
package com.jalnorio.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.Model.FamilyLoveBoardModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.PieData;
import org.xclcharts.common.MathHelper;

public class DailyLoveBoardView extends LinearLayout {

    private List<FamilyLoveBoardModel> mDatas;
    private LayoutInflater layoutInflater;

    public DailyLoveBoardView(Context context) {
        super(context);
    }

    public DailyLoveBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyLoveBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDatas(List<FamilyLoveBoardModel> datas) {
        // A null list becomes an empty one, which simply clears the view.
        mDatas = datas == null ? new ArrayList<FamilyLoveBoardModel>() : datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        // mDatas is also null before the first setDatas call.
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        // One params object is shared by all cards: full width, weight 1 and a 24 px bottom
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.setMargins(0, 0, 0, 24);
        for (int i = 0; i < mDatas.size(); i++) {
            int index = i;
            View view = getView(index);
            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            } else
                addView(view, index, layoutParams);
        }

    }

    private View getView(int position) {

        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(getContext());
        // A new card is inflated for each position, so every rebuild costs one full inflation per
        // item.
        View convertView = layoutInflater.inflate(R.layout.daily_love_board_view, null, false);
        ImageView ImgHead = (ImageView) convertView.findViewById(R.id.img_head);
        TextView mTvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView mTvLoveValue = (TextView) convertView.findViewById(R.id.tv_loveValue);
        TextView mTvNextLevel = (TextView) convertView.findViewById(R.id.tv_nextlevel);
        ImageView mImgRanking = (ImageView) convertView.findViewById(R.id.img_ranking);
        DountChart01View CircleView = (DountChart01View) convertView.findViewById(R.id.circle_view);
        View view = convertView.findViewById(R.id.view);
        FamilyLoveBoardModel model = mDatas.get(position);
        Xutils3ImageView.getIntstance().binds(ImgHead, model.getFamilyUserHeadImg());
        mTvName.setText(model.getFamilyNameWithLevel());
        mTvLoveValue.setText(model.getLoveValueTotal());
        mTvNextLevel.setText("达到" + model.getLoveValueNextLevel() + "升级为" + model.getFamilyNameNextLevel());
        // The divider separates cards, so only the last card hides it.
        if (position != mDatas.size() - 1) {
            view.setVisibility(View.VISIBLE);
        } else
            view.setVisibility(View.GONE);
        // Positions 0, 1 and 2 get their badge images; from the fourth card on, the badge view is
        // hidden.
        if (position == 0) {
            mImgRanking.setImageResource(R.drawable.icon_jiating_one);

        } else if (position == 1) {
            mImgRanking.setImageResource(R.drawable.icon_jiating_two);
        } else if (position == 2) {
            mImgRanking.setImageResource(R.drawable.icon_jiating_three);
        } else {
            mImgRanking.setVisibility(View.GONE);
        }
        // Sums all four values. A zero sum becomes 1, so the divisions below give shares of 0
        // instead of dividing by zero.
        int total = model.getRemoteCompanyLoveValues() + model.getMemoryViewLoveValues() +
                model.getShairFamilyCircleLoveValues() + model.getShairPublicZoneLoveValues();
        if (total == 0) total = 1;
        // Each share is a value divided by total and is scaled by 100 for its slice. For example,
        // values 30, 10, 40 and 20 give a total of 100 and slices of 30, 10, 40 and 20.
        float RemoteCompanyLoveValues = MathHelper.getInstance().div(model.getRemoteCompanyLoveValues(), total);
        float MemoryViewLoveValues = MathHelper.getInstance().div(model.getMemoryViewLoveValues(), total);
        float ShairFamilyCircleLoveValues = MathHelper.getInstance().div(model.getShairFamilyCircleLoveValues(), total);
        float ShairPublicZoneLoveValues = MathHelper.getInstance().div(model.getShairPublicZoneLoveValues(), total);

        //设置绘图数据
        CircleView.lPieData.add(new PieData("远程陪伴" + model.getRemoteCompanyTimes() + "次\n" + model.getRemoteCompanyLoveValues() + "分", 100 * RemoteCompanyLoveValues, Color.rgb(27, 181, 236)));
        // Slices are added in this order: remote company, memory view, public zone, family circle.
        // This is not the order used in the sum.
        CircleView.lPieData.add(new PieData("回忆记忆" + model.getMemoryViewTimes() + "次\n" + model.getMemoryViewLoveValues() + "分", 100 * MemoryViewLoveValues, Color.rgb(243, 152, 38)));
        CircleView.lPieData.add(new PieData("分享公共社区" + model.getShairPublicZoneTimes() + "次\n" + model.getShairPublicZoneLoveValues() + "分", 100 * ShairPublicZoneLoveValues, Color.rgb(14, 184, 138)));
        CircleView.lPieData.add(new PieData("分享家庭圈" + model.getShairFamilyCircleTimes() + "次\n" + model.getShairFamilyCircleLoveValues() + "分", 100 * ShairFamilyCircleLoveValues, Color.rgb(240, 76, 59)));
        //设置边距
        int[] ltrb = CircleView.getPieDefaultSpadding();
        // The padding comes from the chart view's default donut padding, in the order left, top,
        // right, bottom.
        CircleView.chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
        CircleView.chart.setChartRange(100, 100);
        // The current love value, not the total, is passed as the render text.
        CircleView.chartRender(model.getLoveValueCur() + "");
        return convertView;
    }
}
