/*
 * Finds a child view by id and returns it cast, unchecked, to whatever View subtype the call site
 * expects.
 */
package com.DalmeLix;

import android.view.View;

/**
 * 按 id 查找子 View，省去强制转换
 */
public class ViewFindUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}
}
