/*
 * Renders each MineRankListInfo.DataBean as one item_mine_point row: the project name, a fixed
 * date text, and the project's score with a plus sign in front.
 */
package com.jalnorio.twicedeveloper.rank.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.MineRankListInfo;

import java.util.List;

public class MinePointAdapter extends BaseQuickAdapter<MineRankListInfo.DataBean,BaseViewHolder> {

  public MinePointAdapter(@Nullable List<MineRankListInfo.DataBean> data) {
    super(R.layout.item_mine_point, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, MineRankListInfo.DataBean item) {
    // The setters chain on the holder, so a score of 5 is shown as "+5".
    helper.setText(R.id.tv_point_kind, item.getProjectName())
        .setText(R.id.tv_point_date, "2013-123-12")
        .setText(R.id.tv_point_count,"+" + item.getProjectScoring());
  }
}
