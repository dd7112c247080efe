// Stand-in for lib_zxing's ZXingLibrary: records the screen size and density the scanner screens lay out with.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
	public static int screenWidthPx;
	public static int screenHeightPx;
	public static float density;

	public static void initDisplayOpinion(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidthPx = dm.widthPixels;
		screenHeightPx = dm.heightPixels;
	}
}
