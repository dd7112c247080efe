/*
 * Connects RankContract's view to RankModel. Each public method calls the model method of the same
 * name with a callback. That callback sends success to the matching view setter and any failure to
 * the view's onError. Every callback is wrapped with BasePresenter's whileInUse before it is
 * handed to the model.
 */
package com.jalnorio.twicedeveloper.rank.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.info.MinePointInfo;
import com.jalnorio.twicedeveloper.info.MineRankListInfo;
import com.jalnorio.twicedeveloper.info.RankListInfo;
import com.jalnorio.twicedeveloper.rank.contract.RankContract;
import com.jalnorio.twicedeveloper.rank.model.RankModel;

import java.util.List;

public class RankPresenter extends BasePresenter<RankModel, RankContract.View> implements
    RankContract.Presenter {

  public RankPresenter(RankContract.View view) {
    super(view);
  }

  @Override
  public void getRankList(int pager, int type) {
    getModel().getRankList(pager, type, whileInUse(new BaseCallback<RankListInfo>() {
      @Override
      public void onSuccess(RankListInfo rankListInfo) {
        // type is the captured method argument, so the view gets back the same type it asked for
        // and can tell the results of different requests apart.
        getView().setRankList(rankListInfo,type);
      }

      @Override
      public void onError(Throwable error) {
        getView().onError(error);
      }
    }));
  }

  @Override
  public void getPointDetail() {
    // The model answers this call synchronously, so setPointDetail runs before getPointDetail
    // returns.
    getModel().getPointDetail(whileInUse(new BaseCallback<List<String>>() {
      @Override
      public void onSuccess(List<String> strings) {
        getView().setPointDetail(strings);
      }

      @Override
      public void onError(Throwable error) {
        getView().onError(error);
      }
    }));
  }

  @Override
  public void getMinePoint() {
    getModel().getMinePoint(whileInUse(new BaseCallback<MinePointInfo>() {
      @Override
      public void onSuccess(MinePointInfo minePointInfo) {
        getView().setMinePoint(minePointInfo);
      }

      @Override
      public void onError(Throwable error) {
        getView().onError(error);
      }
    }));
  }

  @Override
  public void getMineList() {
    getModel().getMineList(whileInUse(new BaseCallback<MineRankListInfo>() {
      @Override
      public void onSuccess(MineRankListInfo mineRankListInfo) {
        getView().setMineRankList(mineRankListInfo);
      }

      @Override
      public void onError(Throwable error) {
        getView().onError(error);
      }
    }));
  }
}
