// Stand-in for the Ximalaya open SDK's Program: the programme a radio Schedule slot belongs to.
package com.ximalaya.ting.android.opensdk.model.live.program;

public class Program {
	private String programName;
	private String backPicUrl;

	public String getProgramName() {
		return programName;
	}

	public String getBackPicUrl() {
		return backPicUrl;
	}
}
