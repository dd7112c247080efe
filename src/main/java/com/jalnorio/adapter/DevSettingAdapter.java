/*
 * Fills a ListView with the family members a device is shared with, one label per member, plus
 * delete and rename buttons that only the owner sees. The constructor reads the owner flag, the
 * current user name and the device nickname from preferences once. getView uses those values to
 * build each label and choose which buttons show. Each button gets an lvButtonListener holding its
 * row position. Delete asks for confirmation, then calls the server and drops the row on success.
 * Rename opens ShareDevActivity with the member's details.
 */
package com.jalnorio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.MainFragment.ShareDevActivity;
import com.jalnorio.Model.FamilyNamesModel;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class DevSettingAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<FamilyNamesModel> mDatas;
    /**
     * These three values are read once from preferences, so later changes are not seen by this
     * adapter instance.
     */
    private final String isOwner;
    private final String userID;
    private final String dev_nickname;
    private String mDevId;
    private Context mContext;

    /*构造函数*/
    public DevSettingAdapter(Context context, ArrayList<FamilyNamesModel> data, String devId) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        isOwner = SharedPrefereceHelper.getString("isOwner", "");
        userID = SharedPrefereceHelper.getString("username", "");
        dev_nickname = SharedPrefereceHelper.getString("dev_nickname", "");
        mDevId = devId;
        mContext = context;
    }

    /*返回条目总数*/
    public int getCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    /*返回单个条目内容*/
    public Object getItem(int position) {
        return null;
    }

    /*返回单个条目的id*/
    public long getItemId(int position) {
        return position;
    }

    /*返回单个条目的View*/
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FamilyNamesModel info = mDatas.get(position);
        ViewHolder holder;
        // A new row gets its views looked up once and stored as the tag. A recycled convertView
        // reuses the stored holder.
        if (convertView == null) {
            holder = new ViewHolder();
            //获取布局
            convertView = mInflater.inflate(R.layout.familylistadapter_item2, null);
            //绑定布局控件
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_family_name);
            holder.tv_del = (ImageView) convertView.findViewById(R.id.tv_del);
            holder.tv_name_setting = (ImageView) convertView.findViewById(R.id.tv_name_setting);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //数据加载
        String user_name = info.getUserRemarkName();
        String user_id = info.getUserId();
        String familyName = info.getFamilyName();
        // The current user's own row uses getUser_name, and other rows use the remark name.
        // Example: remark "Mom", id "u7", family "Home" gives "Mom(u7):Home".
        if (info.getUserId().equals(userID)) {
            holder.tv_name.setText(info.getUser_name() + "(" + user_id + "):" + familyName);
        } else {
            holder.tv_name.setText(user_name + "(" + user_id + "):" + familyName);
        }

        // Delete, rename and the divider view appear only when the current user is the owner and
        // the row is someone else. Example: an owner sees them on every row but their own.
        if ("1".equals(isOwner) && !user_id.equals(userID)) {
            holder.tv_del.setVisibility(View.VISIBLE);
            holder.tv_name_setting.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.tv_del.setVisibility(View.GONE);
            holder.tv_name_setting.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        }

        // A fresh listener is made on each bind with this row's position. Both buttons share the
        // class, and onClick tells them apart by view id.
        holder.tv_del.setOnClickListener(new lvButtonListener(position));
        holder.tv_name_setting.setOnClickListener(new lvButtonListener(position));

        return convertView;
    }

    public void setData(ArrayList<FamilyNamesModel> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_name;
        ImageView tv_del;
        ImageView tv_name_setting;
        View view;
    }

    /*监听*/
    class lvButtonListener implements View.OnClickListener {
        /**
         * The built dialog is kept in a field so its button handlers can reach it.
         */
        private AlertDialog m_alertdialog;
        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_del:
                    m_alertdialog = new AlertDialog.Builder(mContext).setMessage("是否删除？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            m_alertdialog.show();
                            // The member is taken from the list by the position captured when the
                            // row was bound.
                            final FamilyNamesModel info = mDatas.get(position);
                            HttpUtil3 util3 = new HttpUtil3();
                            // The request names the acting user, the device and the member whose
                            // access is removed.
                            WeakHashMap<String, String> map = new WeakHashMap<>();
                            map.put("user_id", userID);
                            map.put("devId", mDevId);
                            map.put("authorizeUserId", info.getUserId());
                            util3.HttpUtil3(map, Global.DeleteAuthorize_URL, new MyCallBack(mContext) {
                                @Override
                                public void OnSuccess(String s) {
                                    // The base MyCallBack handling runs before the row is removed.
                                    super.OnSuccess(s);
                                    // The row is removed locally only after the server call
                                    // succeeds, removing the entry that was confirmed for
                                    // deletion.
                                    mDatas.remove(info);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            m_alertdialog.dismiss();
                        }
                    }).create();
                    m_alertdialog.show();
                    break;
                case R.id.tv_name_setting:
                    FamilyNamesModel infos = mDatas.get(position);
                    Intent intent = new Intent(mContext, ShareDevActivity.class);
                    intent.putExtra("dev_uid", mDevId);
                    intent.putExtra("devName", dev_nickname);
                    intent.putExtra("TUID", infos.getUserId());
                    intent.putExtra("toUserName", infos.getUserRemarkName());
                    // familyRelation is always sent as "0". The other extras come from this row's
                    // member and the device fields fixed at construction.
                    intent.putExtra("familyRelation", "0");
                    intent.putExtra("familyName", infos.getFamilyName());
                    intent.putExtra("isAllowedRealTimeView", infos.getIsAllowedRealTimeView());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
