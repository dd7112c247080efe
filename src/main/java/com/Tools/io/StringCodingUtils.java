/*
 * Converts a string to bytes in a chosen charset through one static helper that picks the
 * String.getBytes overload by the running Android SDK level.
 */
package com.Tools.io;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringCodingUtils {

	/**
	 * 兼容性本方法执行结果如下： <br>
	 * 在2.2及以下执行{@link java.lang.String#getBytes(String)}<br>
	 * 在2.3及以上执行{@link java.lang.String#getBytes(Charset)}<br>
	 * 
	 * @return null if {@link UnsupportedEncodingException} occurs
	 */
	public static byte[] getBytes(String src, Charset charSet) {
		byte[] result = null;
		// String.getBytes(Charset) exists only from API level 9, so older devices must pass the
		// charset name and catch the checked exception.
		if (Build.VERSION.SDK_INT < 9)
			try {
				result = src.getBytes(charSet.name());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		else
			result = src.getBytes(charSet);
		return result;
	}
}
