// Stand-in for the Ximalaya open SDK's PlayableModel: the base of everything the player can play (tracks, radios, schedules).
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
	protected long dataId;

	public long getDataId() {
		return dataId;
	}
}
