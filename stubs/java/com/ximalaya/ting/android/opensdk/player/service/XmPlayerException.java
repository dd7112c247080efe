// Stand-in for the Ximalaya open SDK's XmPlayerException: a player error with the media player's what/extra codes.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
	// 调用方通过反射读取这两个字段
	private int mWhat;
	private String mExtra;

	public XmPlayerException(int what, int extra) {
		super("what=" + what + " extra=" + extra);
		mWhat = what;
		mExtra = String.valueOf(extra);
	}
}
