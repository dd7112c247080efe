/*
 * Renders ranking entries into item_rank_list rows, showing city, user name and points. The rank
 * text and the medal image come from the row's layout position, not from the data.
 */
package com.jalnorio.twicedeveloper.rank.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.RankListInfo;

import java.util.List;

public class RankListAdapter extends BaseQuickAdapter<RankListInfo.DataBean,BaseViewHolder>{

  public int type;

  public RankListAdapter(@Nullable List<RankListInfo.DataBean> data) {
    super(R.layout.item_rank_list, data);
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  protected void convert(BaseViewHolder helper, RankListInfo.DataBean data) {
    // The layout position is wrapped in the rank text as it stands, so the number shown is the
    // holder's position in the adapter, not a field of the entry.
    helper.setText(R.id.tv_rank_grade,"第" + helper.getLayoutPosition() + "名")
        .setText(R.id.tv_rank_address, data.getCity())
        .setText(R.id.tv_rank_point, data.getLoveHeartValue() + "积分")
        .setText(R.id.tv_rank_name, data.getUserName());
    // Position 1 gets ic_rank_list_1, position 2 gets ic_rank_list_2, and any position of 3 or
    // more gets ic_rank_list_3. A position below 1 matches no branch, so the image view keeps
    // whatever resource the recycled holder last had.
    if(helper.getLayoutPosition() == 1){
      helper.setImageResource(R.id.iv_rank_img,R.drawable.ic_rank_list_1);
    }else if(helper.getLayoutPosition() == 2){
      helper.setImageResource(R.id.iv_rank_img,R.drawable.ic_rank_list_2);
    }else if(helper.getLayoutPosition() >= 3){
      helper.setImageResource(R.id.iv_rank_img,R.drawable.ic_rank_list_3);
    }
  }
}
