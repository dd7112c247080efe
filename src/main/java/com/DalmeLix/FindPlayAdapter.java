/*
 * Feeds a RecyclerView whose first row is an auto-scrolling image banner and whose other rows each
 * show one discovery tag with up to two video thumbnails. getItemViewType marks position 0 as the
 * banner, and onCreateViewHolder inflates the matching layout. onBindViewHolder offsets every
 * later position by one into mInfosList. A thumbnail tap opens VideoPlayActivity and a header tap
 * opens VideoTypeActivity, with the data passed as Intent extras. A father-tag heading appears
 * only on the first row of each run of rows sharing a father tag id, so the list is expected to
 * arrive grouped by that id.
 */
package com.DalmeLix;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.Model.Data_tagDiscoveryInfos;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.flyco.pageindicator.indicator.RoundCornerIndicaor;

import java.util.ArrayList;
import java.util.List;

public class FindPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; the two values
     * must stay distinct.
     */
    public int BannerView = 0;
    public int VideoView = 1;
    private  ArrayList<Integer> resList;
    private int[] resIds = new int[]{R.drawable.item1,
            R.drawable.item2,
            R.drawable.item3,
            R.drawable.item4};
    private Context mContext;
    private final LayoutInflater mInflater;
    private ArrayList<TagVideoInfos> mBannerlist;
   /**
    * One entry per tag row. Row position p reads index p - 1, so the item count is this list's
    * size plus one.
    */
   ArrayList<Data_tagDiscoveryInfos> mInfosList;


    /**
     * Keeps the caller's list objects rather than copies, so filling or clearing those lists and
     * then calling notifyDataSetChanged is enough to refresh the rows.
     */
    public FindPlayAdapter(Context context, ArrayList<TagVideoInfos> bannerlist, ArrayList<Data_tagDiscoveryInfos> infosList){
        this.mInflater = LayoutInflater.from(context);
        this.mBannerlist = bannerlist;
        this.mInfosList = infosList;
        mContext = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        return viewType == BannerView ? new BannerHolder(mInflater.inflate(R.layout.findbanner_view,parent,false)):
         new VideoListsHolder(mInflater.inflate(R.layout.findplay_video_view,parent,false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder){
            SimpleImageBanner banner =  ((BannerHolder) holder).mBannerCircle;

            // The banner gets the whole list and restarts scrolling on every bind. The indicator
            // is sized from the same list, so its dot count matches the pages.
            banner.setSource(mBannerlist).startScroll();
            RoundCornerIndicaor mIndicator = ((BannerHolder) holder).mIndicator;
            mIndicator.setViewPager(((BannerHolder) holder).mBannerCircle.getViewPager(),mBannerlist.size());
        }else if (holder instanceof VideoListsHolder){

            // position 0 is the banner, so list items are shifted by one
            final Data_tagDiscoveryInfos infos = mInfosList.get(position -1);
            ((VideoListsHolder) holder).mTagName.setText(infos.getTagName());
            final ArrayList<TagVideoInfos> infoslist = infos.getTagVideoInfos();
            // The first slot is filled unconditionally, so each tag's video list needs at least
            // one entry.
            Xutils3ImageView.getIntstance().bind(((VideoListsHolder) holder).mPlayVideo1,infoslist.get(0).getJpgFilePath());
            ((VideoListsHolder) holder).mVideoDesc1.setText(infoslist.get(0).getVideoLabel());
            // The second slot appears when the tag has two or more videos. With only one, it is
            // hidden.
            if (infoslist.size() >= 2){
                ((VideoListsHolder) holder).mPlayVideo2.setVisibility(View.VISIBLE);
                ((VideoListsHolder) holder).mVideoDesc2.setVisibility(View.VISIBLE);
                Xutils3ImageView.getIntstance().bind(((VideoListsHolder) holder).mPlayVideo2,infoslist.get(1).getJpgFilePath());
                ((VideoListsHolder) holder).mVideoDesc2.setText(infoslist.get(1).getVideoLabel());
                ((VideoListsHolder) holder).mPlayVideo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,VideoPlayActivity.class);
                        intent.putExtra("tagInfos",infoslist.get(1));
                        mContext.startActivity(intent);
                    }
                });
            }else {
                ((VideoListsHolder) holder).mPlayVideo2.setVisibility(View.GONE);
                ((VideoListsHolder) holder).mVideoDesc2.setVisibility(View.GONE);
            }

            ((VideoListsHolder) holder).mTypeRelate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tag id and name go to the category screen. Listeners are reassigned on
                    // each bind because a recycled holder still carries the previous row's
                    // listeners.
                    Intent  intent = new Intent(mContext, VideoTypeActivity.class);
                    intent.putExtra("tagId",infos.getTagId());
                    intent.putExtra("tagName",infos.getTagName());
                    mContext.startActivity(intent);
                }
            });
            ((VideoListsHolder) holder).mPlayVideo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,VideoPlayActivity.class);
                    intent.putExtra("tagInfos",infoslist.get(0));
                    mContext.startActivity(intent);
                }
            });

            // show the father tag header only where the father tag changes
            if (position == 1){
                // The first tag row has no row above it. It shows the heading whenever its own
                // father id passes Tool.isEmpty, then returns before the comparison below would
                // read index -1.
                if (!Tool.isEmpty(mInfosList.get(position - 1).getFatherTagId())){
                    ((VideoListsHolder) holder).mLinearFatherName.setVisibility(View.VISIBLE);
                    ((VideoListsHolder) holder).mFatherName.setText(infos.getFatherTagName());
                }else {
                    ((VideoListsHolder) holder).mLinearFatherName.setVisibility(View.GONE);
                }
                return;
            }
            // From position 2 on, the heading shows only when this row and the row above both have
            // a father id and the ids differ; an empty id on either side hides it. Every branch
            // sets visibility, so recycled holders never keep a stale heading. Example: father ids
            // A, A, B at positions 1, 2, 3 give heading A at 1, none at 2, and heading B at 3.
            if (!Tool.isEmpty(mInfosList.get(position - 2).getFatherTagId()) && !Tool.isEmpty(infos.getFatherTagId())){
                if (mInfosList.get(position -2).getFatherTagId().equals(infos.getFatherTagId())){
                    ((VideoListsHolder) holder).mLinearFatherName.setVisibility(View.GONE);
                }else {
                    ((VideoListsHolder) holder).mLinearFatherName.setVisibility(View.VISIBLE);
                    ((VideoListsHolder) holder).mFatherName.setText(infos.getFatherTagName());
                }
            }else {
                ((VideoListsHolder) holder).mLinearFatherName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the banner; with an empty tag list only the banner is shown.
        return mInfosList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? BannerView : VideoView;
    }

    /**
     * Caches the views of one tag row, looked up once when its layout is inflated.
     */
    public static class VideoListsHolder extends RecyclerView.ViewHolder {
        private final TextView mTagName;
        private final ImageView mPlayVideo1;
        private final RelativeLayout mTypeRelate;
        private final ImageView mPlayVideo2;
        private final TextView mVideoDesc1;
        private final TextView mVideoDesc2;
        private final LinearLayout mFindLinear2;
        private final TextView mFatherName;
        private final LinearLayout mLinearFatherName;

        public VideoListsHolder(View itemView) {
            super(itemView);
            mTagName =  itemView.findViewById(R.id.tagname);
            mPlayVideo1 =  itemView.findViewById(R.id.findplayvideo1);
            mPlayVideo2 =  itemView.findViewById(R.id.findplayvideo2);
            mTypeRelate =  itemView.findViewById(R.id.type_relate);
            mVideoDesc1 = itemView.findViewById(R.id.videoDesc1);
            mVideoDesc2 = itemView.findViewById(R.id.videoDesc2);
            mFindLinear2 = itemView.findViewById(R.id.find_linear2);
            mFatherName = itemView.findViewById(R.id.fatherName);
            mLinearFatherName = itemView.findViewById(R.id.linear_fatherName);
        }
    }
    /**
     * Caches the banner and its page indicator from the banner layout.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder{
        private final SimpleImageBanner mBannerCircle;
        private final RoundCornerIndicaor mIndicator;

        public BannerHolder(View itemView) {
            super(itemView);

            mBannerCircle =(SimpleImageBanner) itemView.findViewById(R.id.banner_circle);
            mIndicator = (RoundCornerIndicaor)itemView.findViewById(R.id.indicator_circle);
        }
    }

    /**
     * Replaces both lists by reference and rebinds every row, which also restarts the banner with
     * the new source.
     */
    public void ChangeData(ArrayList<TagVideoInfos> bannerlist, ArrayList<Data_tagDiscoveryInfos> infosList){
        mBannerlist = bannerlist;
        mInfosList = infosList;
        notifyDataSetChanged();
    }
}
