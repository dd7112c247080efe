/*
 * Measures every row the adapter gives and fixes the list's height to the sum of the rows, the
 * dividers and the vertical padding. The height is set once per call, so it has to be called again
 * whenever the data changes.
 */
package com.jalnorio.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a plain ListView to the sum of its rows, for lists placed in a ScrollView.
 */
public class ListViewUtil {

    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the width is 0. In that case the rows are measured with an unspecified
        // width, at their natural size.
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row view is built for each item, with no recycled view, only so it can be
            // measured.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        // The list must already have layout params, meaning it was inflated or added to a parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers come only between rows. For example, 4 rows of 50 px with a 2 px divider and no
        // padding give 200 + 3×2 = 206.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
