// Stand-in for the Ximalaya open SDK's AdvertisList: the adverts of a sound (the stand-in catalogue has none).
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
