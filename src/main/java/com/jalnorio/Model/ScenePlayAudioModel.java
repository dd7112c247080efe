/*
 * Describes one audio track: its id, title, a playback size and URL pair, duration and a tag; the
 * int fields read 0 until set.
 */
package com.jalnorio.Model;

public class ScenePlayAudioModel {

	private int TrackId;
	private String trackTitle;
	private int playSize32;
	private String playUrl32;
	private int duration;
	private String tag;


	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getTrackId() {
		return TrackId;
	}

	/**
	 * The parameter differs from the field TrackId only in case, so the plain assignment reaches
	 * the field without this.
	 */
	public void setTrackId(int trackId) {
		TrackId = trackId;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public void setTrackTitle(String trackTitle) {
		this.trackTitle = trackTitle;
	}

	public int getPlaySize32() {
		return playSize32;
	}

	public void setPlaySize32(int playSize32) {
		this.playSize32 = playSize32;
	}

	public String getPlayUrl32() {
		return playUrl32;
	}

	public void setPlayUrl32(String playUrl32) {
		this.playUrl32 = playUrl32;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
