/*
 * Shows a paged list of sit-stand or relax records: type and time come from the launching Intent,
 * page 1 is requested in init, and the adapter's load-more callback asks for further pages.
 * Results land in setSitRecordList and failures in onError; both branch on mCurrentPager, so page
 * 1 sets the title and fresh data while later pages append or report a load-more failure.
 */
package com.jalnorio.twicedeveloper.sitrecord;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.base.StatusBarUtil;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.RecordListInfo;
import com.jalnorio.twicedeveloper.sitrecord.contract.SitStandRecordContract;
import com.jalnorio.twicedeveloper.sitrecord.presenter.SitStandRecordPresenter;
import com.pribevia.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SitStandRecordActivity extends BaseOtherActivity<SitStandRecordPresenter> implements SitStandRecordContract.View, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, StateLayout.OnViewRefreshListener {
    private List<RecordListInfo.RecordData> mData = new ArrayList<>();
    private SitStandRecordAdapter mAdapter;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.state_layout)
    StateLayout mStateLayout;
    private int type;
    /**
     * mCurrentPager is the page last requested; mWillPager is the next page to ask for and
     * advances only after a later page loads.
     */
    private int mCurrentPager = 1;
    private int mWillPager = 2;
    /**
     * Time in seconds from the Intent, 0 if absent; it is sent as both start and end of every
     * request and scaled by 1000 for the title date.
     */
    private long mEndTime;
    @BindView(R.id.tv_title_date)
    TextView mTvTitleDate;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    @Override
    public int setLayout() {
        return R.layout.activity_sit_stand_record;
    }

    @Override
    protected void setTheme() {

    }

    @Override
    public void initToolbar() {
        // Type 0, which is also the default, selects the sit-stand title; any other value selects
        // the relax-record title.
        type=getIntent().getIntExtra(Contrast.TYPE,0);
        mEndTime =getIntent().getLongExtra(Contrast.TIME,0);
        setToolbar(getString(type == 0 ? R.string.sit_stand_tip : R.string.relax_record));
        mTvToolbarTitle.getPaint().setFakeBoldText(true);
        mToolbar.setBackgroundColor(Color.parseColor("#eefaff"));
        StatusBarUtil.setColor(this, Color.parseColor("#eefaff"), 0);
        mStateLayout.setRefreshListener(this);
        mTvToolbarTitle.setTextColor(Color.parseColor("#232326"));
        mToolbar.setNavigationIcon(R.drawable.ic_sit_stand_exit);
    }

    @Override
    public void init() {
        mPresenter = new SitStandRecordPresenter(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SitStandRecordAdapter(mData);
        mRecycler.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecycler);
        mAdapter.setOnItemClickListener(this);
        mPresenter.getRecordList(type, mCurrentPager,mEndTime,mEndTime);
    }

    /**
     * 得到35天前的开始时间
     * @param time
     * @return
     */
    private long getStartTime(String time) {
        // Seconds text is scaled to milliseconds, moved back 35 calendar days in the default time
        // zone, then divided by 1000, dropping any sub-second part.
        long tagTime = Long.parseLong(time) * 1000;
        Date date = TimeUtils.millis2Date(tagTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -35);
        Date newDate = calendar.getTime();
        long startTime = TimeUtils.date2Millis(newDate) / 1000;
        return startTime;
    }

    @Override
    public void onError(Throwable msg) {
        super.onError(msg);
        // An error on page 1 means nothing is on screen, so the whole state layout shows its error
        // view; later pages only mark load-more as failed.
        if (mCurrentPager == 1) {
            mStateLayout.showErrorView();
        } else {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // If this page fails, mWillPager is unchanged, so the next load-more asks for the same
        // page again.
        mCurrentPager = mWillPager;
        mPresenter.getRecordList(type, mCurrentPager,mEndTime,mEndTime);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void refreshClick() {
        // Retries whatever page mCurrentPager holds, which is 1 when the first load failed.
        mPresenter.getRecordList(type, mCurrentPager,mEndTime,mEndTime);
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void setSitRecordList(RecordListInfo info) {
        mStateLayout.showContentView();
        if (info != null) {
            List<RecordListInfo.RecordData> data = info.data;
            if (mCurrentPager == 1) {
                // The title shows the end time's day as yyyy-MM-dd followed by the reminder count
                // dataNum.
                mTvTitleDate.setText(TimeUtils.date2String(new Date(mEndTime *1000),"yyyy-MM-dd")+" 提醒了"+info.dataNum+"次");
                mAdapter.setNewData(data);
            } else {
                //加载更多
                mAdapter.addData(data);
                mWillPager++;
                mAdapter.loadMoreComplete();
            }
            // Ten records per page are assumed: with dataNum 25, pages 1 and 2 give 10 and 20,
            // while page 3 gives 30 >= 25 and ends load-more.
            if (mCurrentPager * 10 >= info.dataNum) {
                mAdapter.loadMoreEnd();
            }
        }
    }
}
