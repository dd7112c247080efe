/*
 * Groups the three MVP interfaces of the ranking screens. The presenter forwards each request to
 * the model, and the model's BaseCallback result goes to the matching view setter, so each Model
 * method pairs with one Presenter method and one View setter.
 */
package com.jalnorio.twicedeveloper.rank.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.jalnorio.twicedeveloper.info.MinePointInfo;
import com.jalnorio.twicedeveloper.info.MineRankListInfo;
import com.jalnorio.twicedeveloper.info.RankListInfo;

import java.util.List;

public class RankContract {

  public interface Model{
    void getRankList(int pager, int type, BaseCallback<RankListInfo> callback);

    void getPointDetail(BaseCallback<List<String>> callback);

    void getMinePoint(BaseCallback<MinePointInfo> callback);

    void getMineList(BaseCallback<MineRankListInfo> callback);
  }

  public interface View extends BaseView {
    /**
     * type repeats the type given in the request, so the view knows which kind of ranking list has
     * arrived.
     */
    void setRankList(RankListInfo data, int type);

    void setPointDetail(List<String> data);

    void setMinePoint(MinePointInfo data);

    void setMineRankList(MineRankListInfo data);
  }

  public interface Presenter{
    void getRankList(int pager, int type);

    void getPointDetail();

    void getMinePoint();

    void getMineList();
  }

}
