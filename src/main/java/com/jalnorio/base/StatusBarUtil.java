/*
 * Tints the window's status bar with a color darkened toward black by the given alpha; below API
 * 21 nothing happens.
 */
package com.jalnorio.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

	/**
	 * 设置状态栏颜色（API 21 起有效）
	 *
	 * @param alpha 叠加在颜色上的黑色透明度，0~255，0 为原色
	 */
	public static void setColor(Activity activity, int color, int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().setStatusBarColor(calculateColor(color, alpha));
		}
	}

	private static int calculateColor(int color, int alpha) {
		// a is the share of each channel that is kept, and adding 0.5 rounds; for example,
		// rgb(200,100,50) with alpha 51 gives a = 0.8 and rgb(160,80,40).
		float a = 1 - alpha / 255f;
		int red = (int) (Color.red(color) * a + 0.5);
		int green = (int) (Color.green(color) * a + 0.5);
		int blue = (int) (Color.blue(color) * a + 0.5);
		return Color.rgb(red, green, blue);
	}
}
