// Stand-in for the Ximalaya open SDK's Advertis: an audio advert (the stand-in catalogue has none).
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
}
