// Stand-in for the Ximalaya open SDK's XmPlayerManager: plays a list of tracks in order through android.media.MediaPlayer and reports to the status listeners on the main thread.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {
	private static final int PROGRESS_INTERVAL = 1000;
	private static XmPlayerManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
	private final List<IXmAdsStatusListener> adsListeners = new CopyOnWriteArrayList<>();
	private IConnectListener connectListener;
	private boolean connected;

	private List<Track> playList = new ArrayList<>();
	private int index = -1;
	private MediaPlayer player;
	private boolean prepared;
	// 准备完成后是否开始播放
	private boolean playWhenPrepared;
	private boolean playing;

	public interface IConnectListener {
		void onConnected();
	}

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (playing && player != null) {
				int pos = player.getCurrentPosition();
				int duration = player.getDuration();
				for (IXmPlayerStatusListener l : listeners) {
					l.onPlayProgress(pos, duration);
				}
				handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	private XmPlayerManager() {
	}

	/**
	 * The context is ignored in this stub, while the SDK's manager uses it to bind its player
	 * service.
	 */
	public static synchronized XmPlayerManager getInstance(Context context) {
		if (instance == null) {
			instance = new XmPlayerManager();
		}
		return instance;
	}

	/** 停止播放并释放播放器; 之后 getInstance 得到新的实例 */
	public static synchronized void release() {
		if (instance != null) {
			XmPlayerManager old = instance;
			instance = null;
			old.stop();
			old.listeners.clear();
			old.adsListeners.clear();
		}
	}

	/** 播放器就绪(本地播放, 无需连接服务), 通知连接监听 */
	public void init() {
		connected = true;
		notifyConnected();
	}

	public void setOnConnectedListerner(IConnectListener listener) {
		connectListener = listener;
		if (connected) {
			notifyConnected();
		}
	}

	private void notifyConnected() {
		final IConnectListener l = connectListener;
		if (l != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					l.onConnected();
				}
			});
		}
	}

	public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
		listeners.remove(listener);
	}

	/**
	 * In this stub ads listeners are only stored and removed, never called, because no adverts are
	 * played; the SDK reports advert loading and playback through them.
	 */
	public void addAdsStatusListener(IXmAdsStatusListener listener) {
		if (listener != null && !adsListeners.contains(listener)) {
			adsListeners.add(listener);
		}
	}

	public void removeAdsStatusListener(IXmAdsStatusListener listener) {
		adsListeners.remove(listener);
	}

	public void playList(List<Track> list, int startIndex) {
		playList = new ArrayList<>(list);
		playIndex(startIndex);
	}

	public void playList(TrackList list, int startIndex) {
		playList(list.getTracks(), startIndex);
	}

	public void play() {
		if (player != null && prepared) {
			if (!playing) {
				start();
			}
		} else if (player != null) {
			playWhenPrepared = true;
		} else if (index >= 0 && index < playList.size()) {
			playIndex(index);
		}
	}

	public void pause() {
		playWhenPrepared = false;
		if (playing) {
			player.pause();
			playing = false;
			handler.removeCallbacks(progressTask);
			for (IXmPlayerStatusListener l : listeners) {
				l.onPlayPause();
			}
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public void seekToByPercent(float percent) {
		if (player != null && prepared) {
			player.seekTo((int) (player.getDuration() * percent));
		}
	}

	public PlayableModel getCurrSound() {
		return index >= 0 && index < playList.size() ? playList.get(index) : null;
	}

	public boolean hasPreSound() {
		return index > 0;
	}

	public boolean hasNextSound() {
		return index >= 0 && index < playList.size() - 1;
	}

	private void playIndex(int newIndex) {
		if (newIndex < 0 || newIndex >= playList.size()) {
			return;
		}
		PlayableModel last = getCurrSound();
		releasePlayer();
		index = newIndex;
		for (IXmPlayerStatusListener l : listeners) {
			l.onSoundSwitch(last, playList.get(index));
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				for (IXmPlayerStatusListener l : listeners) {
					l.onBufferingStop();
					l.onSoundPrepared();
				}
				if (playWhenPrepared) {
					start();
				}
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				for (IXmPlayerStatusListener l : listeners) {
					l.onBufferProgress(percent);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playing = false;
				handler.removeCallbacks(progressTask);
				for (IXmPlayerStatusListener l : listeners) {
					l.onSoundPlayComplete();
				}
				// 列表顺序播放: 播完一首接着下一首
				if (hasNextSound()) {
					playIndex(index + 1);
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				fail(what, extra);
				return true;
			}
		});
		playWhenPrepared = true;
		for (IXmPlayerStatusListener l : listeners) {
			l.onBufferingStart();
		}
		try {
			player.setDataSource(playList.get(index).getPlayUrl32());
			player.prepareAsync();
		} catch (Exception e) {
			fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	private void start() {
		player.start();
		playing = true;
		for (IXmPlayerStatusListener l : listeners) {
			l.onPlayStart();
		}
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	private void fail(int what, int extra) {
		releasePlayer();
		XmPlayerException e = new XmPlayerException(what, extra);
		for (IXmPlayerStatusListener l : listeners) {
			l.onError(e);
		}
	}

	private void stop() {
		boolean had = player != null;
		releasePlayer();
		if (had) {
			for (IXmPlayerStatusListener l : listeners) {
				l.onPlayStop();
			}
		}
	}

	private void releasePlayer() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		playing = false;
		playWhenPrepared = false;
	}
}
