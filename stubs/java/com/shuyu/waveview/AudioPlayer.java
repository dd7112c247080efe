// Stand-in for shuyu waveview's AudioPlayer: plays a URL or file path with MediaPlayer and sends message 0 to the handler when playback stops by itself (end or error).
package com.shuyu.waveview;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

public class AudioPlayer {
    /** 播放结束或出错 */
    public static final int HANDLER_STOP = 0;

    private final Handler mHandler;
    private MediaPlayer mMediaPlayer;
    private boolean mPlayWhenReady;
    private boolean mPrepared;

    public AudioPlayer(Context context, Handler handler) {
        mHandler = handler;
    }

    /** 停掉正在播放的，再播放 url */
    public void playUrl(String url) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        mPlayWhenReady = true;
        mPrepared = false;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) return;
                mPrepared = true;
                if (mPlayWhenReady) mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer) stopped();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) stopped();
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopped();
        }
    }

    public void pause() {
        mPlayWhenReady = false;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
    }

    /** 暂停后接着播放 */
    public void play() {
        mPlayWhenReady = true;
        if (mPrepared && !mMediaPlayer.isPlaying()) mMediaPlayer.start();
    }

    /** 停止并释放 */
    public void stop() {
        release();
    }

    private void stopped() {
        release();
        mHandler.sendEmptyMessage(HANDLER_STOP);
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }
}
