/*
 * A wheel that a drag or fling moves past a fixed centre band and that then snaps so one row sits
 * in it. Position is mCurrentItem plus a px mOffset. During motion, scrollItems turns whole row
 * heights of offset into item steps and notifies listeners. Drags from the GestureDetector call
 * scrollItems directly, while flings start the Scroller. computeScroll replays Scroller deltas
 * into scrollItems and calls justify when the Scroller stops. justify then starts a short scroll
 * that brings the offset to zero. onDraw lays out each nearby adapter view at row height and
 * shifts it by index distance and offset.
 */
package com.jalnorio.Wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

//滚轮控件：上下拖动或甩动选择一项，停下时对准中间那一行
public class WheelView extends View {
    private WheelViewAdapter mAdapter;
    /**
     * Rows that fit in the requested height. onDraw also paints extra rows beyond them so partly
     * scrolled edges stay filled.
     */
    private int mVisibleItems = 5;
    private int mCurrentItem;
    /** Distance the items are dragged past the current one, in px (positive = towards later items). */
    private int mOffset;
    /**
     * Row height in px, where 0 means not yet computed. It is computed on first use and then kept,
     * including across setViewAdapter.
     */
    private int mItemHeight;
    /**
     * Scroller Y already passed to scrollItems. It is reset to 0 whenever a fling or snap starts
     * from 0, so computeScroll passes only the change since the previous frame.
     */
    private int mLastScrollerY;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final Paint mLinePaint = new Paint();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    /**
     * One reused view per draw slot, passed back to the adapter as convertView. Slots follow the
     * order of the rows drawn.
     */
    private final List<View> mItemViews = new ArrayList<>();

    /**
     * A data change only re-measures and redraws. The current item is not re-clamped here.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touch-down stops any fling or snap in progress, so the finger takes over at the
                // current offset. Returning true lets the detector go on to report scrolls and
                // flings.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so dragging up is positive and
                // moves toward later items, matching mOffset's sign.
                scrollItems((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollerY = 0;
                // The fling starts at 0 with the velocity negated, so an upward fling (negative
                // velocityY) makes y grow, toward later items. The ±MAX_VALUE/2 bounds are
                // effectively unbounded; computeScroll stops the fling at the list ends.
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mItemViews.clear();
        mScroller.forceFinished(true);
        mOffset = 0;
        // Keeps the old index but clamps it into the new range. With a null or empty adapter,
        // count - 1 is -1 and max gives 0. No listener is notified here.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // With no items the call is ignored and mCurrentItem stays unchanged.
        if (getCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, getCount() - 1));
        mScroller.forceFinished(true);
        mOffset = 0;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Listeners are iterated over a copy, so a callback can add listeners without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Pads the cache with nulls up to slot, so the adapter gets a null convertView the first time
     * and builds a view. The parent passed is null.
     */
    private View getItemView(int index, int slot) {
        while (mItemViews.size() <= slot) {
            mItemViews.add(null);
        }
        View view = mAdapter.getItem(index, mItemViews.get(slot), null);
        mItemViews.set(slot, view);
        return view;
    }

    private int getItemHeight() {
        // The default is 40 dp. When items exist, item 0 is measured unconstrained and a taller
        // row wins. At density 2 a 100 px item gives 100, while a 50 px item keeps 80.
        if (mItemHeight == 0) {
            mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            if (getCount() > 0) {
                View view = getItemView(0, 0);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mItemHeight = Math.max(mItemHeight, view.getMeasuredHeight());
            }
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // resolveSize lets an EXACTLY or AT_MOST parent spec override the wish. For example, 5
        // rows of 80 px ask for 400 px.
        int height = resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Moves the items by delta px, stepping the current item and keeping it within the list. */
    private void scrollItems(int delta) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int old = mCurrentItem;
        mOffset += delta;
        // Integer division truncates toward zero, so only whole rows step. With height 80, offset
        // 30 and delta 60, the offset becomes 90, steps is 1, the target is current + 1 and the
        // offset ends at 10. An offset of -90 gives one step back and an offset of -10.
        int steps = mOffset / itemHeight;
        // At an end the clamp keeps the surplus offset. At item 0 with offset -90, the target
        // stays 0 and the offset stays -90 until the limit below cuts it to -40.
        int target = Math.max(0, Math.min(count - 1, mCurrentItem + steps));
        mOffset -= (target - mCurrentItem) * itemHeight;
        mCurrentItem = target;
        // At either end the wheel may only be dragged half an item further.
        if (mCurrentItem == 0) {
            mOffset = Math.max(mOffset, -itemHeight / 2);
        }
        if (mCurrentItem == count - 1) {
            mOffset = Math.min(mOffset, itemHeight / 2);
        }
        invalidate();
        // Listeners hear once per call, with the first and last index, even when several rows were
        // crossed.
        if (old != mCurrentItem) {
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        // Keeps a scrolling parent from taking the gesture away while the wheel handles it.
        getParent().requestDisallowInterceptTouchEvent(true);
        mGestureDetector.onTouchEvent(event);
        // Snaps on release only when no fling is running. An onFling raised by this same ACTION_UP
        // leaves the Scroller busy, and computeScroll snaps when it ends.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    /** Snaps the nearest item to the middle. */
    private void justify() {
        int itemHeight = getItemHeight();
        // Within half a row the offset is undone. Beyond that, the step is completed so the next
        // item lands centred. With height 80, offset 30 gives delta -30, offset 50 gives delta 30,
        // and offset -50 gives delta -30.
        int delta = -mOffset;
        if (Math.abs(mOffset) > itemHeight / 2) {
            delta = mOffset > 0 ? itemHeight - mOffset : -itemHeight - mOffset;
        }
        if (delta != 0) {
            mLastScrollerY = 0;
            // A 200 ms scroll from 0 that computeScroll feeds into scrollItems frame by frame.
            mScroller.startScroll(0, 0, 0, delta, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollItems(y - mLastScrollerY);
            mLastScrollerY = y;
            // At an end scrollItems caps the offset at half a row. Reaching that cap ends the
            // fling at once so justify can pull the row back.
            boolean atEnd = (mCurrentItem == 0 && mOffset <= -getItemHeight() / 2)
                    || (mCurrentItem == getCount() - 1 && mOffset >= getItemHeight() / 2);
            if (atEnd) {
                mScroller.forceFinished(true);
            }
            // Also reached when a snap finishes. The offset is then 0, justify finds delta 0, and
            // nothing restarts.
            if (mScroller.isFinished()) {
                justify();
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        int itemHeight = getItemHeight();
        int width = getWidth();
        // Top edge of the centre band. The two lines drawn last frame this band.
        float centreTop = (getHeight() - itemHeight) / 2f;
        if (count > 0) {
            // With 5 visible rows, half is 3, so indexes current-3 to current+3 are drawn, seven
            // rows. Indexes outside the data are skipped and use no slot.
            int half = mVisibleItems / 2 + 1;
            int slot = 0;
            for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
                if (i < 0 || i >= count) {
                    continue;
                }
                View view = getItemView(i, slot++);
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, itemHeight);
                int save = canvas.save();
                // Row i sits (i - current) rows from the centre band, shifted up by mOffset. With
                // height 80 and offset 20, row current+1 is drawn at centreTop + 60.
                canvas.translate(0, centreTop + (i - mCurrentItem) * itemHeight - mOffset);
                view.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        canvas.drawLine(0, centreTop, width, centreTop, mLinePaint);
        canvas.drawLine(0, centreTop + itemHeight, width, centreTop + itemHeight, mLinePaint);
    }
}
