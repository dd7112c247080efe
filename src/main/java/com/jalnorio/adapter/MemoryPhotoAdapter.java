/*
 * Supplies one section of a vlayout DelegateAdapter list, laid out by whatever LayoutHelper the
 * caller passes in, with exactly mCount cells. Each cell is either a text cell showing its
 * position number (type 0) or an image cell (any other type) tied to the string at that position
 * in the list. The count and the list are passed separately, so the caller decides how many cells
 * exist. Tapping an image cell shows its string in a toast.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.jalnorio.istudy.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;

public class MemoryPhotoAdapter extends DelegateAdapter.Adapter<MemoryPhotoAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private VirtualLayoutManager.LayoutParams mLayoutParams;
    private int mCount=0;
    private int mType=0;
    private String mDate;
    private ArrayList<String> mList;

    /**
     * Stores every argument as given, and the list is kept by reference.
     */
    public MemoryPhotoAdapter(Context context,LayoutHelper layoutHelper, int count,int type,String date,ArrayList<String> list,
                              @NonNull VirtualLayoutManager.LayoutParams layoutParams){
        this.mContext=context;
        this.mLayoutHelper=layoutHelper;
        this.mCount=count;
        this.mLayoutParams = layoutParams;
        this.mType=type;
        this.mDate=date;
        this.mList=list;
    }

    /**
     * Defaults the layout params to wrap content in both directions.
     */
    public MemoryPhotoAdapter(Context context,LayoutHelper layoutHelper, int count,int type,String date,ArrayList<String> list){
        this(context,layoutHelper, count,type,date,list, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Returns the helper from the constructor, so the caller fixes this section's arrangement.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.memory_photo_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Type 0 hides the image and shows the text, and the else branch does the reverse.
        if(mType==0){
            holder.ImgPhoto.setVisibility(View.GONE);
            holder.TvDate.setVisibility(View.VISIBLE);
            // Appending "" turns the int into text, so position 5 shows "5". Passing the bare int
            // to setText would make it be read as a resource id.
            holder.TvDate.setText(position+"");
        }else {
            // When the list is empty the holder is left untouched, so a recycled cell keeps
            // whatever it showed before.
            if(mList.size()>0){
                // Made final so the click listener below can capture the string for this cell.
                final String imageurl=mList.get(position);
                holder.TvDate.setVisibility(View.GONE);
                holder.ImgPhoto.setVisibility(View.VISIBLE);
                // The cell always shows the same drawable, and the string is used only in the
                // toast.
                holder.ImgPhoto.setBackgroundResource(R.drawable.all_bk);
                holder.ImgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(mContext,imageurl,0).show();
                    }
                });
            }
        }

    }

    @Override
    protected void onBindViewHolderWithOffset(MyViewHolder holder, int position, int offsetTotal) {

    }


    /**
     * Cell count comes from the constructor, not from the list size.
     */
    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Looks up both views once per inflated cell so binding can reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private final TextView TvDate;
        private final ImageView ImgPhoto;

        public MyViewHolder(View itemView) {
            super(itemView);
            ImgPhoto = (ImageView) itemView.findViewById(R.id.img_photo);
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
