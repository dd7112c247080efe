/*
 * Base class for string HTTP callbacks that also carries one argument and two parameter slots. The
 * slots are static, so every instance shares them, the last write wins, and the static getters
 * read them without an instance.
 */
package com.jalnorio.utils;

import org.xutils.common.Callback;

public abstract class MyUtil3CallBack implements Callback.CommonCallback<String> {

    static String mArge;
    static Object mParam;
    static Object mParams;
    public void ChangeArges(String arg){
        mArge = arg;
    }
    public static String getArges(){
        return mArge;
    }
    public void putParam(Object param){
        mParam = param;
    }
    public static Object getPAram(){
        return mParam;
    }
    public void putParams(Object param){
        mParams = param;
    }
    public static Object getPArams(){
        return mParams;
    }
}
