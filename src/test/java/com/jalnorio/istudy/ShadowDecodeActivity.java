// Stand-in for the native tone writer (libsystem_jni_con) behind io.vec.demo.mediacodec.DecodeActivity: the library can't be had, so under Robolectric (registered in robolectric.properties) the class loads without it and writes no tone file: ToneBegin reports failure.
package com.jalnorio.istudy;

import io.vec.demo.mediacodec.DecodeActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DecodeActivity.class)
public class ShadowDecodeActivity {

	/** 不加载 system_jni_con */
	@Implementation
	protected static void __staticInitializer__() {
	}

	/** 0 表示已写出声波文件；这里写不出 */
	@Implementation
	protected int ToneBegin(String enb, String demandTones, String dialTones, String rcDialTones) {
		return -1;
	}
}
