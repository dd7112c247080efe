/*
 * Runs an Android Service that sets up the Ximalaya XmPlayerManager when created and attaches a
 * player-status listener and an ad-status listener to it. The manager is held in a static field,
 * so the static audioplay entry point works only after onCreate has run. When the sound switches,
 * the listener reads the current sound's metadata according to its type and then checks whether
 * previous and next sounds exist. Player errors are unpacked by reflection and printed. Binding is
 * not supported, so the service can only be started.
 */
package com.jalnorio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Tools.log.Log;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.lang.reflect.Field;

public class AudioPlayService extends Service {
    /**
     * Static so that audioplay can reach it without an instance. It is null until onCreate runs,
     * so calling audioplay earlier throws NullPointerException.
     */
    private static XmPlayerManager mPlayerManager;
    private static AudioPlayService audioPlayService;
    @Override
    public IBinder onBind(Intent intent) {
        // Throws on every bind attempt, so clients must start the service instead.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerManager = XmPlayerManager.getInstance(this);
        // The manager is initialised before any listener is attached, and both listeners are
        // instance fields of this service.
        mPlayerManager.init();
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        mPlayerManager.addAdsStatusListener(mAdsListener);
        mPlayerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {


            }
        });
        com.Tools.log.Log.e("audioplayservice", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        com.Tools.log.Log.e("audioplayservice", "onStartCommand");
        // Returns whatever start mode the base Service class gives.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Guards against a manager that was never set. The listeners are removed because the
        // static manager would otherwise keep referring to this destroyed service through them.
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            mPlayerManager.removeAdsStatusListener(mAdsListener);
        }
        super.onDestroy();
    }

    /**
     * position picks the index in the list where playback begins.
     */
    public static void audioplay (TrackList mTrackHotList,int position) {
        mPlayerManager.playList(mTrackHotList,position);
    }

    /**
     * Anonymous inner object, so it holds a reference to the service; this is why onDestroy
     * detaches it.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel PlayableModelraModel, PlayableModel PlayableModelcurModel) {
            // Asks the manager for the current sound instead of using the curModel argument, then
            // branches on whether it is a Track, Schedule or Radio.
            PlayableModel currSound = mPlayerManager.getCurrSound();
            if (currSound != null) {
                if(currSound instanceof Track) {
                    Track track = (Track) currSound;
                    String title = track.getTrackTitle();
                    // The announcer may be null, in which case the nickname falls back to an empty
                    // string.
                    String nickname = track.getAnnouncer() !=null ? track.getAnnouncer().getNickname():"";
                    String coverUrlLarge = track.getCoverUrlLarge();
                    String coverUrlMiddle = track.getCoverUrlMiddle();


                } else if (currSound instanceof Schedule) {
                    Schedule radio = (Schedule) currSound;
                    String programName = radio.getRelatedProgram().getProgramName();
                    programName = radio.getRelatedProgram().getProgramName();
                    String backPicUrl = radio.getRelatedProgram().getBackPicUrl();
                    backPicUrl = radio.getRelatedProgram().getBackPicUrl();
                } else if (currSound instanceof Radio) {
                    Radio radio = (Radio) currSound;
                    String radioName = radio.getRadioName();
                    String radioDesc = radio.getRadioDesc();
                    String coverUrlLarge = radio.getCoverUrlLarge();
                    String coverUrlSmall = radio.getCoverUrlSmall();
                }
            }
            // Runs on every switch, even when there is no current sound.
            updateButtonStatus();
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int position) {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Runs on each progress tick with the position and duration, fetching the current
            // sound again each time.
            PlayableModel currSound = mPlayerManager.getCurrSound();
            if (currSound != null) {
                if (currSound instanceof Track) {
                    Track track = (Track) currSound;
                    String title = track.getTrackTitle();
                } else if (currSound instanceof Schedule) {
                    Schedule radio = (Schedule) currSound;
                    String programName = radio.getRelatedProgram().getProgramName();
                } else if (currSound instanceof Radio) {
                    Radio radio = (Radio) currSound;
                    String radioName = radio.getRadioName();
                }
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            // Reads the private int mWhat and String mExtra fields by reflection. If either field
            // is missing or inaccessible, only the stack trace is printed.
            try {
                Field f = XmPlayerException.class.getDeclaredField("mWhat");
                f.setAccessible(true);
                int what = f.getInt(exception);

                Field f2 = XmPlayerException.class.getDeclaredField("mExtra");
                f2.setAccessible(true);
                String msg = (String) f2.get(exception);
                System.out.println("onError 看看  ===  " + what + "    " + msg);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Returns false whether or not the fields were read.
            return false;
        }
    };

    /**
     * Queries the manager for whether a previous or next sound exists, and is called after each
     * sound switch.
     */
    private void updateButtonStatus() {
        boolean hasPre = mPlayerManager.hasPreSound();
        if (hasPre) {
        } else {
        }

        boolean hasNext = mPlayerManager.hasNextSound();
        if (hasNext) {
        } else {
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy together with the status listener.
     */
    private IXmAdsStatusListener mAdsListener = new IXmAdsStatusListener() {

        @Override
        public void onAdsStartBuffering() {
        }

        @Override
        public void onAdsStopBuffering() {
        }

        @Override
        public void onStartPlayAds(Advertis PlayableModel, int position) {

        }

        @Override
        public void onCompletePlayAds() {
        }

        @Override
        public void onError(int what, int extra) {
        }

        @Override
        public void onStartGetAdsInfo() {
        }

        @Override
        public void onGetAdsInfo(AdvertisList PlayableModel) {
        }

    };
}
