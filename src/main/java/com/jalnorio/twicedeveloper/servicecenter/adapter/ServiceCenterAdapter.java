/*
 * Shows one icon per row of item_service_center for a list of strings; the string values
 * themselves are never drawn.
 */
package com.jalnorio.twicedeveloper.servicecenter.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;

import java.util.List;

public class ServiceCenterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int[] res = {R.drawable.ic_service_center_children, R.drawable.ic_service_center_story, R.drawable.ic_service_center_chinese, R.drawable.ic_service_center_english, R.drawable.ic_service_center_video};

    public ServiceCenterAdapter(@Nullable List<String> data) {
        super(R.layout.item_service_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The icon is picked by the row's layout position, not by the item, so row 0 gets res[0];
        // the list must stay within the five entries of res.
        helper.setImageResource(R.id.iv, res[helper.getLayoutPosition()]);
    }
}
