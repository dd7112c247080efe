// Stand-in for the Ximalaya open SDK's Track: one playable audio of the catalogue.
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

public class Track extends PlayableModel implements Parcelable {
	/**
	 * Only dataId and these six fields cross a Parcel in this stub; the SDK's Track holds many
	 * more sound details that are not kept here.
	 */
	private String trackTitle;
	private String playUrl32;
	private String coverUrlSmall;
	private String coverUrlMiddle;
	private String coverUrlLarge;
	private Announcer announcer;

	public String getTrackTitle() {
		return trackTitle;
	}

	public String getPlayUrl32() {
		return playUrl32;
	}

	public String getCoverUrlSmall() {
		return coverUrlSmall;
	}

	public String getCoverUrlMiddle() {
		return coverUrlMiddle;
	}

	public String getCoverUrlLarge() {
		return coverUrlLarge;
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
		dest.writeLong(dataId);
		dest.writeString(trackTitle);
		dest.writeString(playUrl32);
		dest.writeString(coverUrlSmall);
		dest.writeString(coverUrlMiddle);
		dest.writeString(coverUrlLarge);
		dest.writeParcelable(announcer, flags);
	}

	public static final Creator<Track> CREATOR = new Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			Track t = new Track();
			t.dataId = in.readLong();
			t.trackTitle = in.readString();
			t.playUrl32 = in.readString();
			t.coverUrlSmall = in.readString();
			t.coverUrlMiddle = in.readString();
			t.coverUrlLarge = in.readString();
			t.announcer = in.readParcelable(Announcer.class.getClassLoader());
			return t;
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};
}
