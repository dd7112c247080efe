/*
 * Turns each View request into one MessageModel call and maps that call's outcome to one View
 * method. Every callback is passed through whileInUse from BasePresenter before the model receives
 * it. getModel and getView come from BasePresenter, which is given the View in the constructor. A
 * failed list load is reported through onErrorLoading, while the other three calls report failure
 * through the View's general onError.
 */
package com.jalnorio.twicedeveloper.studypart.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.jalnorio.twicedeveloper.info.StudyMessageRecordListInfo;
import com.jalnorio.twicedeveloper.studypart.contract.MessageContract;
import com.jalnorio.twicedeveloper.studypart.model.MessageModel;

import java.io.File;
import java.util.Map;

public class MessagePresenter extends BasePresenter<MessageModel, MessageContract.View> implements MessageContract.Presenter{
    public MessagePresenter(MessageContract.View view) {
        super(view);
    }

    @Override
    public void getMessageRecordList(int i, final long time) {
        getModel().getMessageRecordList(i, whileInUse(new BaseCallback<StudyMessageRecordListInfo>() {
            @Override
            public void onSuccess(StudyMessageRecordListInfo studyMessageRecordListInfo) {
                getView().setMessageRecordList(studyMessageRecordListInfo, time);
            }

            @Override
            public void onError(Throwable e) {
                getView().onErrorLoading(e);
            }
        }));
    }

    @Override
    public void setMessageRead(String messageId) {
        // Success here ends in onSucceedRead. setRead, which hits the same server action, ends in
        // onSetRead with a row position instead.
        getModel().setMessageRead(messageId, whileInUse(new BaseCallback<OKResultInfo>() {
            @Override
            public void onSuccess(OKResultInfo okResultInfo) {
                getView().onSucceedRead();
            }

            @Override
            public void onError(Throwable e) {
                getView().onError(e);
            }
        }));
    }

    @Override
    public void pushMessageToRobot(Map<String, String> params, File mAudioFile) {
        getModel().pushMessageToRobot(params, mAudioFile, whileInUse(new BaseCallback<OKResultInfo>() {
            @Override
            public void onSuccess(OKResultInfo okResultInfo) {
                getView().onSucceedPush();
            }

            @Override
            public void onError(Throwable e) {
                getView().onError(e);
            }
        }));
    }

    @Override
    public void setRead(int messageID, final int position) {
        getModel().setRead(messageID, whileInUse(new BaseCallback<OKResultInfo>() {
            @Override
            public void onSuccess(OKResultInfo okResultInfo) {
                getView().onSetRead(position);
            }

            @Override
            public void onError(Throwable e) {
                getView().onError(e);
            }
        }));
    }
}
