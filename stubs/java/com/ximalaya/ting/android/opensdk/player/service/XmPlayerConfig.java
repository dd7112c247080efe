// Stand-in for the Ximalaya open SDK's XmPlayerConfig: player options kept for the app's process.
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;

public class XmPlayerConfig {
	private static XmPlayerConfig instance;
	private boolean preventHijack;
	private boolean breakpointResume = true;

	public static synchronized XmPlayerConfig getInstance(Context context) {
		if (instance == null) {
			instance = new XmPlayerConfig();
		}
		return instance;
	}

	public void usePreventHijack(boolean use) {
		preventHijack = use;
	}

	public void setBreakpointResume(boolean resume) {
		breakpointResume = resume;
	}
}
