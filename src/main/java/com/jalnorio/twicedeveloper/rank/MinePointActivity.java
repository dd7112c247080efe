/*
 * Shows the user's point total and two rank figures, opens the full rank lists, and shares a
 * study-status web page. Loading is chained. init asks the presenter for getMinePoint.
 * setMinePoint stores the ranks and only then requests getMineList. setMineRankList fills the
 * list, adds the header and writes the ranks and summed points into it. Tapping either header rank
 * starts RankListActivity with those values. The toolbar share item opens a dialog whose two
 * choices call sharePlatform.
 */
package com.jalnorio.twicedeveloper.rank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.Tools.log.Log;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.base.StatusBarUtil;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.MinePointInfo;
import com.jalnorio.twicedeveloper.info.MineRankListInfo;
import com.jalnorio.twicedeveloper.info.RankListInfo;
import com.jalnorio.twicedeveloper.rank.adapter.MinePointAdapter;
import com.jalnorio.twicedeveloper.rank.contract.RankContract;
import com.jalnorio.twicedeveloper.rank.presenter.RankPresenter;
import com.jalnorio.ui.BaseDialogFragment;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class MinePointActivity extends BaseOtherActivity<RankPresenter> implements RankContract.View,  Toolbar.OnMenuItemClickListener, View.OnClickListener {
    private static final String TAG = "MinePointActivity";

    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    private MinePointAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView mTvPointCount;
    private TextView mTvALL;
    private TextView mTvCity;
    private List<MineRankListInfo.DataBean> mData = new ArrayList<>();
    private View mHeaderView;
    /**
     * Sum of projectScoring over the last loaded list. It is shown in the header and passed to
     * RankListActivity as point.
     */
    private int mAllPointCount;
    /**
     * mRankOfRegion and mRank hold the city and overall ranks shown in mTvCity and mTvALL. They
     * stay 0 until setMinePoint runs, and onClick forwards them.
     */
    private int mRankOfRegion;
    private int mRank;

    @Override
    public int setLayout() {
        return R.layout.activity_mine_point;
    }

    /**
     * Gives the toolbar and status bar the same color and routes menu item clicks to
     * onMenuItemClick; the share item itself comes from onCreateOptionsMenu.
     */
    @Override
    public void initToolbar() {
        setToolbar(getString(R.string.mine_point));
        mTvToolbarTitle.setTextColor(Color.WHITE);
        mToolbar.setBackgroundColor(Color.parseColor("#23bbff"));
        StatusBarUtil.setColor(this, Color.parseColor("#23bbff"), 0);
        mToolbar.setOnMenuItemClickListener(this);
        mToolbar.setNavigationIcon(R.drawable.ic_home_back_trans);
    }

    @Override
    public void init() {
        // The presenter must exist before getMinePoint starts the load chain. The adapter is
        // attached first so results can be shown when they arrive.
        mPresenter = new RankPresenter(this);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayoutManager);
        mAdapter = new MinePointAdapter(mData);
        mRecycler.setAdapter(mAdapter);
        mPresenter.getMinePoint();
    }

    /**
     * Inflates a fresh header and rebinds the three TextView fields to it. setMineRankList must
     * call this before writing to mTvALL, mTvCity or mTvPointCount, which are null until then.
     * Both rank views use this activity's onClick.
     */
    private View getHeader() {
        mHeaderView = View.inflate(mContext, R.layout.header_mine_point_top, null);
        mTvPointCount = mHeaderView.findViewById(R.id.tv_point_count);
        mTvALL = mHeaderView.findViewById(R.id.tv_point_top);
        mTvCity = mHeaderView.findViewById(R.id.tv_city);
        mTvALL.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        return mHeaderView;
    }

    /**
     * Bolds the number and shrinks the appended label to 30% size. For point "120" the text is 6
     * characters: bold covers 0 to 3, and the 0.3 scale covers 3 to 6, which is the space and the
     * label.
     */
    private void setPoint(String point) {
        String str = point + " 积分";
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new RelativeSizeSpan(0.3f), point.length(), str .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, point.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPointCount.setText(ss);
    }

    @Override
    public void setRankList(RankListInfo info, int type) {

    }

    @Override
    public void setPointDetail(List<String> info) {

    }

    @Override
    public void setMinePoint(MinePointInfo info) {
        if(info != null) {
            // Adds 1 to each rank for display, so a rank of 0 shows as first. The rank list is
            // requested only from here, so a null info stops the chain.
            mRankOfRegion = info.rankOfRegion + 1;
            mRank = info.rank + 1;
            mPresenter.getMineList();
        }
    }

    @Override
    public void setMineRankList(MineRankListInfo info) {
        if(info != null) {

            List<MineRankListInfo.DataBean> data = info.getData();
            mAdapter.setNewData(data);
            mAdapter.addHeaderView(getHeader());
            mTvALL.setText("第" + mRank + "名  全国");
            mTvCity.setText("第" + mRankOfRegion + "名  全市");

            // Reset before summing so repeated loads don't add up. For example, scores 5, 10 and
            // 20 give 35, and an empty list gives 0.
            mAllPointCount = 0;
            for (int i = 0; i < data.size(); i++) {
                mAllPointCount += data.get(i).getProjectScoring();
            }
            setPoint(mAllPointCount + "");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the share item is handled, and false is returned in every case.
        if (item.getItemId() == R.id.share) {
            showShareDialog();
        }
        return false;
    }

    /**
     * Builds the share dialog from dialog_share. Each option shares to its target and then
     * dismisses the dialog through the DialogFragment handed to the listener.
     */
    private void showShareDialog() {
        new BaseDialogFragment.Builder()
                .setLayout(R.layout.dialog_share)
                .setAnimationType(2)
                .setCanceledOnTouchOutside(true)
                .setDialogListener(new BaseDialogFragment.Builder.OnDialogLister() {
                    @Override
                    public void onDialogActionlistener(View view, Bundle bundle, final DialogFragment dialogFragment) {

                        view.findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //分享到微信好友
                                sharePlatform(SHARE_MEDIA.WEIXIN);
                                dialogFragment.dismiss();
                            }
                        });

                        view.findViewById(R.id.tv_share_friend).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //分享到朋友圈
                                sharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                                dialogFragment.dismiss();
                            }
                        });
                    }
                })
                .setLocation(1)
                .build()
                .show(getSupportFragmentManager(), "");
    }

    private void sharePlatform(SHARE_MEDIA share_media) {
        // Missing preferences fall back to empty strings, so the link and texts are still built,
        // just with empty values.
        String userid = SharedPrefereceHelper.getString(Contrast.USER_ID, "");
        String devid = SharedPrefereceHelper.getString("dev_uid", "");

        String title = SharedPrefereceHelper.getString("wxShairTitle", "");
        String desc = SharedPrefereceHelper.getString("wxShairDesc", "");
        // The stored user id and dev_uid are appended as query parameters to identify the page
        // being shared.
        String url = "http://www.learning.example/user.php?act=viewStudyStatus&userId=" + userid + "&devId=" + devid;

        UMWeb web = new UMWeb(url);
        web.setTitle(title); //标题
        web.setThumb(new UMImage(mContext, R.drawable.ic_launcher));  //缩略图
        web.setDescription(desc); //描述
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener).share();
    }

    /**
     * Logs each share lifecycle event. It is a field so sharePlatform can attach the same listener
     * to every ShareAction.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("shareListener", share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.e("shareListener", share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable t) {
            Log.e("shareListener", share_media);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.e("shareListener", share_media + "分享取消");
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mine_point, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        // Only the two header rank views register this listener. Position 0 for tv_point_top, or 1
        // for any other view, picks the list RankListActivity shows first. The ranks and point sum
        // go along so its fragments can build their headers.
        Intent intent = new Intent(mContext, RankListActivity.class);
        intent.putExtra("rankOfRegion", mRankOfRegion);
        intent.putExtra("rank", mRank);
        intent.putExtra(Contrast.POSITION, view.getId() == R.id.tv_point_top ? 0 : 1);
        intent.putExtra("point", mAllPointCount);
        startActivity(intent);
    }
}
