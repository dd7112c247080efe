/*
 * Gives one lazily created shared instance for JNI calls into the speexAEC library, which the
 * static block loads when the class is first initialized; the three native methods return int
 * results straight from native code.
 */
package com.bravaro.talkdemo;


public class BravaRo {

    private static BravaRo bravaRo = null;
    static {
        System.loadLibrary("speexAEC");
    }

    public static BravaRo getIntstance(){
        if(bravaRo==null){
            bravaRo = new BravaRo();
        }
        return bravaRo;
    }

    public native int InitBravaRo(int frameSamplesNum,int filterLen,int sampleRate);

    public native int BravaRoProc(short[] proc,short[] rel,short[] out);

    public native int ExitSpeexDsp();

}
