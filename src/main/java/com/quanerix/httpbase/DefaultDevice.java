/*
 * Sends a user id and a device id to the Global.SetUserDefaultDevId endpoint through HttpUtil3,
 * with a MyCallBack bound to the given context; onSuccess only defers to the parent callback, so
 * the reply is not read here.
 */
package com.quanerix.httpbase;

import android.content.Context;

import com.jalnorio.istudy.Global;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;

import java.util.WeakHashMap;

public class DefaultDevice {

    public void DefaultDevice(){

    }

    public void init(Context context, String userid, String mDevUid){
        HttpUtil3 util3 = new HttpUtil3();
        // Keys user_id and devId are the request fields; each init call builds a fresh map and
        // client.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userid);
        map.put("devId", mDevUid);
        util3.HttpUtil3(map, Global.SetUserDefaultDevId, new MyCallBack(context){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

            }
        });
    }
}
