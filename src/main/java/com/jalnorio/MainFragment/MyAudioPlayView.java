/*
 * A mini player bar that mirrors the shared player manager. It inflates its layout, shows the last
 * stored title, and registers one status listener that drives the play button, seek bar, time
 * label, title and cover. Dragging the seek bar pauses progress updates and then seeks by
 * percentage. On each sound switch the title is saved to preferences for the next instance and,
 * for tracks, the data id is saved with the user name through the audio database helper. The
 * listener follows attach and detach; tapping the bar toggles play and pause, and the close icon
 * posts "CloseAudioView" on the event bus.
 */
package com.jalnorio.MainFragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.db.AudioPathDB;
import com.db.DBAudio;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.ToolUtil;
import com.jalnorio.utils.Xutils3ImageView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import org.xutils.DbManager;

public class MyAudioPlayView extends FrameLayout implements View.OnClickListener {
    private SeekBar progressBar;
    private ImageView audioImg,audioPlayMenu,mCloseView;
    private TextView audioName,mAudioTime;
    private LinearLayout audioLinear;
    /**
     * Set to false while the user drags the thumb, so onPlayProgress does not move the thumb under
     * the finger.
     */
    private boolean mUpdateProgress = true;
    private XmPlayerManager mPlayerManager;
    private DBAudio dbAudio;
    private String username;
    private DbManager db;
    public MyAudioPlayView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MyAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context){
        // The database helper is set up here because onSoundSwitch saves through it.
        dbAudio = DBAudio.getIntstance();
        dbAudio.init();
        View.inflate(context,R.layout.my_audio_play_view,this);
        audioImg = (ImageView) findViewById(R.id.audio_img);
        audioName = (TextView) findViewById(R.id.audio_name);
        audioLinear = (LinearLayout) findViewById(R.id.audio_linear);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        audioPlayMenu = (ImageView) findViewById(R.id.audio_play_menu);
        mAudioTime = (TextView) findViewById(R.id.audio_time);
        mCloseView = (ImageView) findViewById(R.id.close_view);
        audioLinear.setOnClickListener(this);
        mCloseView.setOnClickListener(this);

        username = SharedPrefereceHelper.getString("username","");
        String audiotitle = SharedPrefereceHelper.getString("audioName","");
        // Shows the title saved at the last sound switch straight away, before the player reports
        // any state.
        if(!Tool.isEmpty(audiotitle)){
            audioName.setText(audiotitle);
        }
        mPlayerManager = XmPlayerManager.getInstance(context);
        // First registration; onAttachedToWindow removes and re-adds it, so at most one copy stays
        // registered.
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUpdateProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The float cast avoids integer division: progress 30 of max 100 seeks to 0.3, not
                // to 0.
                mPlayerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                mUpdateProgress = true;
            }
        });
    }
    public IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            audioPlayMenu.setSelected(true);
        }

        @Override
        public void onPlayPause() {
            audioPlayMenu.setSelected(false);
        }

        @Override
        public void onPlayStop() {
            audioPlayMenu.setSelected(false);
        }

        @Override
        public void onSoundPlayComplete() {
            audioPlayMenu.setSelected(false);
        }

        @Override
        public void onSoundPrepared() {
            // Seeking is allowed again once the sound is prepared.
            progressBar.setEnabled(true);
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            String title = null;
            PlayableModel model = mPlayerManager.getCurrSound();
            Log.e("onSoundSwitch","1");
            if (model != null) {
                String uername = null;
                String summary = null;
                String coverUrlLarge = null;
                String coverUrlMiddle = null;
                if (model instanceof Track) {
                    Track info = (Track) model;
                    title = info.getTrackTitle();

                    // The announcer can be null.
                    if (info.getAnnouncer() != null) {
                        uername = info.getAnnouncer().getNickname();
                    }
                    coverUrlLarge =info.getCoverUrlLarge();
                    coverUrlMiddle = info.getCoverUrlMiddle();
                    // 记录当前播放的音频
                    AudioPathDB db1 = new AudioPathDB();
                    // The track's data id is stored as text together with the user name read at
                    // construction.
                    db1.setAudioDataID(""+info.getDataId());
                    db1.setUserId(username);
                    dbAudio.SavePath(db1);
                } else if (model instanceof Schedule) {
                    Schedule info = (Schedule) model;
                    // For a schedule, both the title and the two covers come from its related
                    // program, and its background picture serves as the cover.
                    info.getRelatedProgram().getProgramName();
                    title = info.getRelatedProgram().getProgramName();
                    coverUrlLarge = info.getRelatedProgram().getBackPicUrl();
                    coverUrlMiddle = info.getRelatedProgram().getBackPicUrl();
                } else if (model instanceof Radio) {
                    Radio info = (Radio) model;
                    title = info.getRadioName();
                    summary = info.getRadioDesc();
                    coverUrlLarge = info.getCoverUrlLarge();
                    coverUrlMiddle = info.getCoverUrlSmall();
                }
                audioName.setText(title);
                // Saved so a later instance's initView can show this title before playback reports
                // anything.
                SharedPrefereceHelper.putString("audioName",title);
                Xutils3ImageView.getIntstance().binds(audioImg,coverUrlLarge);
            }
        }

        @Override
        public void onBufferingStart() {
            // The seek bar is disabled while buffering and enabled again when buffering stops.
            progressBar.setEnabled(false);
        }

        @Override
        public void onBufferingStop() {

            progressBar.setEnabled(true);
        }

        @Override
        public void onBufferProgress(int i) {
            // The buffered amount is drawn as secondary progress on the same bar.
            progressBar.setSecondaryProgress(i);
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // The title is worked out again on every tick from the current sound, so the label is
            // right even if the view missed the last switch.
            String title = "";
            PlayableModel info = mPlayerManager.getCurrSound();
            if (null != info) {
                if (info instanceof Track) {
                    title = ((Track) info).getTrackTitle();
                } else if (info instanceof Schedule) {
                    title = ((Schedule) info).getRelatedProgram().getProgramName();
                } else if (info instanceof Radio) {
                    title = ((Radio) info).getRadioName();
                }
            }
            audioName.setText(title);
            // The first tick on an unselected button marks it as playing and, for tracks, loads
            // the small cover, so a bar created mid-playback catches up.
            if (!audioPlayMenu.isSelected()) {
                audioPlayMenu.setSelected(true);
                if (info instanceof Track) {
                    Xutils3ImageView.getIntstance().binds(audioImg,((Track) info).getCoverUrlSmall());
                }
            }
            mAudioTime.setText(ToolUtil.formatTime(currPos) + "/" + ToolUtil.formatTime(duration));
            // Example: currPos 45000 and duration 180000 give 4500000 / 180000 = 25; a zero
            // duration is skipped so no infinite value is cast into the bar.
            if (mUpdateProgress && duration != 0) {
                progressBar.setProgress((int) ((float) (currPos * 100) / duration));
            }

        }

        @Override
        public boolean onError(XmPlayerException e) {
            audioPlayMenu.setSelected(false);
            return false;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single registration, since the constructor already added the
        // listener and re-attaching after a detach must add it again.
        mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on detach so the player stops updating views that are no longer shown.
        mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.audio_linear:
                // Toggles based on the manager's current playing state.
                if(mPlayerManager.isPlaying()){
                    mPlayerManager.pause();
                }else {
                    mPlayerManager.play();
                }
                break;
            case R.id.close_view:
                // The bar does not hide itself; closing is left to whoever subscribes to this tag.
                BusEven.getInstance().post("CloseAudioView");
                break;
        }
    }
}
