/*
 * Sends the study-message requests as POSTs to one server script and picks the action through the
 * query parameter. Each request is tagged with mActivity, so OkGo can cancel requests by that tag.
 * Each one also adds the devid and/or userid held by BaseModel. The JSON reply is parsed into the
 * given info class and delivered to the caller's BaseCallback. The list request goes through
 * DialogCallback, which also receives mActivity; the other three use JsonCallback.
 */
package com.jalnorio.twicedeveloper.studypart.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.base.DialogCallback;
import com.jalnorio.base.JsonCallback;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.jalnorio.twicedeveloper.info.StudyMessageRecordListInfo;
import com.jalnorio.twicedeveloper.studypart.contract.MessageContract;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

public class MessageModel extends BaseModel implements MessageContract.Model{

    @Override
    public void getMessageRecordList(int i, BaseCallback<StudyMessageRecordListInfo> baseCallback) {
        // Page size is fixed at 10 records. pageIndex is sent exactly as given, so the caller
        // decides where page numbering starts.
        OkGo.<StudyMessageRecordListInfo>post("http://api.example/interAct.php?act=getMessages")
        .tag(mActivity)
        .params("devId", devid)
        .params("num",10)
        .params("pageIndex",i)
        .execute(new DialogCallback<StudyMessageRecordListInfo>(mActivity, StudyMessageRecordListInfo.class, baseCallback) {

        });
    }

    @Override
    public void setMessageRead(String messageId, BaseCallback<OKResultInfo> baseCallback) {
        OkGo.<OKResultInfo>post("http://api.example/interAct.php?act=listenVoiceMessage")
        .tag(mActivity)
        .params("id", messageId)
        .params("user_id", userid)
        .execute(new JsonCallback<OKResultInfo>(OKResultInfo.class, baseCallback) {

        });
    }

    @Override
    public void pushMessageToRobot(Map<String, String> params, File mAudioFile, BaseCallback<OKResultInfo> baseCallback) {
        // The request builder is kept in a variable so the audio file can be added conditionally
        // before execute is called. The caller's params map goes in first, then user_id and devId.
        PostRequest<OKResultInfo> okResultInfoPostRequest = OkGo.<OKResultInfo>post("http://api.example/interAct.php?act=issueMessage")
            .tag(mActivity)
            .params(params)
            .params("user_id", userid)
            .params("devId", devid);
        // Without an audio file, only the text fields are posted. With one, the file is attached
        // as the messageContent parameter.
        if (mAudioFile != null){
            okResultInfoPostRequest.params("messageContent", mAudioFile);
        }
        okResultInfoPostRequest.execute(new JsonCallback<OKResultInfo>(OKResultInfo.class, baseCallback){

        });
    }

    @Override
    public void setRead(int messageID, BaseCallback<OKResultInfo> baseCallback) {
        // Uses the same action and parameters as setMessageRead, but the id arrives as an int. The
        // result is routed by the presenter to a different View method.
        OkGo.<OKResultInfo>post("http://api.example/interAct.php?act=listenVoiceMessage")
                .tag(mActivity)
                .params("user_id", userid)
                .params("id",messageID )
                .execute(new JsonCallback<OKResultInfo>(OKResultInfo.class, baseCallback) {

                });
    }
}
