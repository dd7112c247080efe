/*
 * Renders each sit-stand record as a row of item_sit_stand_record showing its time and image.
 */
package com.jalnorio.twicedeveloper.sitrecord;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.RecordListInfo;
import com.jalnorio.utils.GlideLoader;

import java.util.Date;
import java.util.List;

public class SitStandRecordAdapter extends BaseQuickAdapter<RecordListInfo.RecordData, BaseViewHolder> {
    public SitStandRecordAdapter(@Nullable List<RecordListInfo.RecordData> data) {
        super(R.layout.item_sit_stand_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListInfo.RecordData data) {
        // timeStamp is in seconds; 1000L makes the product a long before formatting, and it is
        // shown as HH:mm in the default time zone.
        helper.setText(R.id.tv_time, TimeUtils.date2String(new Date(data.timeStamp * 1000L), "HH:mm"));
        // The record's imgUrl is loaded into the row's iv view.
        GlideLoader.load(mContext, data.imgUrl).into((ImageView) helper.getView(R.id.iv));
    }
}
