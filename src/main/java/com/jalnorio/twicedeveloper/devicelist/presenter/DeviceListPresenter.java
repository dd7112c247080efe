/*
 * Connects the device list view to DeviceListModel. Each presenter method calls the model method
 * of the same name and forwards the outcome to the view, with the callback wrapped by the base
 * presenter's whileInUse. List results go to setDeviceList and list errors to onErrorList, while
 * set-default and get-default failures go to the view's onError. A successful setDefault only
 * signals onSucceed, after which the view calls getDefault for the full record.
 */
package com.jalnorio.twicedeveloper.devicelist.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.devicelist.contract.DeviceListContract;
import com.jalnorio.twicedeveloper.devicelist.model.DeviceListModel;
import com.jalnorio.twicedeveloper.info.DefaultDeviceInfo;
import com.jalnorio.twicedeveloper.info.DeviceListInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;

public class DeviceListPresenter extends BasePresenter<DeviceListModel, DeviceListContract.View> implements DeviceListContract.Presenter {
    public DeviceListPresenter(DeviceListContract.View view) {
        super(view);
    }

    @Override
    public void getDeviceList(int pager) {
        getModel().getDeviceList(pager, whileInUse(new BaseCallback<DeviceListInfo>() {
            @Override
            public void onSuccess(DeviceListInfo deviceListInfo) {
                getView().setDeviceList(deviceListInfo);
            }

            @Override
            public void onError(Throwable error) {
                getView().onErrorList(error);
            }
        }));

    }

    @Override
    public void setDefault(String id) {
        getModel().setDefault(id, whileInUse(new BaseCallback<OKResultInfo>() {
            @Override
            public void onSuccess(OKResultInfo okResultInfo) {
                // The OKResultInfo body, including its result string, is not inspected; any
                // success callback counts as accepted.
                getView().onSucceed();
            }

            @Override
            public void onError(Throwable error) {
                // Unlike a list failure, this goes to the base view's onError rather than
                // onErrorList.
                getView().onError(error);
            }
        }));

    }

    @Override
    public void getDefault() {
        getModel().getDefault(whileInUse(new BaseCallback<DefaultDeviceInfo>() {
            @Override
            public void onSuccess(DefaultDeviceInfo defaultDeviceInfo) {
                getView().setDefault(defaultDeviceInfo);
            }

            @Override
            public void onError(Throwable error) {
                getView().onError(error);
            }
        }));
    }
}
