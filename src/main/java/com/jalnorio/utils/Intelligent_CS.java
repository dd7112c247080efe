/*
 * Sends control commands to the currently selected device over HTTP and turns its JSON replies
 * into toasts and BusEven events. Callers reach the single instance only through getIntstance,
 * which rebuilds the device URL from stored preferences and creates the shared HttpUtil3 before
 * any command method can run. Every command builds the same base parameters (type, id, a name that
 * selects the command, and cameraid from the stored dev_uid), adds at most one command-specific
 * value, and passes them with the URL and an anonymous callback to HttpUtil3. Each callback reads
 * the reply's result field; depending on the command, 10000 leads to a toast, a bus post or
 * nothing, 20001 mostly shows a device-error toast, and transport errors mostly show a
 * connection-failure toast.
 */
package com.jalnorio.utils;

import android.content.Context;
import android.widget.Toast;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.BusEvenData;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 设备交互信令
 */
public class Intelligent_CS {

    /**
     * The single shared instance is created on the first getIntstance call and never replaced, so
     * each later call only overwrites its URLPOST.
     */
    private static Intelligent_CS intelligent_CS;

    /**
     * Created on the first getIntstance call and reused by every command request after that.
     */
    private static HttpUtil3 util3;

    /**
     * Private, so getIntstance is the only way to get an object, and it has always set util3 and
     * URLPOST before any command method can be called.
     */
    private Intelligent_CS() {
    }

    /**
     * Full command endpoint, with host and port taken from the intelligentInteractionIpAddr and
     * intelligentInteractionPort preferences. All callers share this one object, so a reference
     * kept from an earlier getIntstance call still sees the address from the latest call.
     */
    String URLPOST;

    public static Intelligent_CS getIntstance() {
        // Only the first call creates the instance; later calls reuse it and just refresh the
        // address below.
        if (intelligent_CS == null) {
            intelligent_CS = new Intelligent_CS();
        }
        // The current device may have changed since the last call, so its address is read each time.
        intelligent_CS.URLPOST = "http://" + SharedPrefereceHelper.getString("intelligentInteractionIpAddr", "") +
                ":" + SharedPrefereceHelper.getString("intelligentInteractionPort", "") + "/goform/RecvCmdSvr?";
        if (util3 == null) {
            util3 = new HttpUtil3();
        }
        return intelligent_CS;
    }

