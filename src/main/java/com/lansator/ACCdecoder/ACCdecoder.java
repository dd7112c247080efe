/*
 * Loads the native library faad when the class initializes and exposes its native methods through
 * one lazily created shared instance; if loading fails, class initialization fails.
 */
package com.lansator.ACCdecoder;

public class ACCdecoder {

    static {
        System.loadLibrary("faad");
    }
    public static ACCdecoder aac = null;

    public static ACCdecoder getIntstance() {
        if (aac == null) {
            aac = new ACCdecoder();
        }
        return aac;
    }
    public native byte[] NeAACDecDecode(byte[] aacbuffer, int aacsize);
    public native int NeAACDecDecode2(byte[] aacbuffer, int aacsize, byte[] sampleBuffer);
    public native int NeAACDecInit(byte[] b, int sampleRate, int channel);
    public native int NeAACDecClose();
}
