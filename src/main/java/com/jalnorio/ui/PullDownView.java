package com.jalnorio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a "load more" footer. When a scroll stops with the footer on screen, the next
 * page is asked for through OnLoadListener.onLoad(). The caller reports each page's row count with
 * setResultSize (fewer than PAGE_SIZE rows means the end was reached) and ends a load with
 * onLoadComplete(). The footer row has id -1 in item clicks.
 */
public class PullDownView extends ListView implements AbsListView.OnScrollListener {
    private static final int PAGE_SIZE = 10;

    private OnLoadListener mOnLoadListener;
    private OnScrollListener mUserScrollListener;
    private LinearLayout mFooter;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private boolean mLoading;
    private boolean mLoadFull;

    public interface OnLoadListener {
        void onLoad();
    }

    public PullDownView(Context context) {
        super(context);
        init(context);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout footerRow = new LinearLayout(context);
        mFooter = new LinearLayout(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, padding, 0, padding);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterText = new TextView(context);
        mFooterText.setPadding(padding, 0, 0, 0);
        mFooter.addView(mFooterProgress);
        mFooter.addView(mFooterText);
        footerRow.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerRow, null, false);
        updateFooter();
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.mOnLoadListener = listener;
    }

    /**
     * The caller's listener gets every scroll event after this view has handled it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mUserScrollListener = listener;
    }

    /**
     * The number of rows the last page brought.
     */
    public void setResultSize(int resultSize) {
        mLoadFull = resultSize < PAGE_SIZE;
        updateFooter();
    }

    public void onLoadComplete() {
        mLoading = false;
        updateFooter();
    }

    /**
     * Hides the footer (while the list is being refreshed).
     */
    public void onGone() {
        mFooter.setVisibility(View.GONE);
    }

    public void OnVISIBLE() {
        mFooter.setVisibility(View.VISIBLE);
    }

    /**
     * True when the footer is on screen and another page may be asked for now.
     */
    public boolean isShows() {
        return mFooter.getVisibility() == View.VISIBLE && !mLoading && !mLoadFull
                && getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mOnLoadListener != null && isShows()) {
            mLoading = true;
            updateFooter();
            mOnLoadListener.onLoad();
        }
        if (mUserScrollListener != null) {
            mUserScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mUserScrollListener != null) {
            mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updateFooter() {
        mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
        mFooterText.setText(mLoading ? "加载中..." : mLoadFull ? "没有更多了" : "上拉加载更多");
    }
}
