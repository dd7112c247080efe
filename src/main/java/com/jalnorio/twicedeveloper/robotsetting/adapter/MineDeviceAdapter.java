/*
 * Binds one row of the item_mine_device layout per string in the list. The title and number fields
 * get the same fixed text whatever the item holds.
 */
package com.jalnorio.twicedeveloper.robotsetting.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;

import java.util.List;

public class MineDeviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MineDeviceAdapter(@Nullable List<String> data) {
        super(R.layout.item_mine_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item is not read here, so the list's size alone decides how many identical rows
        // appear.
        helper.setText(R.id.tv_device_title, "我的第一个百威")
                .setText(R.id.tv_device_number, "RHASDASDA");
    }
}
