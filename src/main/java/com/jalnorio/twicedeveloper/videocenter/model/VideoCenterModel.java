/*
 * Sends voice-value commands for the stored device to a relay server over HTTP with OkGo, building
 * the address from a host and port saved in shared preferences. getVoice and setVoice each send
 * one POST. queneGetVoice repeats the read POST on a timer and keeps the subscription in
 * mSubscribe, so that stopGetVoice, and teardown through onDstory, can cancel it.
 */
package com.jalnorio.twicedeveloper.videocenter.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.base.DialogCallback;
import com.jalnorio.base.JsonCallback;
import com.jalnorio.twicedeveloper.info.DeviceVoiceInfo;
import com.jalnorio.twicedeveloper.videocenter.contract.VideoCenterContract;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoCenterModel extends BaseModel implements VideoCenterContract.Model{
    /**
     * Holds the most recent subscription from queneGetVoice; stopGetVoice cancels whatever it
     * holds.
     */
    private Subscription mSubscribe;

    @Override
    public void getVoice(BaseCallback<DeviceVoiceInfo> callback) {
        String url = "http://"+ SharedPrefereceHelper.getString("relayServerIpAddr","")+":"+ SharedPrefereceHelper.getString("intelligentInteractionPort","")+"/goform/RecvCmdSvr";
        String id = SharedPrefereceHelper.getString("dev_uid", "");
        // All three requests share cameraid, type and id; this read sends name 2101, and the write
        // below sends 2100 plus voiceValue.
        OkGo.<DeviceVoiceInfo>post(url)
                .params("cameraid", id)
                .params("type", "Intelligent-CS")
                .params("id", "123456")
                .params("name", 2101)
                .tag(mActivity)
                .execute(new DialogCallback<DeviceVoiceInfo>(mActivity, DeviceVoiceInfo.class, callback) {

                });
    }

    @Override
    public void setVoice(int value, BaseCallback<DeviceVoiceInfo> callback) {
        String url = "http://"+ SharedPrefereceHelper.getString("relayServerIpAddr","")+":"+ SharedPrefereceHelper.getString("intelligentInteractionPort","")+"/goform/RecvCmdSvr";
        String id = SharedPrefereceHelper.getString("dev_uid", "");
        OkGo.<DeviceVoiceInfo>post(url)
                .params("cameraid", id)
                .params("type", "Intelligent-CS")
                .params("id", "123456")
                .params("name", 2100)
                .params("voiceValue", value)
                .tag(mActivity)
                .execute(new DialogCallback<DeviceVoiceInfo>(mActivity, DeviceVoiceInfo.class, callback) {

                });
    }
    @Override
    public void stopGetVoice() {
        // mSubscribe stays null until the first poll starts, so stopping before then does nothing.
        if(mSubscribe!=null)
        mSubscribe.unsubscribe();
    }

    @Override
    public void queneGetVoice(BaseCallback<DeviceVoiceInfo> callback) {
        String url = "http://"+ SharedPrefereceHelper.getString("relayServerIpAddr","")+":"+ SharedPrefereceHelper.getString("intelligentInteractionPort","")+"/goform/RecvCmdSvr";
        String id = SharedPrefereceHelper.getString("dev_uid", "");
        // Poll the device volume every 2 seconds
        mSubscribe = Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // interval fires the first tick at once (initial delay 0), then every 2
                        // seconds. observeOn makes each tick run here on the main thread. Each
                        // tick starts one asynchronous POST without waiting for the last, so a
                        // slow server can have several reads in flight. url and id were captured
                        // when polling started.
                        OkGo.<DeviceVoiceInfo>post(url)
                                .params("cameraid", id)
                                .params("type", "Intelligent-CS")
                                .params("id", "123456")
                                .params("name", 2101)
                                .tag(mActivity)
                                .execute(new JsonCallback<DeviceVoiceInfo>(DeviceVoiceInfo.class, callback) {

                                });
                    }
                });
    }


    @Override
    public void onDstory() {
        super.onDstory();
        // Polling is stopped during teardown so no tick sends a request for a destroyed screen.
        stopGetVoice();
    }
}
