/*
 * Supplies one vlayout DelegateAdapter section of mCount text cells, each showing its own position
 * number. The caller's LayoutHelper arranges the cells. The count and the helper are fixed at
 * construction, so changing either means building a new adapter.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.jalnorio.istudy.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class MemoryPhotoAdapters extends DelegateAdapter.Adapter<MemoryPhotoAdapters.MyViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private VirtualLayoutManager.LayoutParams mLayoutParams;
    private int mCount=0;
    private int mType=0;

    /**
     * Stores the arguments as given, and the type is kept alongside the count.
     */
    public MemoryPhotoAdapters(Context context,LayoutHelper layoutHelper, int count,int type,
                              @NonNull VirtualLayoutManager.LayoutParams layoutParams){
        this.mContext=context;
        this.mLayoutHelper=layoutHelper;
        this.mCount=count;
        this.mLayoutParams = layoutParams;
        this.mType=type;
    }

    /**
     * Defaults the layout params to wrap content in both directions.
     */
    public MemoryPhotoAdapters(Context context,LayoutHelper layoutHelper, int count,int type){
        this(context,layoutHelper, count,type, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Returns the helper from the constructor, so the caller fixes how these cells are arranged.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the memory_photo_items layout, which holds only the text cell.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.memory_photo_items,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

            // Appending "" makes the int text, so position 7 shows "7", rather than being read as
            // a resource id by setText.
            holder.TvDate.setText(position+"");
    }

    @Override
    protected void onBindViewHolderWithOffset(MyViewHolder holder, int position, int offsetTotal) {

    }


    /**
     * The constructor's count alone sets how many cells this section adds to the whole list.
     */
    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Caches the single text view found in each inflated cell.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private final TextView TvDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            TvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public interface IMyViewHolderClicks{
        void onItemClick(int pos);
        void onPlayMachineClick(Track Track, int pos, View view);
    }

    private IMyViewHolderClicks mOnItemClickLitener;
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
