/*
 * Lists voice clips on a detail screen. Each row has a play button whose width grows with the clip
 * length, the clip's text, a length label and a relative time. A playtype of "0" shows a progress
 * bar in place of the button and the text. Tapping the button starts the row's frame animation and
 * hands the clip path, the position and the static icon to the callback, while a long press
 * reports only the position. ChangeList swaps the list but leaves refreshing to the caller.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.SceneAudioModel;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;

import java.util.List;

/**
 * 详情中语音兑换视频
 */
public class SceneAudioAdapter extends RecyclerView.Adapter<SceneAudioAdapter.MyHolder> {
    /**
     * Tag for the log line written when the last row is bound.
     */
    private static final String TAG = "SceneAudioAdapter";
    /**
     * 加载的数据集合
     */
    private List<SceneAudioModel> mList;

    private final LayoutInflater mInflater;

    private IMyViewHolderClicks mOnItemClickLitener;

    public interface IMyViewHolderClicks {
        void onItemClick(String path, int position, ImageView imageView);

        void onLongItemClick(int position);
    }

    public SceneAudioAdapter(Context Context, List<SceneAudioModel> list) {
        mList = list;
        mInflater = LayoutInflater.from(Context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = new MyHolder(mInflater.inflate(R.layout.scene_audio_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        // An empty list binds nothing, and a null entry at the position skips all binding for that
        // row.
        if (mList.size() > 0) {
            final SceneAudioModel model = mList.get(position);
            if (model != null) {
                // Only the exact string "0" counts as still loading; any other value, null
                // included, shows the ready state.
                if ("0".equals(model.getPlaytype())) {
                    holder.mAudiaoPlay.setVisibility(View.GONE);
                    holder.mAudioText.setVisibility(View.GONE);
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.mSoundLength.setText("");
                } else {
                    holder.mAudiaoPlay.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.mAudioText.setVisibility(View.VISIBLE);
                    // The literal 特效 is shown on its own, while any other length gets a trailing
                    // double quote, so 4 is shown as 4".
                    if (("特效").equals(model.getSoundLength())) {
                        holder.mSoundLength.setText(model.getSoundLength());
                    } else {
                        holder.mSoundLength.setText(model.getSoundLength() + "\"");
                    }
                }
                // Logs the last row's playtype at error level each time that row is bound.
                if (position == mList.size() - 1) {
                    Log.e(TAG, "onBindViewHolder: " + mList.get(position).getPlaytype());
                }
                holder.mAudioText.setText(model.getAudiotext());
                // The button width is set from a numeric length, and Integer.valueOf throws on
                // other text, so other rows get the layout's own size back. The height is 58 px,
                // aligned right with a 28 px right margin. For example, a length of 4 gives a
                // width of 200.
                if (!Tool.isEmpty(model.getSoundLength()) && !("特效").equals(model.getSoundLength())) {
                    int soundLen = Integer.valueOf(model.getSoundLength());
                    int w = getWidth(soundLen);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, 58);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 0, 28, 0);
                    holder.mAudiaoPlay.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));
                } else {
                    // mDefaultPlayParams holds the params read from the layout when the holder was
                    // built, so a row that was once widened goes back to the layout's size.
                    holder.mAudiaoPlay.setLayoutParams(holder.mDefaultPlayParams);
                }
                // Holders are recycled, so an animation left running by another clip is stopped
                // here and the static icon is shown again.
                if (holder.maudio_play_anima.getVisibility() == View.VISIBLE) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.maudio_play_anima.getDrawable();
                    animationDrawable.stop();
                    holder.maudio_play_anima.setVisibility(View.GONE);
                    holder.mImgAudioPlay.setVisibility(View.VISIBLE);

                }
                // The animation starts before the callback runs. The callback is called with no
                // null check, so it must already be set, and the icon passed to it is the view
                // hidden just above.
                holder.mAudiaoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.maudio_play_anima.setVisibility(View.VISIBLE);
                        holder.mImgAudioPlay.setVisibility(View.GONE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.maudio_play_anima.getDrawable();
                        animationDrawable.start();
                        mOnItemClickLitener.onItemClick(model.getAudiopath(), position, holder.mImgAudioPlay);

                    }
                });
                // Returning true marks the long press as handled, so the click listener does not
                // also fire.
                holder.mAudiaoPlay.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickLitener.onLongItemClick(position);
                        return true;
                    }
                });
                // TimeUtils.getInterval turns the stored time into display text, and empty text
                // hides the view.
                String time = TimeUtils.getInterval(model.getTime());
                if (Tool.isEmpty(time)) {
                    holder.mAudioTime.setVisibility(View.GONE);
                } else {
                    holder.mAudioTime.setVisibility(View.VISIBLE);
                    holder.mAudioTime.setText(time);
                }

            }

        }

    }

    /**
     * Maps a clip length to a button width in steps of 50 px, from 150 to 400. Each range includes
     * its lower bound: 2 gives 150, 9 gives 350, and 12 or more gives 400. A negative value also
     * falls through to 400.
     */
    private int getWidth(int sec) {
        int Width = 0;
        if (sec >= 0 && sec < 3) {
            Width = 150;
        } else if (sec >= 3 && sec < 5) {
            Width = 200;
        } else if (sec >= 5 && sec < 7) {
            Width = 250;
        } else if (sec >= 7 && sec < 9) {
            Width = 300;
        } else if (sec >= 9 && sec < 12) {
            Width = 350;
        } else {
            Width = 400;
        }
        return Width;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final TextView mAudioTime;
        private final RelativeLayout mAudiaoPlay;
        private final ImageView mImgAudioPlay;
        private final TextView mAudioText;
        private final ImageView maudio_play_anima;
        private final ProgressBar mProgressBar;
        private final TextView mSoundLength;
        /**
         * Captured in the constructor before any bind changes the button's params, so it holds the
         * params from the inflated layout.
         */
        private final ViewGroup.LayoutParams mDefaultPlayParams;

        public MyHolder(View itemView) {
            super(itemView);
            mAudioTime = (TextView) itemView.findViewById(R.id.audio_time);
            mAudiaoPlay = (RelativeLayout) itemView.findViewById(R.id.audio_play);
            mDefaultPlayParams = mAudiaoPlay.getLayoutParams();
            mImgAudioPlay = (ImageView) itemView.findViewById(R.id.img_audio_play);
            mAudioText = (TextView) itemView.findViewById(R.id.audio_text);
            maudio_play_anima = (ImageView) itemView.findViewById(R.id.audio_play_anima);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar2);
            mSoundLength = (TextView) itemView.findViewById(R.id.sound_length);
        }
    }

    /**
     * Only swaps the reference; the caller must call a notify method for the rows to change.
     */
    public void ChangeList(List<SceneAudioModel> list) {
        mList = list;
    }

    /**
     * Holds the one callback used for both taps and long presses.
     */
    public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
