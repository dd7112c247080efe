/*
 * Binds each device row to the item_device_list layout, putting the row's devName into the tv_name
 * text view. The list passed to the constructor is what the adapter shows until setNewData
 * replaces it.
 */
package com.jalnorio.twicedeveloper.devicelist;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.DeviceListInfo;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceListInfo.DataBean, BaseViewHolder> {
    public DeviceListAdapter(@Nullable List<DeviceListInfo.DataBean> data) {
        super(R.layout.item_device_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListInfo.DataBean item) {
        helper.setText(R.id.tv_name, item.getDevName());
    }
}
