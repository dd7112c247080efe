/*
 * Fetches one page of reminder records for a device over HTTP with OkGo, choosing the pose or rest
 * action from type, and passes the parsed RecordListInfo to the caller's callback through
 * JsonCallback.
 */
package com.jalnorio.twicedeveloper.sitrecord.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.base.JsonCallback;
import com.jalnorio.twicedeveloper.info.RecordListInfo;
import com.jalnorio.twicedeveloper.sitrecord.contract.SitStandRecordContract;
import com.lzy.okgo.OkGo;

public class SitStandRecordModel extends BaseModel implements SitStandRecordContract.Model {

  @Override
  public void getRecordList(int type, int pager, long startTime, long endTime,
      BaseCallback<RecordListInfo> callback) {
    //type: 0代表姿势提醒记录，其他代表休息提醒记录
    String url = "http://service.example/studyStatus.php?act="
        + (type == 0 ? "getPoseReminderRecord" : "getRestReminderRecord");
    // timeEnd is computed from startTime alone by adding 86399, so a startTime of 1000 sends
    // 87399. Each page holds at most 10 records, and the tag lets OkGo cancel these requests
    // together by mActivity.
    OkGo.<RecordListInfo>post(url)
        .tag(mActivity)
        .params("devId", devid)
        .params("timeStart", startTime)
        .params("timeEnd", startTime + 24 * 60 * 60 - 1)
        .params("pageIndex", pager)
        .params("numPerPage", 10)
        .execute(new JsonCallback<RecordListInfo>(RecordListInfo.class, callback) {
        });
  }
}
