/*
 * Lays out a header above its content and a footer below it, both outside its own bounds, and
 * reveals them by scrolling the whole group. onInterceptTouchEvent starts a pull once a vertical
 * move passes the touch slop in a direction the content cannot scroll and a listener for that side
 * is set. onTouchEvent then scrolls the group by half the finger's travel. On release past the
 * header's or footer's height, the group locks at that height, sets mRefreshing (which stops
 * further pulls) and calls the listener. The matching complete method must be called to scroll
 * back and accept pulls again.
 */
package com.jalnorio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps one scrolling child (a ScrollView or a list). Pulling down when the child is at its top
 * shows a header and, released far enough, calls OnHeaderRefreshListener; pulling up at its
 * bottom does the same with a footer and OnFooterRefreshListener. The header or footer stays
 * shown until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends ViewGroup {
    /**
     * The pull direction for the current gesture. It is chosen once per gesture and kept until
     * reset.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private TextView mHeader;
    private TextView mFooter;
    /**
     * Set only in onFinishInflate. When the view is not inflated, it stays null and the header and
     * footer are never added.
     */
    private View mContent;
    private final int mTouchSlop;
    /**
     * mDownY is the gesture's start, used to decide the pull. mLastY is the previous event's y,
     * used for per-move deltas.
     */
    private float mDownY;
    private float mLastY;
    private int mPullState = PULL_NONE;
    /**
     * Pixels revealed by the pull. It never goes below 0.
     */
    private int mPullDistance;
    /**
     * True from the trigger until a complete method calls reset. While it is true, touches are
     * neither intercepted nor turned into pulls.
     */
    private boolean mRefreshing;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, padding, 0, padding);
        mHeader.setText("下拉刷新");
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setText("上拉加载更多");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is taken before the header and footer are appended, so index 0 is the first
        // child from XML.
        mContent = getChildAt(0);
        addView(mHeader);
        addView(mFooter);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        mHeader.setText("下拉刷新");
        reset();
    }

    public void onFooterRefreshComplete() {
        mFooter.setText("上拉加载更多");
        reset();
    }

    /**
     * Scrolling back to 0 moves the header and footer outside the visible bounds again.
     */
    private void reset() {
        mRefreshing = false;
        mPullState = PULL_NONE;
        mPullDistance = 0;
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The header and footer take the full width and their own natural height.
        mHeader.measure(exactWidth, wrap);
        mFooter.measure(exactWidth, wrap);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mContent != null) {
            // The content gets the exact height, unless the parent leaves the height unspecified;
            // then it wraps its content.
            mContent.measure(exactWidth, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? wrap : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Under AT_MOST or UNSPECIFIED the group takes the content's height. For example,
            // content measured at 900 under AT_MOST 1200 gives a height of 900.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = mContent.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header sits at a negative y, so it shows only when the group is scrolled to a
        // negative y.
        mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        if (mContent != null) {
            mContent.layout(0, 0, width, height);
        }
        // The footer sits just below the content and shows when the group is scrolled to a
        // positive y.
        mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture starts undecided.
                mDownY = mLastY = ev.getY();
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop counts from the start of the gesture.
                float dy = ev.getY() - mDownY;
                // canScrollVertically(-1) returning false means the content is at its top, so a
                // downward pull reveals the header.
                if (dy > mTouchSlop && mOnHeaderRefreshListener != null && !mContent.canScrollVertically(-1)) {
                    mPullState = PULL_DOWN;
                } else if (dy < -mTouchSlop && mOnFooterRefreshListener != null && !mContent.canScrollVertically(1)) {
                    mPullState = PULL_UP;
                }
                if (mPullState != PULL_NONE) {
                    // mLastY is reset here, so the first scroll delta starts from the point of
                    // decision and the view does not jump.
                    mLastY = ev.getY();
                    mPullDistance = 0;
                    // Returning true sends the rest of the gesture to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Claiming the down event keeps the following moves coming here when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == PULL_NONE) {
                    // The touch landed on no child: decide the pull here.
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // Half the finger's travel, so the pull feels heavy.
                int delta = (int) ((ev.getY() - mLastY) / 2);
                mLastY = ev.getY();
                if (mPullState == PULL_DOWN) {
                    // For example, mLastY of 300 and a finger at 340 give a delta of 20, which
                    // adds 20 px. Clamping at 0 stops a reverse motion from turning a header pull
                    // into a footer pull.
                    mPullDistance = Math.max(0, mPullDistance + delta);
                    scrollTo(0, -mPullDistance);
                    // The label changes once the pull reaches the header's full height, the same
                    // threshold used on release.
                    mHeader.setText(mPullDistance >= mHeader.getHeight() ? "松开刷新" : "下拉刷新");
                } else {
                    // When the finger moves up, the delta is negative, so subtracting it grows the
                    // footer distance.
                    mPullDistance = Math.max(0, mPullDistance - delta);
                    scrollTo(0, mPullDistance);
                    mFooter.setText(mPullDistance >= mFooter.getHeight() ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With an 80 px header, the finger must travel about 160 px, because of the
                // halving.
                if (mPullState == PULL_DOWN && mPullDistance >= mHeader.getHeight()) {
                    mRefreshing = true;
                    // The group snaps to exactly the header's height and stays there until
                    // onHeaderRefreshComplete.
                    scrollTo(0, -mHeader.getHeight());
                    mHeader.setText("正在刷新...");
                    // PULL_DOWN is chosen only while a header listener is set.
                    mOnHeaderRefreshListener.onHeaderRefresh(this);
                } else if (mPullState == PULL_UP && mPullDistance >= mFooter.getHeight()) {
                    mRefreshing = true;
                    scrollTo(0, mFooter.getHeight());
                    mFooter.setText("正在加载...");
                    mOnFooterRefreshListener.onFooterRefresh(this);
                } else {
                    // A short pull jumps straight back, with no animation.
                    reset();
                }
                return true;
        }
        return true;
    }
}
