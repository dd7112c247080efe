/*
 * Lists the audio albums of one category page by page, with pull-up loading. The launching
 * intent's position picks the category name sent to the presenter, and a tag (position plus one)
 * that goes on to the play screen. init requests page 1. Later pages come from load-more, which
 * copies mWillLoadingPager into mCurrentPager. Answers and errors are routed by whether
 * mCurrentPager is 1: page 1 drives the state layout, and other pages append to the adapter or
 * fail its load-more.
 */
package com.jalnorio.twicedeveloper.servicecenter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.MainFragment.AudioPlayActivity;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.base.StatusBarUtil;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.servicecenter.adapter.AudioListAdapter;
import com.jalnorio.twicedeveloper.servicecenter.contract.ServiceCenterContract;
import com.jalnorio.twicedeveloper.servicecenter.presenter.ServiceCenterPresenter;
import com.pribevia.statelayout.StateLayout;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.ArrayList;
import java.util.List;

public class AudioListActivity extends BaseOtherActivity<ServiceCenterPresenter> implements Toolbar.OnMenuItemClickListener,
        StateLayout.OnViewRefreshListener, ServiceCenterContract.View, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.state_layout)
    StateLayout mStateLayout;

    private AudioListAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_audio_list;
    }
    /**
     * Indexed by the POSITION extra. A position outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException in initToolbar.
     */
    private String[] typeName = new String[]{"儿歌大全", "爱听故事", "国学启蒙", "英文磨耳朵"};
    private String type;
    private List<Album> SongList = new ArrayList<>();
    /**
     * Sent to the play screen as a string. It is the position plus one, so position 2 gives "3".
     */
    private int typeTag = 0;
    @Override
    public void initToolbar() {
        // A missing extra defaults to 0, which selects the first category.
        int position = getIntent().getIntExtra(Contrast.POSITION, 0);
        typeTag = position + 1;
        type = typeName[position];
        String titleName = getIntent().getStringExtra(Contrast.TITLE_NAME);
        setToolbar(titleName);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.app_blue), 0);
        mToolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_blue));
        mToolbar.setNavigationIcon(R.drawable.ic_home_back_trans);
        mTvToolbarTitle.setTextColor(Color.WHITE);
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void init() {
        mStateLayout.setRefreshListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new AudioListAdapter(SongList);
        mRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecycler);
        // The adapter and its listeners are wired before the first request, so the page 1 answer
        // already has a list to fill.
        mPresenter  = new ServiceCenterPresenter(this);
        mPresenter.getAudioList(type,1);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                break;
        }

        // Returns false for every item; the search case does nothing here.
        return false;
    }

    @Override
    public void refreshClick() {
        // Repeats the request for mCurrentPager, which still holds the page last asked for,
        // whether it was page 1 or a later one.
        mPresenter.getAudioList(type,mCurrentPager);
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void setAudioList(AlbumList albumList) {
        // An empty or null answer on page 1 still shows the content view, leaving the list empty.
        // On later pages it either ends loading or moves on to the next page number.
        if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() == 0) {
            if (mCurrentPager == 1) {
                mStateLayout.showContentView();
            } else {
                // Example: with getTotalPage 5 and an empty answer for page 3, mWillLoadingPager
                // goes from 3 to 4 and loading stays open. An empty page 5 ends loading instead.
                if (albumList == null || mCurrentPager >= albumList.getTotalPage()) {
                    mAdapter.loadMoreEnd();
                } else {
                    mWillLoadingPager++;
                    mAdapter.loadMoreComplete();
                }
            }
        } else {
            if (mCurrentPager == 1) {
                mStateLayout.showContentView();
                // Page 1 replaces the adapter's data rather than adding to it, so asking for page
                // 1 again does not duplicate rows.
                mAdapter.setNewData(albumList.getAlbums());
            } else {
                // The next page number advances only when a later page answers with a result, so a
                // failed page is requested again on the next load.
                mWillLoadingPager++;
                mAdapter.addData(albumList.getAlbums());
                mAdapter.loadMoreComplete();
            }
            // Checked after the rows are added, so the last page's albums still appear before
            // loading ends. Page 5 of 5 adds its rows, then ends.
            if (mCurrentPager >= albumList.getTotalPage()) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Copying the number first lets setAudioList and onError tell which page the coming answer
        // belongs to.
        mCurrentPager = mWillLoadingPager;
        mPresenter.getAudioList(type,mCurrentPager);
    }

    @Override
    public void onError(Throwable msg) {
        super.onError(msg);
        // Only a failure on page 1 swaps the screen to the error view. A failure on a later page
        // keeps the rows already shown and marks only the load-more as failed.
        if (mCurrentPager == 1) {
             mStateLayout.showErrorView();
        } else {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        /*
        播放界面
        */
        Intent intent = new Intent(mContext, AudioPlayActivity.class);
        // The clicked Album goes whole into the intent, which compiles only because Album is
        // Parcelable or Serializable.
        Album album = (Album)adapter.getData().get(position);
        intent.putExtra("Album",album);
        intent.putExtra("AlbumTag",String.valueOf(typeTag));
        startActivity(intent);
    }

}
