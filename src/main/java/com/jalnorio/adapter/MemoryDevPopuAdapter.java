/*
 * Backs a device picker list in which row 0 is a fixed "全部" (all) entry and each later row shows
 * one device from the list, offset by one. Binding picks each row's icon and name. A tap on a
 * row's name text reports that row's adapter position to the listener given to setOnlickLitener.
 * The listener field is read at tap time, so it may be set after rows are bound.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.DeviceModel;
import com.jalnorio.istudy.R;

import java.util.ArrayList;

/**
 * Description: 弹出显示设备列表
 */

public class MemoryDevPopuAdapter extends RecyclerView.Adapter<MemoryDevPopuAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private Context mContext;
    /**
     * Kept by reference, so this list's size at each getItemCount call decides the row count.
     */
    private ArrayList<DeviceModel> mDatas;

    public MemoryDevPopuAdapter(Context context,ArrayList<DeviceModel> data){
        this.mContext=context;
        this.mDatas=data;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.memory_dev_popu_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
       // With no devices the count is still 1, and only the all row is bound.
       if(position==0 || mDatas.size()>0){

           if(position==0){
               holder.mDevImg.setImageResource(R.drawable.jiyi_quanbu);
               holder.mDevName.setText("全部");
           }else {
               // Shifts past the all row, so position 3 reads mDatas.get(2).
               DeviceModel deviceModel=mDatas.get(position-1);
               // A device type of exactly "99" gets one icon, and every other type gets the other.
               if(deviceModel.getDevType().equals("99")){
                   holder.mDevImg.setImageResource(R.drawable.jiyi_shouji);
               }else {
                   holder.mDevImg.setImageResource(R.drawable.jiyi_shebei);
               }
               holder.mDevName.setText(deviceModel.getIPC_name());
           }

           // Only the name text is clickable, and the position captured at bind time is reported.
           holder.mDevName.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   mOnItemClickLitener.onItemClick(position);
               }
           });
       }

    }

    @Override
    public int getItemCount() {
        // One row is added for the all entry, so 4 devices give 5 rows.
        return mDatas.size()+1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private final TextView mDevName;
        private final ImageView mDevImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            mDevName = (TextView) itemView.findViewById(R.id.tv_dev_nickname);
            mDevImg = (ImageView) itemView.findViewById(R.id.dev_img);
        }
    }

    public interface IMyViewHolderClicks{
        /**
         * Position 0 means the all entry and position n means device n-1.
         */
        void onItemClick(int postion);
    }

    private IMyViewHolderClicks mOnItemClickLitener;
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
