/*
 * Fetches ranking data over HTTP with OkGo and passes each parsed response to the caller's
 * BaseCallback. Requests are tagged with mActivity from BaseModel, and the two personal queries
 * send its userid. The ranking list uses JsonCallback, while the personal queries use
 * DialogCallback with the activity. getPointDetail builds its list locally and answers
 * synchronously.
 */
package com.jalnorio.twicedeveloper.rank.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.base.DialogCallback;
import com.jalnorio.base.JsonCallback;
import com.jalnorio.twicedeveloper.info.MinePointInfo;
import com.jalnorio.twicedeveloper.info.MineRankListInfo;
import com.jalnorio.twicedeveloper.info.RankListInfo;
import com.jalnorio.twicedeveloper.rank.contract.RankContract;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class RankModel extends BaseModel implements RankContract.Model {

  @Override
  public void getRankList(int pager, int type, BaseCallback<RankListInfo> callback) {
    PostRequest<RankListInfo> request = OkGo.<RankListInfo>post(
        "http://app.example/user.php?act=getUsrScoringRankList").tag(mActivity);
    // type 1 restricts the ranking to the user's saved city
    if(type == 1){
      // If no city was saved, an empty string is used, and it is still sent as regionOfCity.
      String city = SharedPrefereceHelper.getString("city","");
      request.params("regionOfCity",city);
    }
    request.params("pageIndex",pager)
        .execute(new JsonCallback<RankListInfo>(RankListInfo.class,callback) {});
  }

  @Override
  public void getPointDetail(BaseCallback<List<String>> callback) {
    List<String> data = new ArrayList<>();
    // Produces the fifteen strings "0" through "14". They reach the callback on the calling
    // thread, before this method returns.
    for(int i=0;i<15;i++){
      data.add(i+"");
    }
    callback.onSuccess(data);
  }

  @Override
  public void getMinePoint(BaseCallback<MinePointInfo> callback) {
    OkGo.<MinePointInfo>post("http://app.example/user.php?act=getUsrScoringRank").tag(mActivity)
        .params("user_id",userid)
        .execute(new DialogCallback<MinePointInfo>(mActivity,MinePointInfo.class,callback) {});
  }

  @Override
  public void getMineList(BaseCallback<MineRankListInfo> callback) {
    // endTime is the current time in whole seconds and startTime is 0, so the query covers
    // everything up to now. For example, 1700000123456 ms becomes "1700000123".
    long time = System.currentTimeMillis()/1000;
    OkGo.<MineRankListInfo>post("http://app.example/user.php?act=getUsrScoringBetweenTimes").tag(mActivity)
        .params("user_id",userid)
        .params("startTime",0)
        .params("endTime",time + "")
        .execute(new DialogCallback<MineRankListInfo>(mActivity,MineRankListInfo.class,callback) {});
  }
}
