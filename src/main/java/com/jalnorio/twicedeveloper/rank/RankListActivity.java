/*
 * Hosts two RankFragment instances, overall (type 0) and city (type 1), and switches between them
 * from a toolbar menu item. The intent's position picks the first one shown, along with the
 * initial title and menu. isAllStateState then tracks which list is visible and is flipped on each
 * switch. mContent always refers to the fragment currently on screen.
 */
package com.jalnorio.twicedeveloper.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.MinePointInfo;
import com.jalnorio.twicedeveloper.info.MineRankListInfo;
import com.jalnorio.twicedeveloper.info.RankListInfo;
import com.jalnorio.twicedeveloper.rank.contract.RankContract;
import com.jalnorio.twicedeveloper.rank.presenter.RankPresenter;

import java.util.List;

public class RankListActivity extends BaseOtherActivity<RankPresenter> implements Toolbar.OnMenuItemClickListener, RankContract.View {
    private static final String TAG = "RankListActivity";

    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    private RankFragment mAllRankFragmetn;
    private RankFragment mCityRankFragment;
    private MenuItem mMenuItem;
    /**
     * True while the overall list is visible. It picks the menu resource and the labels written on
     * each switch.
     */
    private boolean isAllStateState = true;
    private int mPosition;
    private Fragment mContent;

    @Override
    public int setLayout() {
        return R.layout.activity_rank_list;
    }

    @Override
    public void initToolbar() {
        mPosition = getIntent().getIntExtra(Contrast.POSITION, 0);
        setToolbar(mPosition == 0 ? "全国排行" : "全市排行");
        isAllStateState = mPosition == 0;
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void init() {
        mPresenter = new RankPresenter(this);

        int rankOfRegion = getIntent().getIntExtra("rankOfRegion", 0);
        int rank = getIntent().getIntExtra("rank", 0);
        int point = getIntent().getIntExtra("point", 0);
        // The overall fragment gets the overall rank and the city one gets rankOfRegion; both show
        // the same point sum.
        mAllRankFragmetn = RankFragment.newInstant(0, rank, point);
        mCityRankFragment = RankFragment.newInstant(1, rankOfRegion, point);
        mContent = mPosition == 0 ? mAllRankFragmetn : mCityRankFragment;

        // replace is used only for the first fragment. Later switches go through switchContent, so
        // the other fragment is added once and afterwards hidden or shown, keeping its loaded
        // pages.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, mContent);
        transaction.commit();
    }

    public void switchContent(Fragment from, Fragment to) {
        // Does nothing when the target is already current, which avoids hiding the only visible
        // fragment.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            //判断是否添加
            if (!to.isAdded()) {
                //隐藏当前的fragment，add下一个到Activity中
                transaction.hide(from).add(R.id.fl_container, to, "rank").commit();
            } else {
                //隐藏当前的fragment，显示下一个
                transaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(isAllStateState ? R.menu.menu_rank_list : R.menu.menu_rank_list2, menu);
        // Kept so onMenuItemClick can relabel the item; clicks on it only arrive after this has
        // run.
        mMenuItem = menu.findItem(R.id.change);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.change) {
            Log.e(TAG, "onMenuItemClick: ");
            // Labels are written from the current flag, so these lines and the switch must run
            // before the flag is flipped. Flipping first would show the wrong list.
            mTvToolbarTitle.setText(isAllStateState ? "全市排行" : "全国排行");
            mMenuItem.setTitle(isAllStateState ? "全国排行" : "全市排行");

            if (isAllStateState) {
                switchContent(mContent, mCityRankFragment);
            }else {
                switchContent(mContent, mAllRankFragmetn);
            }

            isAllStateState = !isAllStateState;
            return true;
        }
        return false;
    }

    @Override
    public void setRankList(RankListInfo info, int type) {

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
}
