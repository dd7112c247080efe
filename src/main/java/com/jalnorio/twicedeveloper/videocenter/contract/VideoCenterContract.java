/*
 * Declares the MVP roles for reading and setting a device's voice value: the presenter drives the
 * model's one-shot and repeated requests and pushes the results to the view.
 */
package com.jalnorio.twicedeveloper.videocenter.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.jalnorio.twicedeveloper.info.DeviceVoiceInfo;

public interface VideoCenterContract {
    interface Model{
        void getVoice(BaseCallback<DeviceVoiceInfo> callback);
        void setVoice(int value,BaseCallback<DeviceVoiceInfo> callback);

        void stopGetVoice();
        void queneGetVoice(BaseCallback<DeviceVoiceInfo> callback);
    }
    interface View extends BaseView {
        void setVoice(DeviceVoiceInfo deviceVoiceInfo);

        /**
         * Receives a bare value: both the value just written and each polled reading arrive here.
         */
        void onSucceedVoice(int value);

    }
    interface  Presenter{
        void getVoice();
        void setVoice(int value);

        void stopGetVoice();
    }
}
