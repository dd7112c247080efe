// Stand-in for the Ximalaya open SDK's Album: one album of the catalogue, passed between screens as a Parcelable.
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
	private long id;
	private String albumTitle;
	private String albumIntro;
	// 逗号分隔的标签, 例如 "儿歌大全,宝宝"
	private String albumTags;
	private long playCount;
	private long includeTrackCount;
	private String coverUrlSmall;
	private String coverUrlMiddle;
	private Announcer announcer;

	public long getId() {
		return id;
	}

	public String getAlbumTitle() {
		return albumTitle;
	}

	public String getAlbumIntro() {
		return albumIntro;
	}

	public String getAlbumTags() {
		return albumTags;
	}

	public long getPlayCount() {
		return playCount;
	}

	public long getIncludeTrackCount() {
		return includeTrackCount;
	}

	public String getCoverUrlSmall() {
		return coverUrlSmall;
	}

	public String getCoverUrlMiddle() {
		return coverUrlMiddle;
	}

	public Announcer getAnnouncer() {
		return announcer;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(albumTitle);
		dest.writeString(albumIntro);
		dest.writeString(albumTags);
		dest.writeLong(playCount);
		dest.writeLong(includeTrackCount);
		dest.writeString(coverUrlSmall);
		dest.writeString(coverUrlMiddle);
		dest.writeParcelable(announcer, flags);
	}

	/**
	 * Only these nine fields cross a Parcel in this stub; the SDK's Album carries further album
	 * details that are neither kept nor parcelled here.
	 */
	public static final Creator<Album> CREATOR = new Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel in) {
			Album a = new Album();
			a.id = in.readLong();
			a.albumTitle = in.readString();
			a.albumIntro = in.readString();
			a.albumTags = in.readString();
			a.playCount = in.readLong();
			a.includeTrackCount = in.readLong();
			a.coverUrlSmall = in.readString();
			a.coverUrlMiddle = in.readString();
			a.announcer = in.readParcelable(Announcer.class.getClassLoader());
			return a;
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}
