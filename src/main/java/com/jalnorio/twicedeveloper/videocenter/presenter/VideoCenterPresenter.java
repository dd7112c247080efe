/*
 * Connects the voice-control screen to VideoCenterModel. getVoice does one read, whose result goes
 * to view.setVoice, and starts two-second polling, whose readings go to onSucceedVoice. setVoice
 * pauses polling and sends the new value; on success it echoes that value to the view and resumes
 * polling. Polling ends on a polling error, in stopGetVoice, or in onDestory.
 */
package com.jalnorio.twicedeveloper.videocenter.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.info.DeviceVoiceInfo;
import com.jalnorio.twicedeveloper.videocenter.contract.VideoCenterContract;
import com.jalnorio.twicedeveloper.videocenter.model.VideoCenterModel;

public class VideoCenterPresenter extends BasePresenter<VideoCenterModel, VideoCenterContract.View> implements VideoCenterContract.Presenter{
    public VideoCenterPresenter(VideoCenterContract.View view) {
        super(view);
    }

    @Override
    public void getVoice() {
        getModel().getVoice(whileInUse(new BaseCallback<DeviceVoiceInfo>() {
            @Override
            public void onSuccess(DeviceVoiceInfo deviceVoiceInfo) {
                getView().setVoice(deviceVoiceInfo);
            }

            @Override
            public void onError(Throwable error) {
                getView().onError(error);
            }
        }));
        // Polling starts alongside the one-shot read, not after it, so the two answers may arrive
        // in either order.
        getModel().queneGetVoice(whileInUse(new BaseCallback<DeviceVoiceInfo>() {
                    @Override
                    public void onSuccess(DeviceVoiceInfo info) {
                        getView().onSucceedVoice(info.getVoiceValue());
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed poll ends polling until getVoice or a successful setVoice
                        // starts it again.
                        stopGetVoice();
                    }
                }));
    }

    @Override
    public void onDestory() {
        // Polling is cancelled before the base teardown runs.
        getModel().stopGetVoice();
        super.onDestory();
    }

    @Override
    public void setVoice(final int value) {
        // Pausing first stops a poll reading from overwriting the view between sending the new
        // value and its confirmation.
        stopGetVoice();
        getModel().setVoice(value, whileInUse(new BaseCallback<DeviceVoiceInfo>() {
            @Override
            public void onSuccess(DeviceVoiceInfo  voiceInfo) {
                // The view gets the requested value, not the server's reply; the next poll reading
                // then reports the device's own value.
                getView().onSucceedVoice(value);
                getModel().queneGetVoice(whileInUse(new BaseCallback<DeviceVoiceInfo>() {
                    @Override
                    public void onSuccess(DeviceVoiceInfo info) {
                        getView().onSucceedVoice(info.getVoiceValue());
                    }

                    @Override
                    public void onError(Throwable error) {
                        stopGetVoice();
                    }
                }));
            }

            @Override
            public void onError(Throwable error) {
                // On a failed write, polling stays stopped.
                getView().onError(error);
            }
        }));
    }

    @Override
    public void stopGetVoice() {
        getModel().stopGetVoice();
    }


}
