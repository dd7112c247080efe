/*
 * Shows one paged rank list, overall or city depending on the type argument, using a RankPresenter
 * and a load-more RankListAdapter. newInstant packs type, rank and point into arguments that init
 * reads back before the first request. The first page adds a header built from the user's own rank
 * and stored profile. Later pages are appended through the adapter's load-more callbacks. Errors
 * show either the full error view or a load-more failure.
 */
package com.jalnorio.twicedeveloper.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.base.BaseOtherFragment;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.MinePointInfo;
import com.jalnorio.twicedeveloper.info.MineRankListInfo;
import com.jalnorio.twicedeveloper.info.RankListInfo;
import com.jalnorio.twicedeveloper.rank.adapter.RankListAdapter;
import com.jalnorio.twicedeveloper.rank.contract.RankContract;
import com.jalnorio.twicedeveloper.rank.presenter.RankPresenter;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.pribevia.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseOtherFragment<RankPresenter> implements StateLayout.OnViewRefreshListener, RankContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.state_layout)
    StateLayout mStateLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private RankListAdapter mAdapter;
    private List<RankListInfo.DataBean> data = new ArrayList<>();
    private int type;
    private int rankNumber;
    private int point;
    Unbinder unbinder;

    public static RankFragment newInstant(int type, int rank, int point) {
        RankFragment fragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Contrast.POSITION, type);
        bundle.putInt(Contrast.RANK, rank);
        bundle.putInt("point", point);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_rank;
    }

    @Override
    public void init() {
        // Requires the arguments bundle written by newInstant.
        type = getArguments().getInt(Contrast.POSITION);
        rankNumber = getArguments().getInt(Contrast.RANK);
        point = getArguments().getInt("point");

        mPresenter = new RankPresenter(this);
        mStateLayout.setRefreshListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new RankListAdapter(data);
        mAdapter.setType(type);
        // Makes the adapter call onLoadMoreRequested as the recycler nears its end.
        mAdapter.setOnLoadMoreListener(this, mRecycler);
        mRecycler.setAdapter(mAdapter);
        mPresenter.getRankList(mCurrentPager, type);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    private View getHeader() {
        View header = View.inflate(mActivity, R.layout.header_rank_list_top, null);
        TextView tvGrade = header.findViewById(R.id.tv_rank_grade);
        TextView tvName = header.findViewById(R.id.tv_rank_name);
        TextView tvAddress = header.findViewById(R.id.tv_rank_address);
        TextView tvPoint = header.findViewById(R.id.tv_rank_point);
        ImageView ivImg = header.findViewById(R.id.iv_rank_img);
        // A rank of 3 or more gets ic_rank_list_3 and a rank of 2 gets ic_rank_list_2. For 1 or
        // lower, the layout's own image stays.
        if(rankNumber >= 3) {
            ivImg.setImageResource(R.drawable.ic_rank_list_3);
        }else if(rankNumber == 2) {
            ivImg.setImageResource(R.drawable.ic_rank_list_2);
        }
        tvGrade.setText("第" + rankNumber + "名");
        // Name and city come from saved preferences and show as empty when unset.
        String name = SharedPrefereceHelper.getString(Contrast.USER_NAME, "");
        tvName.setText(name);
        String city = SharedPrefereceHelper.getString("city", "");
        tvAddress.setText(city);
        tvPoint.setText(point + "积分");
        return header;
    }

    @Override
    public void refreshClick() {
        // Reloads mCurrentPager, which is the first page whenever the error view was shown.
        mPresenter.getRankList(mCurrentPager, type);
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void setRankList(RankListInfo info, int type) {
        mStateLayout.showContentView();
        if (info != null) {
            List<RankListInfo.DataBean> data = info.getData();
            // Page 1 replaces the list and adds the header; later pages are appended. mWillPager
            // only advances after a later page succeeds, so after a failure onLoadMoreRequested
            // asks for the same page again.
            if (mCurrentPager == 1) {
                mAdapter.addHeaderView(getHeader());
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
                mWillPager++;
                mAdapter.loadMoreComplete();
            }
            // Assumes 20 rows per page. With a data count of 45, page 2 gives 40 and loading
            // continues; page 3 gives 60 and load-more ends.
            if (mCurrentPager * 20 >= info.getDataCount()) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void setPointDetail(List<String> info) {

    }

    @Override
    public void setMinePoint(MinePointInfo info) {

    }

    @Override
    public void setMineRankList(MineRankListInfo info) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Sets the pending page number before requesting, so setRankList and onError can tell the
        // first page from later ones.
        mCurrentPager = mWillPager;
        mPresenter.getRankList(mCurrentPager, type);
    }

    @Override
    public void onError(Throwable msg) {
        super.onError(msg);

        // A page-1 failure replaces the content with the error view, whose refresh goes to
        // refreshClick. Later failures only mark the load-more footer as failed.
        if (mCurrentPager == 1) {
            mStateLayout.showErrorView();
        } else {
            mAdapter.loadMoreFail();
        }
    }
}
