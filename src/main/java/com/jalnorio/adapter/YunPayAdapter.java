/*
 * Binds recharge entries, one DeviceModel per row, showing the device name and whether its paid
 * period has ended or will end on a formatted date. The expiry test compares against the time
 * captured when the adapter was built, not the time of binding. A tap on a row's renew view passes
 * that row's position and IPC id to the listener registered through setOnlickLitener.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.Model.DeviceModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 充值列表Adapter
 */
public class YunPayAdapter extends RecyclerView.Adapter<YunPayAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DeviceModel> mDatas;
    private final LayoutInflater inflater;
    private IMyViewHolderClicks mOnItemClickLitener;
    /**
     * Construction time in milliseconds, fixed for the adapter's lifetime.
     */
    private final long millis;

    public YunPayAdapter(Context context,ArrayList<DeviceModel> datas){
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(mContext);
        millis = System.currentTimeMillis();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.yun_pay_adapter_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        if (mDatas.size() > 0){
            final DeviceModel model = mDatas.get(position);

            holder.mDevName.setText(model.getIPC_name());

            // validTime is in seconds
            Long validTime = Long.valueOf(model.getValidTime());
            // Seconds to milliseconds: a validTime of 1000 gives 1,000,000, which is compared with
            // millis, and a smaller value reads as already expired. Long.valueOf throws on an
            // empty or non-numeric value.
            Long aLong = validTime * 1000;
            String validDate = TimeUtils.getDateToStringse(aLong);
            if (millis > aLong){
                holder.mPayDate.setText("已于"+validDate+"过期");
            }else {
                holder.mPayDate.setText("将于"+validDate+"过期");
            }

            holder.mPayRenev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any tap, since it is called without a null
                    // check.
                    mOnItemClickLitener.onItemClick(position,model.getIPC_id());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final TextView mDevName;
        private final TextView mPayDate;
        private final TextView mPayRenev;
        private final TextView mPayText;

        public MyViewHolder(View itemView) {
            super(itemView);
            mDevName = itemView.findViewById(R.id.dev_name);
            mPayDate = itemView.findViewById(R.id.pay_date);
            mPayRenev = itemView.findViewById(R.id.pay_renew);
            mPayText = itemView.findViewById(R.id.pay_text);
        }
    }

    public void setOnlickLitener(IMyViewHolderClicks onClickListener){
        mOnItemClickLitener = onClickListener;
    }

    public interface IMyViewHolderClicks{
        void onItemClick(int pos,String ipcId);
    }

}
