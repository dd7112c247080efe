/*
 * Turns a list of CommentItem into one TextView row per item. setDatas rebuilds every row on each
 * call. Text comments show the name and the text. Voice comments show the name and one of two
 * fixed labels, picked from isSpeak, and their clicks report the row's index to the registered
 * listener.
 */
package com.jalnorio.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.Model.CommentItem;

import java.util.List;

/**
 * The comments under a family-circle post, one line each: "name: text", or for a voice comment
 * (commentType "1") a tappable voice line that shows whether it is playing. Tapping a voice line
 * reports its index.
 */
public class CommentListView extends LinearLayout {
    /**
     * Read when the click happens, so a listener set after setDatas still gets clicks. While it is
     * null, taps on voice rows do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CommentListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDatas(List<CommentItem> datas) {
        // Old rows are cleared first, so a second call replaces the list instead of adding to it.
        // A null list leaves the view empty.
        removeAllViews();
        if (datas == null) {
            return;
        }
        // 3dp in pixels: at a density of 2.0 this gives 6 px above and below each row.
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            addView(getView(datas.get(i), i, padding));
        }
    }

    private View getView(CommentItem item, final int position, int padding) {
        TextView line = new TextView(getContext());
        line.setPadding(0, padding, 0, padding);
        line.setTextColor(Color.DKGRAY);
        String name = item.getCommentUserName() == null ? "" : item.getCommentUserName();
        // The constant comes first, so a null comment type falls through to the plain-text branch.
        if ("1".equals(item.getCommentType())) {
            // The label is fixed when the row is built. To show a change in isSpeak, setDatas has
            // to be called again.
            line.setText(name + "：" + (item.isSpeak() ? "♪ 正在播放语音..." : "♪ 点击播放语音"));
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // Text rows get no click listener, so only voice rows report taps.
            line.setText(name + "：" + (item.getComment() == null ? "" : item.getComment()));
        }
        return line;
    }
}
