/*
 * Supplies the wheel with one single-line, centred text row per array element. A convertView
 * handed back is reused when it is a TextView. Otherwise a new row is built with the fixed style
 * in newTextView. Observers are held in a list for registration and removal.
 */
package com.jalnorio.Wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//数组滚轮配置器
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context mContext;
    private final T[] mItems;
    private final List<DataSetObserver> mObservers = new ArrayList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    /**
     * A centred text row; convertView is reused when it is one.
     */
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        // An out-of-range index gives an empty row instead of throwing. String.valueOf turns a
        // null element into the text "null".
        view.setText(index >= 0 && index < mItems.length ? String.valueOf(mItems[index]) : "");
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Blank row, with the same view reuse as getItem.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText("");
        return view;
    }

    private TextView newTextView() {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        // Scaled pixels, so the text follows the user's font-size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.DKGRAY);
        view.setSingleLine(true);
        return view;
    }

    @Override
    public int getItemsCount() {
        // An empty array makes WheelView treat the wheel as having no items, so touches and
        // setCurrentItem are ignored.
        return mItems.length;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }
}
