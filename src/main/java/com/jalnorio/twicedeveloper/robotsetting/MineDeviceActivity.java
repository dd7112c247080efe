/*
 * Lists the user's devices. init builds the presenter and the list adapter and then asks the
 * presenter for the device list. The presenter answers through setMineDevice, which reveals the
 * list and replaces its rows. The state layout's refresh button repeats the same request. The
 * toolbar's add item opens RobotSettingActivity for a result.
 */
package com.jalnorio.twicedeveloper.robotsetting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.robotsetting.adapter.MineDeviceAdapter;
import com.jalnorio.twicedeveloper.robotsetting.contract.RobotSettingContract;
import com.jalnorio.twicedeveloper.robotsetting.presenter.RobotSettingPresenter;
import com.pribevia.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class MineDeviceActivity extends BaseOtherActivity<RobotSettingPresenter> implements Toolbar.OnMenuItemClickListener,
        RobotSettingContract.View , StateLayout.OnViewRefreshListener {

    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.state_layout)
    StateLayout mStateLayout;

    private MineDeviceAdapter mAdapter;
    /**
     * The adapter is built on this list, and later results replace the adapter's data through
     * setNewData.
     */
    private List<String> mData = new ArrayList<>();

    /**
     * Request code used when opening RobotSettingActivity. onActivityResult does not yet read it.
     */
    private final int REQUEST_ADD_NEW_DEVICE = 1;

    @Override
    public int setLayout() {
        return R.layout.activity_mine_device;
    }

    @Override
    public void initToolbar() {
        setToolbar(getString(R.string.mine_device));
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void init() {
        // The adapter must exist before getMineDevice is called, because setMineDevice writes to
        // mAdapter when the result arrives.
        mPresenter=new RobotSettingPresenter(this);
        mStateLayout.setRefreshListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter=new MineDeviceAdapter(mData);
        mRecycler.setAdapter(mAdapter);
        mPresenter.getMineDevice();
    }

    @Override
    public void setRobotSettingInfo(List<String> info) {

    }

    @Override
    public void setMineDevice(List<String> info) {
        // The content view is shown before the rows are replaced, so the list is visible whatever
        // state the layout was in before.
        mStateLayout.showContentView();

        mAdapter.setNewData(info);

    }

    @Override
    public void refreshClick() {
        // Retry from the state layout sends the same request as init.
        mPresenter.getMineDevice();
    }

    @Override
    public void loginClick() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.device_add:
                Intent intent = new Intent(mContext, RobotSettingActivity.class);
                startActivityForResult(intent, REQUEST_ADD_NEW_DEVICE);
                break;
        }
        // Returning false leaves the click unconsumed after the activity has been launched.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mine_device, menu);
        // The menu is inflated before the superclass call, so menu_mine_device's items are already
        // in place when its result is returned.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
