/*
 * Sends the three device list requests as OkGo POSTs, each carrying the user id from the base
 * model and tagged with the base model's activity. A DialogCallback turns each response into the
 * given info class and then reports to the caller's BaseCallback. The requests are independent;
 * the set-default then get-default order is arranged by the presenter and view, not here.
 */
package com.jalnorio.twicedeveloper.devicelist.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.base.DialogCallback;
import com.jalnorio.istudy.Global;
import com.jalnorio.twicedeveloper.devicelist.contract.DeviceListContract;
import com.jalnorio.twicedeveloper.info.DefaultDeviceInfo;
import com.jalnorio.twicedeveloper.info.DeviceListInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.lzy.okgo.OkGo;

public class DeviceListModel extends BaseModel implements DeviceListContract.Model {
    @Override
    public void getDeviceList(int pager, BaseCallback<DeviceListInfo> callback) {
        // The page size is fixed at 10 rows. pageIndex is sent exactly as given, so which index
        // means the first page depends on the caller's mCurrentPager.
        OkGo.<DeviceListInfo> post(Global.GetUserDevList)
                .tag(mActivity)
                .params("user_id", userid)
                .params("pageIndex", pager)
                .params("count", 10)
                .execute(new DialogCallback<DeviceListInfo>(mActivity, DeviceListInfo.class,callback) {
                });
    }
    @Override
    public void setDefault(String id,BaseCallback<OKResultInfo> callback) {
        // devId is the tapped row's IPC_id, and the reply is parsed into OKResultInfo.
        OkGo.<OKResultInfo> post(Global.SetUserDefaultDevId)
                .tag(mActivity)
                .params("user_id", userid)
                .params("devId", id)
                .execute(new DialogCallback<OKResultInfo>(mActivity, OKResultInfo.class,callback) {
                });
    }
    @Override
    public void getDefault(BaseCallback<DefaultDeviceInfo> callback) {
        OkGo.<DefaultDeviceInfo>post(Global.GetUserDefaultDevId_URL)
                .tag(mActivity)
                .params("user_id", userid)
                .execute(new DialogCallback<DefaultDeviceInfo>(mActivity, DefaultDeviceInfo.class,callback) {
                });

    }
}
