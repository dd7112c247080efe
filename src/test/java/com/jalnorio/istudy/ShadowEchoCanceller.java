// Stand-in for the native Speex echo canceller (libspeex) behind speex.EchoCanceller: the library can't be had, so under Robolectric (registered in robolectric.properties) the class loads without it and cancels no echo: the captured sound passes through unchanged.
package com.jalnorio.istudy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import speex.EchoCanceller;

@Implements(EchoCanceller.class)
public class ShadowEchoCanceller {

	/** 不加载 speex */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int open(int frameSize, int filterLength, int sampleRate) {
		return 0;
	}

	@Implementation
	protected byte[] process(byte[] capture, byte[] playback) {
		return capture;
	}

	@Implementation
	protected byte[] capture(byte[] capture) {
		return capture;
	}

	@Implementation
	protected byte[] playback(byte[] playback) {
		return playback;
	}

	@Implementation
	protected void reset() {
	}

	@Implementation
	protected void close() {
	}
}
