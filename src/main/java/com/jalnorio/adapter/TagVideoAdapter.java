/*
 * BaseAdapter for TagVideoInfos that works in one of two modes, fixed by flag at construction.
 * "father" draws leftlistview_item rows and highlights the row at selectedPosition. Any other flag
 * draws plain tag_item rows. The class implements OnInitSelectedPosition so the caller can ask
 * which items start selected. isSelectedPosition answers by comparing each item's tag id with the
 * value given to initVal. onlyAddAll, clearAndAddAll and clearAll change the data, and each of
 * them notifies the view once.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.istudy.R;
import com.hhl.library.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class TagVideoAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<TagVideoInfos> mDataList;

    /**
     * Tag id given by initVal. isSelectedPosition compares it with each item's tag id.
     */
    private String value = "";
    private String flag = "";
    private String tag="";

    /**
     * Row highlighted in "father" mode, or -1 for none. setSelectedPosition does not notify, so
     * the caller must refresh the view for the change to show.
     */
    private int selectedPosition = -1;
    private int selectItem = -1;

    public TagVideoAdapter(Context context, String flag, String tag) {
        this.mContext = context;
        this.flag = flag;
        this.tag = tag;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int itme) {
        final TagVideoInfos item = mDataList.get(itme);


        return item;
    }

    @Override
    public long getItemId(int itme) {
        return itme;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
          }


    @Override
    public View getView(int itme, View convertView, ViewGroup parent) {
        View view;
        // The flag is compared with "father".equals, so a null flag takes the plain tag_item
        // branch.
        if ("father".equals(flag)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.leftlistview_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tag);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_item);

            final TagVideoInfos item = mDataList.get(itme);

            textView.setText(item.getTagName());

            // Example: with selectedPosition 2, row 2 gets text #ff6061 on #e5e5e5, and every
            // other row gets #707070 on #d7d7d7.
            if (selectedPosition == itme) {
                textView.setTextColor(Color.parseColor("#ff6061"));
                linearLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));

            } else {
                textView.setTextColor(Color.parseColor("#707070"));
                linearLayout.setBackgroundColor(Color.parseColor("#d7d7d7"));
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tag);
            final TagVideoInfos item = mDataList.get(itme);
            textView.setText(item.getTagName());
        }

        return view;
    }

    public void onlyAddAll(List<TagVideoInfos> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void initVal(String val) {
        this.value = val;
    }

    /**
     * Clears, then appends through onlyAddAll, so the view is notified once, after the new data is
     * in place.
     */
    public void clearAndAddAll(List<TagVideoInfos> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }

    public void clearAll() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedPosition(int itme) {
        // The position must be within the data list, and the item's tag id must be non-null
        // because equals is called on it.
        TagVideoInfos item = mDataList.get(itme);
        String typeid = item.getTagId();
        return typeid.equals(value);
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
