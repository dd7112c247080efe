/*
 * Binds sign-up records to rows showing the person's name, sign-up time and avatar. It reads the
 * caller's list through the reference passed in, so rows appended by ApplyActivity appear once
 * that activity calls notifyDataSetChanged.
 */
package com.DalmeLix;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.SignUpUserListModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ApplyHolder> {

    private final LayoutInflater mInflater;
    /**
     * The same list object the activity appends to, so item count and positions follow its growth.
     */
    private ArrayList<SignUpUserListModel> mList;


    public ApplyAdapter(Context mContext, ArrayList<SignUpUserListModel> mlist) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mlist;
    }


    @Override
    public ApplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplyHolder(mInflater.inflate(R.layout.videocommentadapter_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ApplyHolder holder, int position) {
        // getItemCount returns this list's size, so any position bound here is within range.
        if (mList.size() > 0) {
            SignUpUserListModel model = mList.get(position);
            holder.mName.setText(model.getName());
            // The model's timestamp is formatted by TimeUtils and prefixed with the "sign-up time"
            // label.
            String dateToString = TimeUtils.getDateToString(model.getTimeStamp());
            holder.mTime.setText("报名时间：" + dateToString);
            // Both branches set the image, so a recycled row never keeps the previous person's
            // avatar. An empty URL gets the default drawable.
            if(Tool.isEmpty(model.getUserHeadImgUrl())){
                holder.mTitleImg.setImageResource(R.drawable.morentouxiang);
            }else {
                Xutils3ImageView.getIntstance().bind(holder.mTitleImg,model.getUserHeadImgUrl());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views once per inflated row. The ids come from the reused
     * videocommentadapter_item layout, and the time is shown in comment_msg.
     */
    public static class ApplyHolder extends RecyclerView.ViewHolder{
        private final ImageView mTitleImg;
        private final TextView mName;
        private final TextView mTime;

        public ApplyHolder(View itemView) {
            super(itemView);
            mTitleImg = (ImageView) itemView.findViewById(R.id.comment_title_img);
            mName = (TextView) itemView.findViewById(R.id.comment_name);
            mTime = (TextView) itemView.findViewById(R.id.comment_msg);
        }
    }
}
