/*
 * Hands out one lazily created Gson instance that every caller shares.
 */
package com.jalnorio.utils;

import com.google.gson.Gson;

/**
 * Gson帮助类
 */
public class MyGson {

    private static Gson gson = null;

    public static Gson getIntstance(){
        if (gson==null){
            gson = new Gson();
        }
        return gson;
    }


}
