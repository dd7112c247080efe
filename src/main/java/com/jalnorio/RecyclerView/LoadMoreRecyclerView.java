/*
 * Calls LoadMoreListener.onLoadMore when a downward scroll brings the adapter's last position into
 * view. Three flags gate each request: mAutoLoadMore is set by the caller, and mHasMore and
 * mLoadingMore are updated through notifyMoreFinish. Once a request fires, no other can start
 * until notifyMoreFinish runs. Passing false there blocks later loads until true is passed.
 */
package com.jalnorio.RecyclerView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * A RecyclerView that, with auto load-more on, asks its LoadMoreListener for the next page when
 * its last item comes into view. The caller ends each load with notifyMoreFinish(hasMore).
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private boolean mAutoLoadMore;
    /**
     * Starts true so reaching the end of the first page can trigger a load before notifyMoreFinish
     * has ever been called.
     */
    private boolean mHasMore = true;
    private boolean mLoadingMore;
    private LoadMoreListener mLoadMoreListener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * Clears the in-flight flag. Call it after every onLoadMore, whether the load succeeded or
     * failed, or no further load will fire.
     */
    public void notifyMoreFinish(boolean hasMore) {
        mHasMore = hasMore;
        mLoadingMore = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only scrolls with dy > 0 count, meaning content moves toward later items.
        if (!mAutoLoadMore || !mHasMore || mLoadingMore || mLoadMoreListener == null || dy <= 0) {
            return;
        }
        // With 20 items the load fires once position 19 is visible. With an empty adapter,
        // NO_POSITION (-1) equals count - 1 (-1), so the condition also holds.
        if (getLastVisiblePosition() >= getAdapter().getItemCount() - 1) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Returns the highest adapter position on screen. A staggered grid reports one position per
     * span and the largest is taken. Any other layout manager yields NO_POSITION.
     */
    private int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            // Passing null lets the manager allocate an array sized to its span count.
            for (int p : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }
}
