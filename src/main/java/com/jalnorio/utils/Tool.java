/*
 * trim removes characters at or below U+0020, so "\t " counts as empty.
 */
package com.jalnorio.utils;

public class Tool {

	/** null、空串或只含空白都视为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
