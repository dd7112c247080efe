package com.jalnorio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.Model.LeaveMessageModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

/**
 * Lists voice messages as chat bubbles. Items whose type is "0" use the left layout, which has an
 * unread dot; all others use the right layout.
 */
public class LeaveMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private ArrayList<LeaveMessageModel> mList;

    private int LeftType=0;
    private int RightType=1;

    private final String UserId;

    public LeaveMessageAdapter(Context context,ArrayList<LeaveMessageModel> datas) {
        mList=datas;
        mInflater=LayoutInflater.from(context);
        // Read once here. A later change of the stored "username" is not seen by this adapter.
        UserId= SharedPrefereceHelper.getString("username","");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if(viewType==LeftType){
            View view;
            view=mInflater.inflate(R.layout.scene_audio_left_item,parent,false);
            return new HolderLeft(view);
        }else{
            View view1;
            view1=mInflater.inflate(R.layout.scene_audio_right_item,parent,false);
            return new HolderRight(view1);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Binding is skipped while the list is empty, so a row bound then keeps whatever the
        // recycled holder last showed.
        if(mList.size()>0){
            // position indexes mList directly, with no header offset.
            final LeaveMessageModel model=mList.get(position);
            if(holder instanceof HolderLeft){
                Xutils3ImageView.getIntstance().binds(((HolderLeft) holder).mHeadImg,model.getUserHeadImg());
                ((HolderLeft) holder).mChatName.setText(model.getUserFamilyName());

                if("0".equals(model.getIsRead())){
                    ((HolderLeft) holder).mDropRed.setVisibility(View.VISIBLE);
                }else {
                    ((HolderLeft) holder).mDropRed.setVisibility(View.GONE);
                }

                // Holders are recycled, so one may still show another row's running animation.
                // Stop it and restore the static play icon before binding this row.
                if(((HolderLeft) holder).maudio_play_anima.getVisibility()==View.VISIBLE){
                    AnimationDrawable animationDrawable = (AnimationDrawable)((HolderLeft) holder).maudio_play_anima.getDrawable();
                    animationDrawable.stop();
                    ((HolderLeft) holder).maudio_play_anima.setVisibility(View.GONE);
                    ((HolderLeft) holder).mImgAudioPlay.setVisibility(View.VISIBLE);
                }
                // The time length must be a numeric string, or Integer.valueOf throws
                // NumberFormatException. An empty value leaves the width and length text from the
                // previous binding.
                if(!Tool.isEmpty(model.getTimeLength())){
                    int w=getWidth(Integer.valueOf(model.getTimeLength()));
                    // Width comes from getWidth, and the height is a fixed 58 pixels. For example,
                    // "7" gives a 150 by 58 bubble and the label 7".
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(w,58);
                    ((HolderLeft) holder).mAudiaoPlay.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
                    ((HolderLeft) holder).mSoundLength.setText(model.getTimeLength()+"\"");
                }
                if (!Tool.isEmpty(model.getTimeStamp())){
                    ((HolderLeft) holder).mAudioTime.setVisibility(View.VISIBLE);
                    // The timestamp is in seconds and is scaled to milliseconds for formatting.
                    // For example, 1500000000 becomes 1500000000000.
                    Long time = Long.valueOf(model.getTimeStamp()); //单位秒
                    String date = TimeUtils.getDateToString(Long.valueOf(time * 1000L).longValue()); //单位为毫秒
                    ((HolderLeft) holder).mAudioTime.setText(TimeUtils.getInterval(date));
                }else {
                    ((HolderLeft) holder).mAudioTime.setVisibility(View.GONE);
                }

                ((HolderLeft) holder).mAudiaoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This marks only the in-memory model as read, so the unread dot stays
                        // hidden after rebinding.
                        model.setIsRead("1");
                        ((HolderLeft) holder).mDropRed.setVisibility(View.GONE);
                        ((HolderLeft) holder).maudio_play_anima.setVisibility(View.VISIBLE);
                        ((HolderLeft) holder).mImgAudioPlay.setVisibility(View.GONE);

                        AnimationDrawable animationDrawable = (AnimationDrawable)((HolderLeft) holder).maudio_play_anima.getDrawable();
                        animationDrawable.start();

                        // setOnlickLitener must have been called before any tap. The listener gets
                        // the audio path, this position and the static icon so it can restore the
                        // icon when playback ends.
                        mOnItemClickLitener.onLeftItemClick(model.getPath(),position,((HolderLeft) holder).mImgAudioPlay);
                    }
                });

            }else if(holder instanceof HolderRight){
                // Requires a non-null user id. Messages from the logged-in user are labelled "自己"
                // instead of a family name.
                if(model.getUserId().equals(UserId)){
                    ((HolderRight) holder).mChatName.setText("自己");
                }else {
                    ((HolderRight) holder).mChatName.setText(model.getUserFamilyName());
                }
                Xutils3ImageView.getIntstance().binds(((HolderRight) holder).mHeadImg,model.getUserHeadImg());

                // Unread messages ("0") get the black background and all others the red one. A tap
                // changes the flag, but the background follows only on the next bind.
                if("0".equals(model.getIsRead())){
                    ((HolderRight) holder).mAudiaoPlay.setBackgroundResource(R.drawable.speak_audio_right_black);
                }else {
                    ((HolderRight) holder).mAudiaoPlay.setBackgroundResource(R.drawable.speak_audio_right_red);
                }

                if(!Tool.isEmpty(model.getTimeLength())){
                    int w=getWidth(Integer.valueOf(model.getTimeLength()));
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(w,58);
                    ((HolderRight) holder).mAudiaoPlay.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
                    ((HolderRight) holder).mSoundLength.setText(model.getTimeLength()+"\"");

                }

                if(((HolderRight) holder).maudio_play_anima.getVisibility()==View.VISIBLE){
                    AnimationDrawable animationDrawable = (AnimationDrawable)((HolderRight) holder).maudio_play_anima.getDrawable();
                    animationDrawable.stop();
                    ((HolderRight) holder).maudio_play_anima.setVisibility(View.GONE);
                    ((HolderRight) holder).mImgAudioPlay.setVisibility(View.VISIBLE);
                }

                if (!Tool.isEmpty(model.getTimeStamp())){
                    Long time = Long.valueOf(model.getTimeStamp()); //单位秒
                    String date = TimeUtils.getDateToString(Long.valueOf(time * 1000L).longValue()); //单位为毫秒
                    String dates=TimeUtils.getInterval(date);
                    // The interval text is hidden when it comes back empty, rather than showing an
                    // empty label.
                    if(!Tool.isEmpty(dates)){
                        ((HolderRight) holder).mAudioTime.setVisibility(View.VISIBLE);
                        ((HolderRight) holder).mAudioTime.setText(dates);
                    }else {
                        ((HolderRight) holder).mAudioTime.setVisibility(View.GONE);
                    }
                }else {
                    ((HolderRight) holder).mAudioTime.setVisibility(View.GONE);
                }


                ((HolderRight) holder).mAudiaoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Unlike the left side, there is no unread dot to hide here.
                       model.setIsRead("1");
                        ((HolderRight) holder).maudio_play_anima.setVisibility(View.VISIBLE);
                        ((HolderRight) holder).mImgAudioPlay.setVisibility(View.GONE);

                        AnimationDrawable animationDrawable = (AnimationDrawable)((HolderRight) holder).maudio_play_anima.getDrawable();
                        animationDrawable.start();

                        mOnItemClickLitener.onRightItemClick(model.getPath(),position,((HolderRight) holder).mImgAudioPlay);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getType must not be null. "0" maps to the left layout and any other value to the right
        // one.
        return mList.get(position).getType().equals("0")?LeftType:RightType;
    }

    class HolderRight extends RecyclerView.ViewHolder{
        private final TextView mAudioTime;
        private final RelativeLayout mAudiaoPlay;
        private final ImageView mImgAudioPlay;
        private final ImageView mHeadImg;
        private final TextView mChatName;
        private final ImageView maudio_play_anima;
        private final TextView mSoundLength;

        public HolderRight(View itemView) {
            super(itemView);
            mAudioTime = (TextView) itemView.findViewById(R.id.audio_time);
            mAudiaoPlay = (RelativeLayout) itemView.findViewById(R.id.audio_play);
            mImgAudioPlay = (ImageView) itemView.findViewById(R.id.img_audio_play);
            mHeadImg = (ImageView) itemView.findViewById(R.id.img_head);
            mChatName = (TextView) itemView.findViewById(R.id.chat_name);
            maudio_play_anima = (ImageView) itemView.findViewById(R.id.audio_play_anima);
            mSoundLength = (TextView) itemView.findViewById(R.id.sound_length);
        }
    }

    class HolderLeft extends RecyclerView.ViewHolder{
        private final TextView mAudioTime;
        private final RelativeLayout mAudiaoPlay;
        private final ImageView mImgAudioPlay;
        private final ImageView mHeadImg;
        private final TextView mChatName;
        private final ImageView maudio_play_anima;
        private final ImageView mDropRed;
        private final TextView mSoundLength;

        public HolderLeft(View itemView) {
            super(itemView);
            mAudioTime = (TextView) itemView.findViewById(R.id.audio_time);
            mAudiaoPlay = (RelativeLayout) itemView.findViewById(R.id.audio_play);
            mImgAudioPlay = (ImageView) itemView.findViewById(R.id.img_audio_play);
            mHeadImg = (ImageView) itemView.findViewById(R.id.img_head);
            mChatName = (TextView) itemView.findViewById(R.id.chat_name);
            maudio_play_anima = (ImageView) itemView.findViewById(R.id.audio_play_anima);
            mDropRed = (ImageView) itemView.findViewById(R.id.drop_red);
            mSoundLength = (TextView) itemView.findViewById(R.id.sound_length);
        }
    }

    /**
     * Maps seconds to a pixel width in steps of 5 seconds: 0–4 give 100, 5–9 give 150, and so on
     * up to 300 for 20 or more. Negative values also fall through to 300.
     */
    private int getWidth(int s){
        int w;
        if(s>=0&&s<5){
            w=100;
        }else if(s>=5&&s<10){
            w=150;
        }else if(s>=10&&s<15){
            w=200;
        }else if(s>=15&&s<20){
            w=250;
        }else {
            w=300;
        }
        return w;
    }

    /**
     * Called when a bubble is tapped, after its play animation has started.
     */
    public interface IMyViewHolderClicks{
        void onLeftItemClick(String path,int position,ImageView ImgAudio);
        void onRightItemClick(String path,int position,ImageView ImgAudio);
    }

    private IMyViewHolderClicks mOnItemClickLitener;
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
