// Stand-in for the Ximalaya open SDK's Announcer: the presenter of an album or track.
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class Announcer implements Parcelable {
	/**
	 * Only the nickname is kept and parcelled in this stub; the SDK's Announcer carries further
	 * presenter details.
	 */
	private String nickname;

	public String getNickname() {
		return nickname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickname);
	}

	public static final Creator<Announcer> CREATOR = new Creator<Announcer>() {
		@Override
		public Announcer createFromParcel(Parcel in) {
			Announcer a = new Announcer();
			a.nickname = in.readString();
			return a;
		}

		@Override
		public Announcer[] newArray(int size) {
			return new Announcer[size];
		}
	};
}
