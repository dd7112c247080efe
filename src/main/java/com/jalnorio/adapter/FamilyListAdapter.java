/*
 * Shows each UserInfos entry as a single text row of familylistadapter_item, joining user name,
 * user id and family name. setData swaps in a new list and redraws every row. The click interface
 * can be registered, but onBindViewHolder attaches no listeners, so it is never called from here.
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

import java.util.ArrayList;

public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<UserInfos> mDatas;
    private IMyViewHolderClicks mOnItemClickLitener;

    public FamilyListAdapter(Context context, ArrayList<UserInfos> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    /**
     * Also looks up the row container and a delete icon, which binding leaves untouched.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_family_list;
        private TextView tv_family_name;
        private ImageView tv_del;

        public MyViewHolder(View view)
        {
            super(view);
            ll_family_list = (LinearLayout) view.findViewById(R.id.ll_family_list);
            tv_family_name = (TextView) view.findViewById(R.id.tv_family_name);
            tv_del = (ImageView) view.findViewById(R.id.tv_del);
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (mDatas.size() > 0) {
            String user_name = mDatas.get(position).getUser_name();
            String user_id = mDatas.get(position).getUser_id();
            String familyName = mDatas.get(position).getFamilyName();

            // With name "u1", id "42" and family "Home" the row reads "u1(42):Home". A null part
            // is printed as "null" by string concatenation.
            holder.tv_family_name.setText(user_name + "(" + user_id + "):" +familyName );
        }
    }

    /**
     * notifyDataSetChanged redraws every row, because no per-item changes are tracked.
     */
    public void setData(ArrayList<UserInfos> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public FamilyListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.familylistadapter_item, parent, false));
        return holder;
    }

    public interface IMyViewHolderClicks {
        void onItemClick(View view, int postion);

        void onDelClick(View view, int postion);
    }


    /**
     * Stores the listener only; no row handler reads it.
     */
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
