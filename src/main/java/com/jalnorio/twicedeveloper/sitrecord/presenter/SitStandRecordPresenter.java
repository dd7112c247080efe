/*
 * Connects the record screen to SitStandRecordModel. The presenter forwards query arguments to the
 * model and routes the asynchronous result back to the view: a RecordListInfo goes to
 * setSitRecordList and a failure goes to onError.
 */
package com.jalnorio.twicedeveloper.sitrecord.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.info.RecordListInfo;
import com.jalnorio.twicedeveloper.sitrecord.contract.SitStandRecordContract;
import com.jalnorio.twicedeveloper.sitrecord.model.SitStandRecordModel;

public class SitStandRecordPresenter
    extends BasePresenter<SitStandRecordModel, SitStandRecordContract.View>
    implements SitStandRecordContract.Presenter {

  public SitStandRecordPresenter(
      SitStandRecordContract.View view) {
    // BasePresenter keeps the view, which the callbacks later fetch with getView().
    super(view);
  }

  @Override
  public void getRecordList(int type, int pager, long startTime, long endTime) {
    // The callback is wrapped with whileInUse before it reaches the model. Both branches act only
    // on the view and change no presenter state.
    getModel().getRecordList(type, pager, startTime, endTime, whileInUse(new BaseCallback<RecordListInfo>() {
      @Override
      public void onSuccess(RecordListInfo recordListInfo) {
        getView().setSitRecordList(recordListInfo);
      }

      @Override
      public void onError(Throwable throwable) {
        getView().onError(throwable);
      }
    }));
  }
}
