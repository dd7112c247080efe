// Stand-in for the native AAC decoder (libfaad) behind com.lansator.ACCdecoder.ACCdecoder: the library can't be had, so under Robolectric (registered in robolectric.properties) the class loads without it and decodes nothing: each frame gives no PCM.
package com.jalnorio.istudy;

import com.lansator.ACCdecoder.ACCdecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

@Implements(ACCdecoder.class)
public class ShadowACCdecoder {

	/** 送来解码的 AAC 帧数（进程内累计） */
	public static final AtomicInteger frames = new AtomicInteger();

	/** 不加载 faad */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int NeAACDecInit(byte[] b, int sampleRate, int channel) {
		return 0;
	}

	@Implementation
	protected byte[] NeAACDecDecode(byte[] aacbuffer, int aacsize) {
		frames.incrementAndGet();
		return new byte[0];
	}

	@Implementation
	protected int NeAACDecDecode2(byte[] aacbuffer, int aacsize, byte[] sampleBuffer) {
		frames.incrementAndGet();
		return 0;
	}

	@Implementation
	protected int NeAACDecClose() {
		return 0;
	}
}
