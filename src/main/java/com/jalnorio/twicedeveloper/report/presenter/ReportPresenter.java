/*
 * Connects the report view to ReportModel. Each command passes a callback, wrapped by whileInUse,
 * that forwards model results to the view. Reading the voice value polls continuously. Setting a
 * value first stops that polling, and a failed poll stops it too, so once either happens, polling
 * resumes only when getVoice is called again.
 */
package com.jalnorio.twicedeveloper.report.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.info.DeviceVoiceInfo;
import com.jalnorio.twicedeveloper.info.ReportDataInfo;
import com.jalnorio.twicedeveloper.report.contract.ReportContract;
import com.jalnorio.twicedeveloper.report.model.ReportModel;

public class ReportPresenter extends BasePresenter<ReportModel, ReportContract.View> implements ReportContract.Presenter {
    public ReportPresenter(ReportContract.View view) {
        super(view);
    }

    @Override
    public void getReportData(String time) {
        getModel().getReportData(time, whileInUse(new BaseCallback<ReportDataInfo>() {
            @Override
            public void onSuccess(ReportDataInfo info) {
                getView().setReportData(info);
            }

            @Override
            public void onError(Throwable e) {
                getView().onError(e);
            }
        }));
    }

    @Override
    public void getVoice() {
        // This starts the repeating read rather than the one-shot getVoice. Every reply pushes the
        // device's current value to the view.
        getModel().queneGetVoice(whileInUse(new BaseCallback<DeviceVoiceInfo>() {
            @Override
            public void onSuccess(DeviceVoiceInfo info) {
                getView().onSucceedVoice(info.getVoiceValue());
            }

            @Override
            public void onError(Throwable e) {
                // A failed poll ends polling without reporting the error to the view.
                stopGetVoice();
            }
        }));
    }

    @Override
    public void queneGetVoice() {

    }

    @Override
    public void setVoice(final int value) {
        // Polling is stopped first so that a poll reply arriving during the set cannot push an
        // older value to the view.
        stopGetVoice();
        getModel().setVoice(value, whileInUse(new BaseCallback<DeviceVoiceInfo>() {
            @Override
            public void onSuccess(DeviceVoiceInfo info) {
                // The view receives the requested value, not a value taken from the server's
                // reply.
                getView().onSucceedVoice(value);
            }

            @Override
            public void onError(Throwable e) {
                getView().onError(e);
            }
        }));
    }

    @Override
    public void stopGetVoice() {
        getModel().stopGetVoice();
    }
}
