// Stand-in for the Ximalaya open SDK's IXmAdsStatusListener: audio advert events (the stand-in catalogue has no adverts, so none are sent).
package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

public interface IXmAdsStatusListener {
	void onAdsStartBuffering();

	void onAdsStopBuffering();

	void onStartPlayAds(Advertis ad, int position);

	void onCompletePlayAds();

	void onError(int what, int extra);

	void onStartGetAdsInfo();

	void onGetAdsInfo(AdvertisList ads);
}
