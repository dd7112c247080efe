/*
 * Feeds a tag flow layout with industry categories; each item shows getCompanyBusinessTypeInfo.
 * isSelectedPosition, which the layout calls through OnInitSelectedPosition, marks an item as
 * pre-selected when its type id equals the value stored by initVal. Because value is read only
 * there, initVal affects only positions checked after it runs.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorio.Model.UserInfos;
import com.jalnorio.istudy.R;
import com.hhl.library.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业标签：每项一个 UserInfos，显示经营类别名；initVal 给出的类别 id 初始为选中。
 */
public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition {

    private final Context mContext;
    private final List<UserInfos> mDataList = new ArrayList<>();
    private String value = "";

    public TagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        textView.setText(mDataList.get(position).getCompanyBusinessTypeInfo());
        return view;
    }

    /**
     * Appends to the current items; nothing is cleared first.
     */
    public void onlyAddAll(List<UserInfos> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 初始选中的类别 id。
     */
    public void initVal(String val) {
        this.value = val;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        String typeid = mDataList.get(position).getCompanyBusinessTypeId();
        // A null type id never matches.
        return typeid != null && typeid.equals(value);
    }
}
