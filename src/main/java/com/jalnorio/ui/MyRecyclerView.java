/*
 * When a scroll comes to rest, finds the child whose horizontal midpoint is nearest the view's
 * centre and reports that child and its adapter position. mCurrentPosition holds the last reported
 * position, so the listener is called only when that position changes.
 */
package com.jalnorio.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal RecyclerView that tells its listener which item sits in the middle once a scroll
 * comes to rest (position -1 when none does). Each item is reported once, until another takes
 * its place.
 */
public class MyRecyclerView extends RecyclerView {
    private OnItemScrollChangeListener mItemScrollChangeListener;
    /**
     * Starts as NO_POSITION. An idle state with no children then matches it and reports nothing,
     * while the first idle state with a centred child reports that child.
     */
    private int mCurrentPosition = RecyclerView.NO_POSITION;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.mItemScrollChangeListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // With no listener set, mCurrentPosition is not updated either. The item in the centre is
        // then reported at the first idle after a listener is set.
        if (state != SCROLL_STATE_IDLE || mItemScrollChangeListener == null) {
            return;
        }
        float centre = getWidth() / 2f;
        View middle = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, with width 1080 the centre is 540. A child spanning 300 to 700 has its
            // midpoint at 500, 40 away; one spanning 700 to 1100 has it at 900, 360 away. The
            // first child wins. Ties keep the earlier child, because the comparison is strict.
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - centre);
            if (distance < best) {
                best = distance;
                middle = child;
            }
        }
        // Even a child that was found can give NO_POSITION, for example while it is being removed.
        int position = middle == null ? RecyclerView.NO_POSITION : getChildAdapterPosition(middle);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            // The view is null only when there were no children, and the position is then -1.
            mItemScrollChangeListener.onChange(middle, position);
        }
    }
}
