/*
 * Connects the robot setting view to its model. Each request passes the model a callback wrapped
 * by whileInUse. Success forwards the string list to the matching view setter, and a failure goes
 * to the view's onError.
 */
package com.jalnorio.twicedeveloper.robotsetting.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.robotsetting.contract.RobotSettingContract;
import com.jalnorio.twicedeveloper.robotsetting.model.RobotSettingModel;

import java.util.List;

public class RobotSettingPresenter extends BasePresenter<RobotSettingModel, RobotSettingContract.View>
        implements RobotSettingContract.Presenter {
    public RobotSettingPresenter(RobotSettingContract.View view) {
        super(view);
    }

    @Override
    public void getRobotSettingInfo() {
        // The model receives the wrapped callback, not the bare one, so results reach the view
        // only through whatever whileInUse returns.
        getModel().getRobotSettingInfo(whileInUse(new BaseCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> s) {
                getView().setRobotSettingInfo(s);
            }

            @Override
            public void onError(Throwable msg) {
                // Both requests report failures through the same view onError, so the view cannot
                // tell from this call alone which request failed.
                getView().onError(msg);
            }
        }));
    }

    @Override
    public void getMineDevice() {
        getModel().getMineDevice(whileInUse(new BaseCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> s) {
                getView().setMineDevice(s);
            }

            @Override
            public void onError(Throwable msg) {
                getView().onError(msg);
            }
        }));
    }
}
