/*
 * Lists cloud storage plans. Each row shows the month count, the original price struck through,
 * the discounted price and a selection marker. The adapter keeps one selected index, pos, which
 * starts at 0 so the first plan is preselected. Tapping a row's pay area moves the selection there
 * and redraws every row. Callers read the chosen plan's index through getPos.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnorio.Model.CloudStorageModel;
import com.jalnorio.istudy.R;

import java.util.ArrayList;

public class CloudStorageAdapter extends RecyclerView.Adapter<CloudStorageAdapter.MyViewHolder> {
    /**
     * Index of the selected row. A value outside the list leaves no row marked.
     */
    private int pos = 0;
    private Context mContext;
    private ArrayList<CloudStorageModel> mDatas;
    private final LayoutInflater inflater;
    private IMyViewHolderClicks mOnItemClickLitener;

    public CloudStorageAdapter(Context context, ArrayList<CloudStorageModel> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.activity_cloud_storage_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if (mDatas.size() > 0) {
            final CloudStorageModel info = mDatas.get(position);
            holder.tvMonth.setText(info.getServiceInMonth() + "个月");
            holder.tvOrignCost.setText("￥ " + info.getOrignCost());
            holder.tvPreferentialCost.setText("￥ " + info.getPreferentialCost());
            // setFlags replaces the paint's flags outright, leaving only strike-through and
            // anti-aliasing on the original price.
            holder.tvOrignCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Example: pos is 0 and the user taps row 2. The click sets pos to 2 and
            // notifyDataSetChanged rebinds all rows, so row 0 loses its marker and row 2 gains it.
            if (pos == position) {
                holder.imgSelect.setSelected(true);
            } else {
                holder.imgSelect.setSelected(false);
            }
            holder.linearPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getPos() {
        return pos;
    }

    /**
     * Only stores the index; rows show the new selection only after the adapter is notified.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.tv_orignCost)
        TextView tvOrignCost;
        @BindView(R.id.tv_preferentialCost)
        TextView tvPreferentialCost;
        @BindView(R.id.img_select)
        ImageView imgSelect;
        @BindView(R.id.linear_pay)
        LinearLayout linearPay;

        MyViewHolder(View view) {
            super(view);
            // ButterKnife fills the annotated fields from this row's view; a missing id fails
            // here, at holder creation.
            ButterKnife.bind(this, view);
        }
    }

    public interface IMyViewHolderClicks {
        public void onItemClick(int position);
    }
}
