/*
 * Shows a list of UserInfos entries as rows with contact name, telephone and shipping address in a
 * RecyclerView. onCreateViewHolder inflates each row, and the holder decides once, from the flag
 * given to the constructor, whether the operation area with the delete and update icons is shown.
 * onBindViewHolder fills in the text and, when a listener has been set, sends row, delete and
 * update taps to it along with the bound position. setData swaps the whole list and redraws every
 * row.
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

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<UserInfos> mDatas;
    /**
     * Fixed at construction and read by every new holder to show or hide the operation area; there
     * is no setter, so all rows share the same choice.
     */
    private boolean isVisible;

    public AddressListAdapter(Context context, ArrayList<UserInfos> datas, boolean isVisible) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.isVisible = isVisible;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (mDatas.size()>0) {
            UserInfos userInfos = this.mDatas.get(position);
            holder.tv_linkman.setText(userInfos.getUser_name());
            holder.tv_telephone.setText(userInfos.getTelephone());
            holder.tv_address.setText(userInfos.getShippingAddress());
        }
        // The listener is checked at bind time, so it must be set before rows are bound, or the
        // list refreshed afterwards, for taps to reach it; rows bound while it was null get no
        // click handlers.
        if(mOnItemClickLitener != null){
            holder.ll_address_list.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Each handler reports the position captured when the row was bound, together
                    // with the view that was tapped.
                    mOnItemClickLitener.onItemClick(holder.ll_address_list, position);
                }
            });

            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onDelClick(holder.iv_del, position);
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
     * Stores the given list reference itself rather than a copy, so later changes to that list
     * show up on the next redraw.
     */
    public void setData(ArrayList<UserInfos> data){
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.addresslistadapter_item, parent, false));
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_address_list;
        private LinearLayout ll_operation;
        private TextView tv_linkman;
        private TextView tv_telephone;
        private ImageView iv_del;
        private ImageView iv_update;
        private TextView tv_address;

        public MyViewHolder(View view) {
            super(view);
            ll_address_list = (LinearLayout) view.findViewById(R.id.ll_address_list);
            ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
            tv_linkman = (TextView) view.findViewById(R.id.tv_linkman);
            tv_telephone = (TextView) view.findViewById(R.id.tv_telephone);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
            iv_update = (ImageView) view.findViewById(R.id.iv_update);
            tv_address = (TextView) view.findViewById(R.id.tv_address);

            // Visibility is set once, when the holder is created, rather than on every bind; this
            // works because isVisible never changes after construction.
            if (AddressListAdapter.this.isVisible)
                ll_operation.setVisibility(View.VISIBLE);
            else
                ll_operation.setVisibility(View.GONE);

        }
    }

    private IMyViewHolderClicks mOnItemClickLitener;
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface IMyViewHolderClicks{
        void onItemClick(View v, int position);
        void onDelClick(View v, int position);
        void onUpdateClick(View v, int position);
    }
}
