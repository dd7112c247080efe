/*
 * getItemOffsets reserves a gap to the right of and below each cell, sized by the divider, and
 * onDraw paints the drawable into those gaps for every visible child. Both read the divider's size
 * through width() and height(), so the reserved gap and the painted strip always match. When the
 * theme has no divider, both sizes are zero and onDraw draws nothing.
 */
package com.jalnorio.RecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * The theme's list divider between the cells of a grid (or the rows of a plain list): right of
 * every cell but the last column, and under every cell but the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // Reads the theme's listDivider attribute; the typed array must be recycled, which is done
        // once the drawable has been taken.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int width() {
        // A drawable with no intrinsic size reports -1, and max(1, ...) turns that into a
        // one-pixel strip; a missing divider gives 0.
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicWidth());
    }

    private int height() {
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, including a plain linear list, counts as a single column.
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so outRect is left
        // untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int count = state.getItemCount();
        // With a span count of 3, positions 2, 5 and 8 are in the last column, since position + 1
        // is then a multiple of 3.
        boolean lastColumn = (position + 1) % spanCount == 0;
        // The last row holds count % spanCount items, or a full spanCount when the count divides
        // evenly. With a span of 3, a count of 7 leaves 1, so only position 6 is in the last row;
        // a count of 6 puts positions 3 to 5 there.
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        outRect.set(0, 0, lastColumn ? 0 : width(), lastRow ? 0 : height());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Margins are added so each strip starts just outside the child's margin box, which is
            // where the gap reserved by getItemOffsets begins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Under the cell, across its width and the vertical divider's.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(child.getLeft() - params.leftMargin, top, child.getRight() + params.rightMargin + width(), top + height());
            mDivider.draw(c);
            // Right of the cell, down its height.
            int left = child.getRight() + params.rightMargin;
            mDivider.setBounds(left, child.getTop() - params.topMargin, left + width(), child.getBottom() + params.bottomMargin);
            mDivider.draw(c);
        }
    }
}
