/*
 * Declares the model, view and presenter roles for the robot setting screen. Each presenter call
 * fetches a string list through a model callback and hands it to the matching view setter.
 */
package com.jalnorio.twicedeveloper.robotsetting.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;

import java.util.List;

public interface RobotSettingContract {
    interface Model{
        void getRobotSettingInfo(BaseCallback<List<String>> baseCallback);
        void getMineDevice(BaseCallback<List<String>> baseCallback);
    }

    interface View extends BaseView{
        void setRobotSettingInfo(List<String> list);
        void setMineDevice(List<String> list);
    }

    interface Presenter{
        void getRobotSettingInfo();
        void getMineDevice();
    }
}
