/*
 * Reserves a gap under each qualifying row in getItemOffsets and paints a light grey bar into that
 * gap in onDraw. Both methods use hasDivider, so the space left and the bar drawn always match.
 */
package com.jalnorio.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A grey divider of the given height (px) under each row of a vertical list; under the last row
 * too when lastDivider is true.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height in pixels, used both for the reserved gap and for the painted bar.
     */
    private final int mDividerHeight;
    private final boolean mLastDivider;
    private final Paint mPaint = new Paint();

    public DivItemDecoration(int dividerHeight, boolean lastDivider) {
        mDividerHeight = dividerHeight;
        mLastDivider = lastDivider;
        mPaint.setColor(0xFFE5E5E5);
    }

    /**
     * A row with no adapter position gets no divider. The last item gets one only when
     * mLastDivider is true. For example, with 5 items and lastDivider false, positions 0 to 3 get
     * a divider and position 4 does not.
     */
    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && (mLastDivider || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The bar spans the width inside the parent's left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts below the child's bottom margin and adds translationY, so it
                // moves along with a row that is being animated.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mDividerHeight, mPaint);
            }
        }
    }
}
