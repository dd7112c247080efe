/*
 * One tab page of the news list. newInstant stores the tab index and banner data in arguments, and
 * initData reads them back, builds the adapter, adds the banner header for tab 0 only, and
 * requests the first page. NewsPresenter answers through setContent, onErrorContent and onSucceed.
 * The inherited mCurrentPager holds the page being requested and mWillPager the next one. Page 1
 * replaces the rows, and later pages are appended. Like toggles remember the tapped row in
 * mCurrentSelectPosition, so onSucceed can update that row's count.
 */
package com.jalnorio.twicedeveloper.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.application.AppApplication;
import com.jalnorio.base.BaseOtherFragment;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.WebViewActivity;
import com.jalnorio.twicedeveloper.comment.CommentListActivity;
import com.jalnorio.twicedeveloper.info.NewListInfo;
import com.jalnorio.twicedeveloper.info.NewTabInfo;
import com.jalnorio.twicedeveloper.info.NewsBannerInfo;
import com.jalnorio.twicedeveloper.news.contract.NewsContract;
import com.jalnorio.twicedeveloper.news.presenter.NewsPresenter;
import com.jalnorio.utils.GlideLoader;
import com.pribevia.statelayout.StateLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsContentFragment extends BaseOtherFragment<NewsPresenter> implements NewsContract.View,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        StateLayout.OnViewRefreshListener, BaseQuickAdapter.OnItemChildClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.state_layout)
    StateLayout mStateLayout;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;

    private NewsContentAdapter mAdapter;
    /**
     * Empty list handed to the adapter at creation. Rows are afterwards read through
     * mAdapter.getData().
     */
    private List<NewListInfo.DataBean> mData = new ArrayList<>();
    /**
     * Tab index from the arguments, sent to the presenter as a string. Index 0 is the only page
     * that shows the banner.
     */
    private int tabID;
    private NewsBannerInfo mBannerInfo;
    private Banner mBanner;
    /**
     * Row whose like toggle is in flight. onSucceed applies the result to this index because it
     * receives only the type.
     */
    private int mCurrentSelectPosition;

    /**
     * Both the index and the shared NewsBannerInfo go into arguments, so they are restored with
     * the fragment. The info must be Serializable.
     */
    public static NewsContentFragment newInstant(NewsBannerInfo info, int position) {
        NewsContentFragment fragment = new NewsContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Contrast.POSITION, position);
        bundle.putSerializable(Contrast.CONTENT, info);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayout() {
        return R.layout.fragment_news_content;
    }

    @Override
    public void init() {
        mSwipeRefresh.setColorSchemeResources(R.color.app_blue);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // This assumes the fragment was created through newInstant, which is the only place these
        // arguments are set.
        tabID = getArguments().getInt(Contrast.POSITION);
        mBannerInfo = (NewsBannerInfo) getArguments().getSerializable(Contrast.CONTENT);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new NewsContentAdapter(mData);
        mStateLayout.setRefreshListener(this);
        mRecycler.setAdapter(mAdapter);
        mPresenter = new NewsPresenter(this);
        View headerView= getHeaderView(mBannerInfo.mBannerData);
        // 只有第一个标签页显示轮播图
        if(tabID<1)
            mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the list end
        // is reached.
        mAdapter.setOnLoadMoreListener(this, mRecycler);
        mPresenter.getContent("" + tabID, mCurrentPager);

    }

    /**
     * A null or empty list is swapped for a new empty list, so the banner is always given a
     * non-null image list. The header is inflated with the application context and no parent.
     */
    private View getHeaderView(List<NewsBannerInfo.BannerData> info) {
        View header = View.inflate(AppApplication.mContext, R.layout.header_news_banner, null);
        mBanner = (Banner) header.findViewById(R.id.banner);
        List<NewsBannerInfo.BannerData> mbanners;
        if ((info == null) || (info.size() == 0)) {
            mbanners = new ArrayList<>();
        } else {
            mbanners = info;
        }
        mBanner.setImageLoader(new BannerImgLoader());
        mBanner.setImages(mbanners);
        mBanner.start();

        return header;
    }

    /**
     * The retry button re-requests the page held in mCurrentPager, which is 1 when the first load
     * failed.
     */
    @Override
    public void refreshClick() {
        mPresenter.getContent("" + tabID, mCurrentPager);
    }

    @Override
    public void loginClick() {

    }

    /**
     * A page-1 failure replaces the list with the error view. A later page only marks load-more as
     * failed, so the rows already loaded stay visible.
     */
    @Override
    public void onError(Throwable msg) {
        super.onError(msg);
        if (mCurrentPager == 1) {
            mStateLayout.showErrorView();
        } else {
            mAdapter.loadMoreFail();
        }
    }

    /**
     * The comment view opens CommentListActivity with request code 1. Any other child tap comes
     * from tv_news_good and toggles the like, sending 0 when the row is liked and 1 otherwise.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String id = mAdapter.getData().get(position).getId();
        if (view.getId() == R.id.tv_news_comment) {
            Intent intent = new Intent(mActivity, CommentListActivity.class);
            intent.putExtra(Contrast.ID, id);
            startActivityForResult(intent, 1);
        } else {
            int isThumbUp = mAdapter.getData().get(position).getIsThumbUp();
            mCurrentSelectPosition = position;
            if (isThumbUp == 1) {
                mPresenter.setGood(id, 0);
            } else {
                mPresenter.setGood(id, 1);
            }
        }
    }

    /**
     * Pull-to-refresh always restarts from page 1, and setContent then replaces the rows.
     */
    @Override
    public void onRefresh() {
        mCurrentPager = 1;
        mPresenter.getContent("" + tabID, mCurrentPager);
    }

    /**
     * Trace with getDataNum 25: page 1 sets the rows and makes mWillPager 2, and 10 < 25 keeps
     * paging. Page 2 appends and 20 < 25. Page 3 appends and 30 >= 25 calls loadMoreEnd. A null
     * info only stops the spinner and shows the content view.
     */
    @Override
    public void setContent(NewListInfo info) {
        mStateLayout.showContentView();
        mSwipeRefresh.setRefreshing(false);

        if (info != null) {
            List<NewListInfo.DataBean> data = info.getData();

            if (mCurrentPager == 1) {
                mAdapter.setNewData(data);
                mWillPager = 2;
            } else {
                mAdapter.addData(data);
                mWillPager++;
                mAdapter.loadMoreComplete();
            }
            // 每页 10 条，已加载全部时停止加载更多
            if ((mCurrentPager * 10) >= info.getDataNum()) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * This also stops the pull-to-refresh spinner, which onError does not.
     */
    @Override
    public void onErrorContent(Throwable msg) {
        mSwipeRefresh.setRefreshing(false);
        if (mCurrentPager == 1)
            mStateLayout.showErrorView();
        else
            mAdapter.loadMoreFail();
    }

    @Override
    public void setTab(NewTabInfo info) {
    }

    /**
     * Type 1 adds one like and marks the row liked. Any other type removes one and clears the
     * mark. notifyDataSetChanged then rebinds every row so the icon and count redraw.
     */
    @Override
    public void onSucceed(int type) {
        NewListInfo.DataBean dataBean = mAdapter.getData().get(mCurrentSelectPosition);
        if (type == 1) {
            dataBean.setThumbUpNum(dataBean.getThumbUpNum() + 1);
            dataBean.setIsThumbUp(1);
        } else {
            dataBean.setThumbUpNum(dataBean.getThumbUpNum() - 1);
            dataBean.setIsThumbUp(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * mWillPager only advances in setContent, so a failed load leaves it unchanged and the retry
     * asks for the same page again.
     */
    @Override
    public void onLoadMoreRequested() {
        mCurrentPager = mWillPager;
        mPresenter.getContent("" + tabID, mCurrentPager);
    }

    /**
     * Opens the tapped item's link in WebViewActivity with its id and the fixed title "内容".
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String linkUrl = mAdapter.getData().get(position).getLinkUrl();
        String id = mAdapter.getData().get(position).getId();
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra(Contrast.URL, linkUrl);
        intent.putExtra(Contrast.ID, id);
        intent.putExtra(Contrast.TITLE_NAME, "内容");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the comment screen, request code 1, reloads page 1 so the
        // comment counts and icons refresh.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mCurrentPager = 1;
            mPresenter.getContent("" + tabID, mCurrentPager);
        }
    }

    /**
     * The banner calls this once per slide with one BannerData as path. If the cast or the load
     * throws, the catch leaves that slide without an image or a click handler.
     */
    class BannerImgLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            try {
                final NewsBannerInfo.BannerData data = (NewsBannerInfo.BannerData) path;
                // FIT_XY stretches each image to fill the slide, ignoring its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideLoader.load(mActivity, data.img).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkUrl = data.url;
                        // The numeric id becomes a string so WebViewActivity gets the same string
                        // extra that list items send.
                        String id = "" + data.id;
                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra(Contrast.URL, linkUrl);
                        intent.putExtra(Contrast.ID, id);
                        intent.putExtra(Contrast.TITLE_NAME, "内容");
                        startActivity(intent);
                    }
                });
            }catch (Exception e){

            }
        }
    }

}
