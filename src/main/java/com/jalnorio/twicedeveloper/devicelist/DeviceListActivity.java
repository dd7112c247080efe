/*
 * Shows the user's devices in a vertical list and lets the user pick one as the default. init
 * fetches one page of devices through the presenter, and setDeviceList puts the response rows into
 * the adapter. Tapping a row whose id differs from the stored dev_uid sends a set-default request.
 * Its success comes back through onSucceed, which fetches the default-device record. setDefault
 * then copies that record into shared preferences, opens the main screen and finishes this one.
 * Tapping the row already stored as default just closes the screen.
 */
package com.jalnorio.twicedeveloper.devicelist;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.devicelist.contract.DeviceListContract;
import com.jalnorio.twicedeveloper.devicelist.presenter.DeviceListPresenter;
import com.jalnorio.twicedeveloper.info.DefaultDeviceInfo;
import com.jalnorio.twicedeveloper.info.DeviceListInfo;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseOtherActivity<DeviceListPresenter> implements DeviceListContract.View, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    /**
     * Backing list given to the adapter at construction. setDeviceList later swaps in the
     * response's list through setNewData, so rows are read back through mAdapter.getData() rather
     * than through this field.
     */
    private List<DeviceListInfo.DataBean> mData = new ArrayList<>();
    private DeviceListAdapter mAdapter;
    @Override
    public int setLayout() {
        return R.layout.activity_device_list;
    }

    @Override
    public void initToolbar() {
        setToolbar("设备列表");
    }

    @Override
    public void init() {
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        mAdapter = new DeviceListAdapter(mData);
        mRecycler.setAdapter(mAdapter);
        // Created before the first request below, because both getDeviceList here and later row
        // clicks in onItemClick call through mPresenter.
        mPresenter = new DeviceListPresenter(this);
        mAdapter.setOnItemClickListener(this);
        // mCurrentPager comes from the base class, and only that one page is requested; the model
        // asks for 10 rows per page.
        mPresenter.getDeviceList(mCurrentPager);
    }

    @Override
    public void onSucceed() {
        // Runs once the server has accepted the new default; the full default-device record is
        // fetched next so setDefault can store it.
        mPresenter.getDefault();
    }

    @Override
    public void setDeviceList(DeviceListInfo info) {
        // A null response leaves the current rows untouched. Any exception while reading or
        // applying the data is caught and dropped the same way.
        if (info!=null)
        try {
            List<DeviceListInfo.DataBean> data = info.getData();
            mAdapter.setNewData(data);
        }catch (Exception e){

        }
    }

    @Override
    public void onErrorList(Throwable throwable) {
        // Receives errors from the list request only; set-default and get-default errors reach the
        // base view's onError instead.
        showToast(throwable);
    }

    @Override
    public void setDefault(DefaultDeviceInfo info) {
        // Only a non-null record triggers saving and the switch to the main screen; on null
        // nothing is stored and this screen stays open.
        if (info != null) {
            SharedPrefereceHelper.putString("dev_uid",info.getDevId());
            SharedPrefereceHelper.putString("dev_nickname", info.getDevName());
            SharedPrefereceHelper.putString("relayServerIpAddr", info.getRelayServerIpAddr());
            SharedPrefereceHelper.putString("relayServerPort", info.getRelayServerPort());
            SharedPrefereceHelper.putString("intelligentInteractionIpAddr",info.getIntelligentInteractionIpAddr());
            SharedPrefereceHelper.putString("intelligentInteractionPort",info.getIntelligentInteractionPort());
            SharedPrefereceHelper.putString("lastConnectUserId",info.getLastConnectUserId());
            SharedPrefereceHelper.putString("lastConnectUserName",info.getLastConnectUserName());
            SharedPrefereceHelper.putString("lastConnectTimeStamp",info.getLastConnectTimeStamp());
            SharedPrefereceHelper.putString("videoScoreReference",info.getVideoScoreReference());
            SharedPrefereceHelper.putString("wxShairTitle",info.getWxShairTitle());
            SharedPrefereceHelper.putString("wxShairDesc",info.getWxShairDesc());
            SharedPrefereceHelper.putString("isOwner",info.getIsOwner());
            SharedPrefereceHelper.putString("devType",info.getDevType());
            SharedPrefereceHelper.putString("isAllowedRealTimeView",info.getIsAllowedRealTimeView());
            SharedPrefereceHelper.putString("voiceMessageTipType",info.getVoiceMessageTipType());
            // The picture path from jpgPath is stored under robot_head; like dev_uid and
            // dev_nickname, this key does not follow its getter's name.
            SharedPrefereceHelper.putString("robot_head", info.getJpgPath());
            AppApplication.getInstance().applicationExit();
            // Runs only after every value above is written. finish() then removes this list
            // screen, so back navigation from the main screen does not return here.
            Intent intent = new Intent(mContext,MainFragmentActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's current data, which after setDeviceList is the response list.
        String ipc_id = mAdapter.getData().get(position).getIPC_id();
        String devid = SharedPrefereceHelper.getString("dev_uid","");
        // Example: with stored dev_uid "A", tapping row "B" sends setDefault("B"), while tapping
        // row "A" just finishes. With nothing stored the default is "", so any non-empty id
        // triggers a request.
        if (!TextUtils.equals(ipc_id,devid)){
            mPresenter.setDefault(ipc_id);
        }else {
            finish();
        }
    }
}
