/*
 * Lists user search results. Each row shows the user's name or id, a head image, and a follow
 * button whose icon depends on getIsFan. Row taps and follow-button taps go to the listener with
 * the bound position. The follow button is hidden on the row of the user stored under the username
 * preference, and setData swaps the list and rebinds all rows.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.Model.UserInfos;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.CircularImage;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

/**
 * 文件描述：用户搜索适配器
 */
public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<UserInfos> mDatas;
    private boolean isVisible;

    public UserSearchAdapter(Context context, ArrayList<UserInfos> datas, boolean isVisible) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.isVisible = isVisible;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final UserInfos userInfos;
        if (mDatas.size() > 0) {
            userInfos = mDatas.get(position);
            // Falls back to the user id when the name is empty.
            if (!Tool.isEmpty(userInfos.getUser_name())) {
                holder.tv_name.setText(userInfos.getUser_name());
            } else {
                holder.tv_name.setText(userInfos.getUser_id());
            }
            String isFan = userInfos.getIsFan();
            // Only "0" shows the follow icon; any other value, null included, shows the followed
            // icon, because equals is called on the literal.
            if ("0".equals(isFan)){
                holder.iv_update.setImageResource(R.drawable.xiangqingye_guanzhu);
            }else{
                holder.iv_update.setImageResource(R.drawable.xiangqingye_yiguanzhu);
            }
            // Hides the follow button on the logged-in user's own row. The preference is read on
            // each bind, so a change appears on the next rebind.
            if (SharedPrefereceHelper.getString("username","").equals(userInfos.getUser_id())){
                holder.iv_update.setVisibility(View.GONE);
            }else {
                holder.iv_update.setVisibility(View.VISIBLE);
            }
            // tv_data is tagged with the user id so the id can be read back from the row's views.
            holder.tv_data.setTag(userInfos.getUser_id());
            if (Tool.isEmpty(userInfos.getHeadimgurl())) {
                holder.iv_img.setImageResource(R.drawable.icon_information);
            } else {
                Xutils3ImageView.getIntstance().bind(holder.iv_img, userInfos.getHeadimgurl());
            }
        }
        // Handlers are attached only if a listener is set when the row binds; rows bound before
        // setOnlickLitener have no handlers until they are rebound. position is captured at bind
        // time.
        if (mOnItemClickLitener != null) {
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.ll_item, position);
                }
            });
            holder.iv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onUpdateClick(holder.iv_update, position);
                }
            });
        }
    }

    /**
     * Replaces the list reference without copying it, then rebinds every row.
     */
    public void setData(ArrayList<UserInfos> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.user_search_item, parent, false));
        return holder;
    }

    public interface IMyViewHolderClicks {
        void onItemClick(View v, int position);

        void onUpdateClick(View v, int position);
    }

    private IMyViewHolderClicks mOnItemClickLitener;

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item;
        private TextView tv_name;
        private TextView tv_time;
        private CircularImage iv_img;
        private ImageView iv_update;
        private TextView tv_data;

        public MyViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_img = (CircularImage) view.findViewById(R.id.iv_img);
            iv_update = (ImageView) view.findViewById(R.id.iv_update);
            tv_data = (TextView) view.findViewById(R.id.tv_data);

        }
    }
}
