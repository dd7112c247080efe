/*
 * Defines the three roles of the study-message screen in a model-view-presenter split. The
 * Presenter takes requests from the View and passes them to the Model along with a BaseCallback.
 * It then reports each result back through one of the View's methods.
 */
package com.jalnorio.twicedeveloper.studypart.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.jalnorio.twicedeveloper.info.StudyMessageRecordListInfo;

import java.io.File;
import java.util.Map;

public interface MessageContract {
    interface View extends BaseView{

        /**
         * time is the value the caller gave to Presenter.getMessageRecordList, handed back
         * unchanged along with the loaded page.
         */
        void setMessageRecordList(StudyMessageRecordListInfo studyMessageRecordListInfo, long time);
        void onErrorLoading(Throwable e);

        void onSetRead(int position);

        void onSucceedPush();

        void onSucceedRead();
    }
    interface Presenter{
        void getMessageRecordList(int i, long time);

        void setMessageRead(String messageId);

        void pushMessageToRobot(Map<String, String> params, File mAudioFile);

        /**
         * position is not sent to the model. It is carried through to View.onSetRead so the view
         * knows which row the call was for.
         */
        void setRead(int messageID, int position);
    }
    interface Model{
        void getMessageRecordList(int i, BaseCallback<StudyMessageRecordListInfo> baseCallback);

        void setMessageRead(String messageId, BaseCallback<OKResultInfo> baseCallback);

        void pushMessageToRobot(Map<String, String> params, File mAudioFile, BaseCallback<OKResultInfo> baseCallback);

        void setRead(int messageID, BaseCallback<OKResultInfo> baseCallback);
    }
}
