/*
 * Listens for JCVideoPlayer user actions and stores the id of the video being played. Separately,
 * it asks the server to add one view to a video and posts ChangeViewCount on BusEven when that
 * succeeds. The two parts share only SharedPrefereceHelper, and onEvent never calls
 * ChangeViewCount.
 */
package com.jalnorio.utils;

import com.Tools.log.Log;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.istudy.Global;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * JCVideoPlayer 用户操作监听
 */
public class JCVideoPlayAcitonListener implements JCUserActionStandard {

    @Override
    public void onEvent(int type, String url, int screen, Object... objects) {
        // Only action type 0 is handled; every other type is ignored.
        switch (type) {
            case 0:
                // At least two extra objects are needed. objects[1] is saved as the current video
                // id.
                if (objects.length >= 2) {
                    SharedPrefereceHelper.putString("PlayVideoID", objects[1].toString());
                }
                break;
        }
    }

    /*  修改播放量
    *   videoId 视频id
    */
    public void ChangeViewCount(String videoId) {
        Log.e("ChangeViewCount", "ChangeViewCount");
        // Each call makes a fresh HttpUtil3. The user id comes from the stored username, and
        // incViewCount is always 1, so one call asks for exactly one added view.
        HttpUtil3 httpUtil3 = new HttpUtil3();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", SharedPrefereceHelper.getString("username",""));
        map.put("videoId", videoId);
        map.put("incViewCount", "1");
        httpUtil3.HttpUtil3(map, Global.ChangeViewCount, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only a result of ok posts the string event; other results, bad JSON and
                    // network errors are all silent.
                    if (obj.optString("result").equals("ok")) {
                        BusEven.getInstance().post("ChangeViewCount");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
