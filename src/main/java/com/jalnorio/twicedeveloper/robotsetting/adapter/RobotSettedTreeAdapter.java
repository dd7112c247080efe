/*
 * Shows each tree entry as one label row with the entry's text. A selected entry gets a blue
 * background with white text; an unselected one gets a gray background with dark text.
 */
package com.jalnorio.twicedeveloper.robotsetting.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.RobotSettingTreeInfo;

import java.util.List;

public class RobotSettedTreeAdapter extends BaseQuickAdapter<RobotSettingTreeInfo.TreeInfo, BaseViewHolder> {
    public RobotSettedTreeAdapter(@Nullable List<RobotSettingTreeInfo.TreeInfo> data) {
        super(R.layout.item_robot_setted_tree, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RobotSettingTreeInfo.TreeInfo item) {
        // Both branches set background and text color on every bind, so a recycled row never keeps
        // the look of the entry it showed before.
        helper.setText(R.id.tv, item.text)
                .setBackgroundRes(R.id.tv, item.isSelect ? R.drawable.shape_robot_setting_tree_text_blue_bg :
                R.drawable.shape_robot_setting_tree_text_gray_bg)
                .setTextColor(R.id.tv, item.isSelect ? Color.parseColor("#ffffff") : Color.parseColor("#232326"));
    }
}
