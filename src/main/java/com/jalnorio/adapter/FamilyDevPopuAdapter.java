/*
 * Lists DeviceModel entries as memory_dev_popu_item rows, each with a device icon and a name. The
 * holder remembers the drawable its icon starts with, and each bind chooses between that drawable
 * and a fixed device image according to the device type. Tapping the name reports the row position
 * to the registered listener.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.DeviceModel;
import com.jalnorio.istudy.R;

import java.util.ArrayList;

public class FamilyDevPopuAdapter extends RecyclerView.Adapter<FamilyDevPopuAdapter.MyViewHolder>{

    private Context mContext;
    private ArrayList<DeviceModel> mDatas;
    private final LayoutInflater inflater;
    private IMyViewHolderClicks mOnItemClickLitener;

    public FamilyDevPopuAdapter(Context context, ArrayList<DeviceModel> datas){

        this.mContext = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.memory_dev_popu_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (mDatas.size() > 0){
            final DeviceModel model = mDatas.get(position);
            // The image is set only for types other than "99". A "99" row shows the image its
            // layout starts with.
            if (!model.getDevType().equals("99")){
                holder.mDevImg.setImageResource(R.drawable.jiyi_shebei);
            } else {
                holder.mDevImg.setImageDrawable(holder.mDefaultImg);
            }
            holder.mDevName.setText(model.getIPC_name());

            holder.mDevName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position captured at bind time is reported, not the model.
                    mOnItemClickLitener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor. No method here replaces that
        // list.
        return mDatas.size();
    }
    class  MyViewHolder extends RecyclerView.ViewHolder{
        private final TextView mDevName;
        private final ImageView mDevImg;
        /**
         * Captured from the freshly inflated layout before any bind changes the image, so a reused
         * holder can put it back.
         */
        private final Drawable mDefaultImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            mDevName = (TextView) itemView.findViewById(R.id.tv_dev_nickname);
            mDevImg = (ImageView) itemView.findViewById(R.id.dev_img);
            mDefaultImg = mDevImg.getDrawable();
        }
    }

    public interface IMyViewHolderClicks {
        void onItemClick(int postion);
    }


    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener)
    {
        // Must be set before a name is tapped, since the click handler calls it directly.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
