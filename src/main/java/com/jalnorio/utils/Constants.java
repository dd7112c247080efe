/*
 * Integer codes telling a text emoticon click from a big-image one.
 */
package com.jalnorio.utils;

public class Constants {

	public static int EMOTICON_CLICK_TEXT = 1; // 文字
	public static int EMOTICON_CLICK_BIGIMAGE = 2;
}
