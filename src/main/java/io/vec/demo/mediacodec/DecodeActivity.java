/*
 * Binds the native ToneBegin from system_jni_con, loaded on class initialization.
 */
package io.vec.demo.mediacodec;

public class DecodeActivity {

  static {
    System.loadLibrary("system_jni_con");
  }

  public native int ToneBegin(String enb, String demandTones, String dialTones, String rcDialTones);

}
