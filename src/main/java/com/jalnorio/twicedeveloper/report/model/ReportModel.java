/*
 * Performs the HTTP requests for the report screen. One request fetches study status for the 35
 * days before a given time. The others read or set a device's voice value through a relay server
 * whose address, port and device id come from shared preferences. queneGetVoice starts a timer
 * that re-sends the read request, and stopGetVoice cancels that timer through the shared
 * mSubscribe field, so the two must be called as a pair. Each request is tagged with the activity
 * and hands its parsed reply to the caller's BaseCallback.
 */
package com.jalnorio.twicedeveloper.report.model;

import com.blankj.utilcode.utils.TimeUtils;
import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.base.DialogCallback;
import com.jalnorio.base.JsonCallback;
import com.jalnorio.twicedeveloper.info.DeviceVoiceInfo;
import com.jalnorio.twicedeveloper.info.ReportDataInfo;
import com.jalnorio.twicedeveloper.report.contract.ReportContract;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.lzy.okgo.OkGo;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReportModel extends BaseModel implements ReportContract.Model {
    private static final String TAG = "ReportModel";
    /**
     * Timer started by queneGetVoice; it stays null until the first poll is started.
     */
    private Subscription mSubscribe;

    @Override
    public void getReportData(String time, final BaseCallback<ReportDataInfo> callback) {
        // A non-numeric or null time makes Long.parseLong throw NumberFormatException before any
        // request is sent.
        long tagTime = Long.parseLong(time) * 1000;
        Date date = TimeUtils.millis2Date(tagTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add moves the local calendar date and keeps the time of day. For time T,
        // startTime is T − 3,024,000 (35 × 86,400), or one hour off if a daylight-saving change
        // falls inside the window.
        calendar.add(Calendar.DATE, -35);
        Date newDate = calendar.getTime();
        long startTime = TimeUtils.date2Millis(newDate) / 1000;
        // The window runs from startTime to the given time, and numPerPage asks for 35 rows, one
        // per day of the window.
        OkGo.<ReportDataInfo>post("http://api.example/studyStatus.php?act=getStutas")
                .tag(mActivity)
                .params("devId", devid)
                .params("timeStart", "" + startTime)
                .params("timeEnd", time)
                .params("numPerPage", 35)
                .execute(new DialogCallback<ReportDataInfo>(mActivity, ReportDataInfo.class, callback) {
                });
    }

    @Override
    public void getVoice(final BaseCallback<DeviceVoiceInfo> callback) {
        // Server address, port and device id are read from preferences on every call, so changed
        // settings take effect on the next request.
        String baseUrl = SharedPrefereceHelper.getString("relayServerIpAddr", "");
        String port = SharedPrefereceHelper.getString("intelligentInteractionPort", "");
        String url = "http://" + baseUrl + ":" + port + "/goform/RecvCmdSvr";
        String id = SharedPrefereceHelper.getString("dev_uid", "");

        // This sends the same parameters as each poll in queneGetVoice, but answers through
        // DialogCallback rather than JsonCallback.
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
    public void setVoice(int value, final BaseCallback<DeviceVoiceInfo> callback) {
        String baseUrl = SharedPrefereceHelper.getString("relayServerIpAddr", "");
        String port = SharedPrefereceHelper.getString("intelligentInteractionPort", "");
        String url = "http://" + baseUrl + ":" + port + "/goform/RecvCmdSvr";
        String id = SharedPrefereceHelper.getString("dev_uid", "");

        // Differs from the read request only in name 2100 and the added voiceValue.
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
        // The check allows stop to be called before any poll has started.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    @Override
    public void queneGetVoice(final BaseCallback<DeviceVoiceInfo> callback) {
        String baseUrl = SharedPrefereceHelper.getString("relayServerIpAddr", "");
        String port = SharedPrefereceHelper.getString("intelligentInteractionPort", "");
        // These are final so the anonymous Action1 can capture them. They are resolved once, so a
        // poll already running keeps the address it started with.
        final String url = "http://" + baseUrl + ":" + port + "/goform/RecvCmdSvr";
        final String id = SharedPrefereceHelper.getString("dev_uid", "");

        // The first tick fires at once, then every 2 seconds, and ticks are delivered on the main
        // thread. Each tick sends an independent request, so replies can overlap if the server
        // takes longer than 2 seconds.
        mSubscribe = Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {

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
}
