/*
 * Lists followers or followed users, reusing one ViewHolder per row view. Each row shows a display
 * name, the follow time formatted by TimeUtils.getDateToString, and the head image, or the
 * launcher icon when there is no URL. It also stores the user id as the tag of tv_data.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.UserInfos;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

/**
 * 粉丝/关注列表：头像、备注名、关注时间。每行 tv_data 的 tag 存该用户的 id，点击行时由调用方读取。
 */
public class MyFansAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Held as passed in; setData replaces the reference and refreshes the list.
     */
    private ArrayList<UserInfos> mList;

    public MyFansAdapter(Context context, ArrayList<UserInfos> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setData(ArrayList<UserInfos> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_fans, parent, false);
            holder = new ViewHolder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfos info = mList.get(position);
        String name = info.getRemark();
        // The display name falls back in order: remark, then user_name, then user_id. A user with
        // no remark and no name shows the id.
        if (Tool.isEmpty(name)) {
            name = Tool.isEmpty(info.getUser_name()) ? info.getUser_id() : info.getUser_name();
        }
        holder.tv_name.setText(name);
        // An empty timestamp leaves the time blank instead of being formatted.
        holder.tv_time.setText(Tool.isEmpty(info.getFollowTimeStamp()) ? "" : TimeUtils.getDateToString(info.getFollowTimeStamp()));
        holder.tv_data.setTag(info.getUser_id());
        // The icon is set explicitly when the URL is empty, so a recycled row does not keep the
        // previous user's picture.
        if (Tool.isEmpty(info.getHeadimgurl())) {
            holder.iv_img.setImageResource(R.drawable.ic_launcher);
        } else {
            Xutils3ImageView.getIntstance().bind(holder.iv_img, info.getHeadimgurl());
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_time;
        TextView tv_data;
    }
}
