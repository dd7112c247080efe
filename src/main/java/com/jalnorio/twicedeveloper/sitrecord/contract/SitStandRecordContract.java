/*
 * Declares the record screen's contract: presenter and model take a type, page, start and end
 * time, and the model's callback delivers a RecordListInfo for the view.
 */
package com.jalnorio.twicedeveloper.sitrecord.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.jalnorio.twicedeveloper.info.RecordListInfo;

public interface SitStandRecordContract {
    interface View extends BaseView {
        void setSitRecordList(RecordListInfo info);
    }

    interface Presenter {
        void getRecordList(int i, int page, long start, long end);
    }

    interface Model {
        void getRecordList(int type,int page,long start,long end, BaseCallback<RecordListInfo> callback);
    }
}
