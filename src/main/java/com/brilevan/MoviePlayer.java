/*
 * Plays a video file into a SurfaceView through one MediaPlayer held in mPlayer. play releases any
 * earlier player before building a new one, so only one player is alive at a time. Completion and
 * both failure paths tear the player down with the same release-and-null step.
 */
package com.brilevan;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import java.io.IOException;

public class MoviePlayer {
    private MediaPlayer mPlayer;

    public void play(String filePath,SurfaceView surfaceView) {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setDisplay(surfaceView.getHolder());
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            mPlayer.setDataSource(filePath);
            // prepare is synchronous, so start only runs once the source is ready; if either
            // exception is caught, the half-built player is released and start is skipped.
            mPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            release();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            release();
            return;
        }
        mPlayer.start();
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void release(){
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
