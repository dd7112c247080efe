/*
 * Declares the three roles of the device list screen: the presenter's actions, the model's network
 * calls reporting through BaseCallback, and the view's callbacks. Each presenter method has a
 * model method of the same name. The view receives the device list, a success signal after setting
 * the default, list errors, and the default-device record.
 */
package com.jalnorio.twicedeveloper.devicelist.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.jalnorio.twicedeveloper.info.DefaultDeviceInfo;
import com.jalnorio.twicedeveloper.info.DeviceListInfo;
import com.jalnorio.twicedeveloper.info.OKResultInfo;

public interface DeviceListContract {

    interface Presenter {

        void getDeviceList(int pager);
        void setDefault(String id);
        void getDefault();
    }

    interface Model {

        void getDeviceList(int pager, BaseCallback<DeviceListInfo> deviceListInfoBaseCallback);
        void setDefault(String id,BaseCallback<OKResultInfo> okResultInfoBaseCallback);
        void getDefault(BaseCallback<DefaultDeviceInfo> defaultDeviceInfoBaseCallback);


    }

    interface View extends BaseView{

        void onSucceed();

        void setDeviceList(DeviceListInfo info);

        void onErrorList(Throwable throwable);

        void setDefault(DefaultDeviceInfo defaultDeviceInfo);
    }

}
