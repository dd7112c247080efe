// Stand-in for the native Speex echo canceller (libspeexAEC) behind com.bravaro.talkdemo.BravaRo: the library can't be had, so under Robolectric (registered in robolectric.properties) the class loads without it and cancels no echo: the captured samples are copied to the output unchanged.
package com.jalnorio.istudy;

import com.bravaro.talkdemo.BravaRo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BravaRo.class)
public class ShadowBravaRo {

	/** 不加载 speexAEC */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int InitBravaRo(int frameSamplesNum, int filterLen, int sampleRate) {
		return 0;
	}

	@Implementation
	protected int BravaRoProc(short[] proc, short[] rel, short[] out) {
		System.arraycopy(proc, 0, out, 0, Math.min(proc.length, out.length));
		return 0;
	}

	@Implementation
	protected int ExitSpeexDsp() {
		return 0;
	}
}
