/*
 * Builds one row from the item_robot_setting_ever_tree layout for each string in the list. convert
 * sets no views, so every row shows the layout exactly as inflated.
 */
package com.jalnorio.twicedeveloper.robotsetting.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;

import java.util.List;

public class RobotEverTreeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RobotEverTreeAdapter(@Nullable List<String> data) {
        super(R.layout.item_robot_setting_ever_tree, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
