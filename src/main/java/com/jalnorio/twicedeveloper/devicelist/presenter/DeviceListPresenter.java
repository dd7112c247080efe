package com.jalnorio.twicedeveloper.devicelist.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.devicelist.contract.DeviceListContract;
import com.jalnorio.twicedeveloper.devicelist.model.DeviceListModel;
import com.jalnorio.twicedeveloper.info.DefaultDeviceInfo;
import com.jalnorio.twicedeveloper.info.DeviceListInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;

/**
 * Relays model results to the view. It holds no state of its own.
 */
public class DeviceListPresenter extends BasePresenter<DeviceListModel, DeviceListContract.View> implements DeviceListContract.Presenter {
    public DeviceListPresenter(DeviceListContract.View view) {
        super(view);
    }

    @Override
    public void getDeviceList(int pager) {
        getModel().getDeviceList(pager, new BaseCallback<DeviceListInfo>() {
            @Override
            public void onSuccess(DeviceListInfo deviceListInfo) {
                if (getView() != null) {
                    getView().setDeviceList(deviceListInfo);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (getView() != null) {
                    getView().onErrorList(error);
                }
            }
        });

    }

    /**
     * On success this calls only onSucceed. The view then calls getDefault, so choosing a device
     * takes two server round trips before the screen changes.
     */
    @Override
    public void setDefault(String id) {
        getModel().setDefault(id, new BaseCallback<OKResultInfo>() {
            @Override
            public void onSuccess(OKResultInfo okResultInfo) {
                if (getView() != null) {
                    getView().onSucceed();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Failures when setting or reading the default go to BaseView's onError, while
                // list failures go to onErrorList.
                if (getView() != null) {
                    getView().onError(error);
                }
            }
        });

    }

    @Override
    public void getDefault() {
        getModel().getDefault(new BaseCallback<DefaultDeviceInfo>() {
            @Override
            public void onSuccess(DefaultDeviceInfo defaultDeviceInfo) {
                if (getView() != null) {
                    getView().setDefault(defaultDeviceInfo);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (getView() != null) {
                    getView().onError(error);
                }
            }
        });
    }
}
