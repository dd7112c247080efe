/*
 * Handler holding its owner weakly; getOuterObject yields null once that owner has been garbage
 * collected.
 */
package com.jalnorio.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class JalnorioHelperHandler<T> extends Handler // Safe Handler
{
	private WeakReference<T> mOuterRef;

	public JalnorioHelperHandler(T outer) {
		mOuterRef = new WeakReference<T>(outer);
	}

	protected T getOuterObject() {
		return mOuterRef.get();
	}

}