    /**
     * 点播视频
     */
    public void Intelligent(final Context mContext, String flage, String uel, String name) {
        // Common parameters sent with every command. cameraid is read from dev_uid at call time,
        // so the command targets whichever device id is stored when the method runs.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        map.put("name", name);
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        map.put("flage", flage);

        // The uel argument goes under a key chosen by name: url for 1200, urlList for 1201. Any
        // other name sends no address at all, only flage.
        if ("1200".equals(name)) {
            map.put("url", uel);
        } else if ("1201".equals(name)) {
            map.put("urlList", uel);
        }

        // All user feedback comes from the callback below; the method itself returns nothing and
        // reports no error to its caller.
        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A body that is not JSON throws JSONException, which is only printed, so the
                    // user sees nothing. optString returns an empty string for a missing result,
                    // so in that case no branch matches and nothing happens.
                    JSONObject object = new JSONObject(result);
                    if (object.optString("result").equals("10000")) {
                        Toast.makeText(mContext, "点播成功", Toast.LENGTH_SHORT).show();
                        // On success, subscribers receive the plain string playmachine rather than
                        // a BusEvenData object.
                        BusEven.getInstance().post("playmachine");
                    } else if (object.optString("result").equals("11000")) {
                        // 11000 不提示
                    } else if (object.optString("result").equals("20001")) {
                        Toast.makeText(mContext, "设备异常，请联系客服人员！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure shows the connection toast; cancellation and completion
                // are left empty.
                Toast.makeText(mContext, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 停播视频
     */
    public void StopDianbo(final Context mContext) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        // Fixed command 1300 with playStatus 3. Unlike starting playback, a successful stop only
        // toasts and posts no bus event.
        map.put("name", "1300");
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        map.put("playStatus", "3");

        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("result").equals("10000")) {
                        Toast.makeText(mContext, "停播成功", Toast.LENGTH_SHORT).show();
                    } else if (object.optString("result").equals("11000")) {
                        // 11000 不提示
                    } else if (object.optString("result").equals("20001")) {
                        Toast.makeText(mContext, "设备异常，请联系客服人员！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 调节音量
     */
    public void ChangeSounds(final Context mContext, String value) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        // Command 2100 sends the caller's voiceValue unchanged. Success and 11000 are both silent,
        // so only 20001 and network failure give feedback.
        map.put("name", "2100");
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        map.put("voiceValue", value);
        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("result").equals("10000")) {
                        // 成功不提示
                    } else if (object.optString("result").equals("11000")) {
                        // 11000 不提示
                    } else if (object.optString("result").equals("20001")) {
                        Toast.makeText(mContext, "设备异常，请联系客服人员！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取音量大小
     */
    public void GetVoice(final Context mContext) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        // Command 2101 takes no extra parameter; the level comes back in the reply.
        map.put("name", "2101");
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("result").equals("10000")) {

                        // The volume arrives as text. A reply without voiceValue yields an empty
                        // string, which is still posted.
                        String vaule = object.optString("voiceValue");

                        // Listeners match on tag voiceValue and read the level from content.
                        BusEvenData evenData = new BusEvenData();
                        evenData.setTag("voiceValue");
                        evenData.setContent(vaule);
                        BusEven.getInstance().post(evenData);

                    } else if (object.optString("result").equals("11000")) {
                        // 11000 不提示
                    } else if (object.optString("result").equals("20001")) {
                        Toast.makeText(mContext, "设备异常，请联系客服人员！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 录制视频
     */
    public void RecordVideo(final Context mContext, final String status) {
        // status is final because the callback reads it later to label the success event.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        map.put("name", "2200");
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        map.put("recordStatus", status);
        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("result").equals("10000")) {
                        // Tag and content are reversed compared with the getters: content is the
                        // fixed text RecordVideo and tag holds the status that was sent. Listeners
                        // must check content to recognise this event and read the recording state
                        // from tag.
                        BusEvenData evenData = new BusEvenData();
                        evenData.setContent("RecordVideo");
                        evenData.setTag(status);
                        BusEven.getInstance().post(evenData);
                    } else if (object.optString("result").equals("11000")) {
                        // 11000 不提示
                    } else if (object.optString("result").equals("20001")) {
                        Toast.makeText(mContext, "设备异常，请联系客服人员！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 设置报警模式
     */
    public void AlarmMode(final Context mContext, String value) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        // Command 2300 sends alarmMode as given; success gives no feedback.
        map.put("name", "2300");
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        map.put("alarmMode", value);
        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("result").equals("10000")) {
                        // 成功不提示
                    } else if (object.optString("result").equals("11000")) {
                        // 11000 不提示
                    } else if (object.optString("result").equals("20001")) {
                        Toast.makeText(mContext, "设备异常，请联系客服人员！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取报警模式
     */
    public void GetAlarm(final Context mContext) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        // Command 2301 asks for the current alarm mode, which returns in the reply's alarmMode
        // field.
        map.put("name", "2301");
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("result").equals("10000")) {
                        // An absent alarmMode field still posts an event with empty content under
                        // tag alarmMode.
                        String value = object.optString("alarmMode");
                        BusEvenData evenData = new BusEvenData();
                        evenData.setTag("alarmMode");
                        evenData.setContent(value);
                        BusEven.getInstance().post(evenData);
                    } else if (object.optString("result").equals("11000")) {
                        // 11000 不提示
                    } else if (object.optString("result").equals("20001")) {
                        Toast.makeText(mContext, "设备异常，请联系客服人员！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置移动模式
     */
    public void SetMoveModel(final Context mContext, String moveModel) {

        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        // Command 2400 sets moveMode, and the reply becomes a movesuccess or movefail string event
        // so a waiting screen can update.
        map.put("name", "2400");
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        map.put("moveMode", moveModel);
        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optString("result").equals("10000")) {
                        BusEven.getInstance().post("movesuccess");
                    } else if (obj.optString("result").equals("11000")) {
                        // Codes 11000 and 20001 are handled the same way here, with a movefail
                        // event plus a retry toast; any other code posts nothing.
                        BusEven.getInstance().post("movefail");
                        Toast.makeText(mContext, "设置失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    } else if (obj.optString("result").equals("20001")) {
                        BusEven.getInstance().post("movefail");
                        Toast.makeText(mContext, "设置失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast and posts no movefail, so bus listeners get
                // nothing in that case.
                Toast.makeText(mContext, "设置失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取当前移动模式
     */
    public void GetMoveModel(final Context mContext) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("type", "Intelligent-CS");
        map.put("id", "123456");
        // Command 2401 reads the current move mode back from the device.
        map.put("name", "2401");
        map.put("cameraid", SharedPrefereceHelper.getString("dev_uid", ""));
        util3.HttpUtil3(map, URLPOST, new MyUtil3CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("result").equals("10000")) {
                        String value = object.optString("moveMode");
                        BusEvenData evenData = new BusEvenData();
                        evenData.setTag("moveMode");
                        evenData.setContent(value);
                        // This BusEvenData post under tag moveMode is the only outcome a caller
                        // can observe, since every failure branch and onError stay silent.
                        BusEven.getInstance().post(evenData);
                    } else if (object.optString("result").equals("11000")) {
                        // 11000 不提示
                    } else if (object.optString("result").equals("20001")) {
                        // 20001 不提示
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Unlike the other commands, a transport error here is ignored without a toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }
}
