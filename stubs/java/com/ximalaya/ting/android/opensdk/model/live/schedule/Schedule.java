// Stand-in for the Ximalaya open SDK's Schedule: a slot of a radio's programme (the stand-in catalogue holds none).
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
	private Program relatedProgram;

	public Program getRelatedProgram() {
		return relatedProgram;
	}
}
