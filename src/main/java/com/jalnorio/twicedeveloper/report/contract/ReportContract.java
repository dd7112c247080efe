/*
 * Declares the report screen's three-part contract: the View receives report data and voice
 * values, the Model performs the requests and answers through BaseCallback, and the Presenter
 * exposes callback-free commands that connect the two. Voice volume can be read once, polled
 * repeatedly until stopped, or set.
 */
package com.jalnorio.twicedeveloper.report.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.jalnorio.twicedeveloper.info.DeviceVoiceInfo;
import com.jalnorio.twicedeveloper.info.ReportDataInfo;

public class ReportContract {
    public interface View extends BaseView {
        void setReportData(ReportDataInfo info);

        void setVoice(DeviceVoiceInfo info);
        void onSucceedVoice(int value);

    }

    public interface Model {
        /**
         * The model parses time as whole seconds and multiplies by 1000, so it must be a numeric
         * string.
         */
        void getReportData(String time, BaseCallback<ReportDataInfo> callback);
        /**
         * Starts repeated reads that continue until stopGetVoice is called.
         */
        void queneGetVoice(BaseCallback<DeviceVoiceInfo> callback);

        void getVoice(BaseCallback<DeviceVoiceInfo> callback);
        void setVoice(int value,BaseCallback<DeviceVoiceInfo> callback);

        void stopGetVoice();


    }

    public interface Presenter {
        void getReportData(String time);

        void getVoice();
        void queneGetVoice();

        void setVoice(int value);

        void stopGetVoice();

    }
}
