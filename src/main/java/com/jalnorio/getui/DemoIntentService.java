/*
 * Receives push-service callbacks for the app. It binds the push client id to the logged-in user
 * on the server, and turns each pass-through JSON payload into a screen started at once or a
 * status-bar notification. onReceiveMessageData parses the payload, saves device and flag values
 * to shared preferences, and picks a target Intent by the "type" field. It leaves the notification
 * id, PendingIntent, text and image URL in instance fields for the Handler, which builds and posts
 * the notification on message 0; getHttpBitmap downloads the large icon on a worker thread and
 * then sends message 0 again.
 */
package com.jalnorio.getui;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.activity.PushAlertDialogActivity;
import com.jalnorio.activity.VoiceCallActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.SplashScreenActivity;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {
    private static final String TAG = "GetuiSdkDemo";
    /**
     * Fetched again for every pass-through message and used by the Handler when it posts the
     * notification.
     */
    NotificationManager messageNotificationManager;
    /**
     * Notification id for the next post; it starts at 0 and keeps the last value set, so a path
     * that assigns none reuses the previous id, and posting under an id already on screen replaces
     * that entry.
     */
    int messageNotificationID;
    Notification notification;
    /**
     * Context of the latest pass-through message; the Handler needs it to build the notification
     * and to resolve the raw sound resource, so it must be set before message 0 is handled.
     */
    Context context;
    /**
     * Notification body: cleared to null per message, then set from the payload's "text" key,
     * which optString turns into an empty string when the key is absent.
     */
    String text;
    ImageView localImageView;
    private static int cnt = 0;
    /**
     * Static, so every instance of the service shares it; it grows by one line for each non-null
     * payload and nothing in this class clears it.
     */
    public static StringBuilder payloadData = new StringBuilder();

    /**
     * Large icon for the notification: written by the download thread in getHttpBitmap and read by
     * the Handler. It is not reset between messages, so a notification built before a download
     * finishes uses whatever bitmap is already here, possibly null.
     */
    Bitmap bitmap = null;
    /**
     * Set on each message to the path of the app's private files directory.
     */
    String filePath = null;
    String fileName = "1.mp3";
    /**
     * Assigned only when the payload has a non-null voiceFileURL, so otherwise it keeps the value
     * from an earlier message handled by this instance.
     */
    String fileURL = null;
    /**
     * Overwritten on every parsed payload; a missing jpgFileURL gives an empty string, which turns
     * the notification off at the end of onReceiveMessageData.
     */
    String jpgURL = null;
    /**
     * Tap target of the notification; only branches that build one replace it, so other paths
     * leave the previous message's intent in place.
     */
    PendingIntent pendingIntent;

    /**
     * Read once when the service object is constructed, so a user name stored after that is not
     * seen by onReceiveClientId on this instance.
     */
    String userid = SharedPrefereceHelper.getString("username", "");

    /**
     * Gate for the Handler's default branch: no notification is posted unless this is true.
     * onReceiveMessageData sets it from whether jpgURL is empty, and the download thread sets it
     * again.
     */
    private boolean bitmapOK = false;

    private boolean musicOK = false;
    /**
     * These three strings serve both as payload "type" values checked in onReceiveMessageData and
     * as the inputs getMessageNotificationID maps to fixed ids.
     */
    public static final String INFOTYPE_WAVEHAND = "waveHand";
    public static final String INFOTYPE_REALTIMEVIDEO = "realTimeHighScoreVideo";
    public static final String INFOTYPE_ONEDAYVIDEO = "oneDayHighScoreVideo";

    /**
     * Device id taken from the devId key of the latest payload that carries one.
     */
    String devId;
    String devNickName;


    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this service object. what values 1, 2 and 3 forward an event name to the bus; any other
     * value (0 in this class) builds the notification from the instance fields.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                BusEven.getInstance().post("devShair");
            } else if (msg.what == 2) {
                BusEven.getInstance().post("familyCircleMessage");
            } else if (msg.what == 3) {
                BusEven.getInstance().post("showFieldMessage");
            } else {
                // Without an image URL in the payload, bitmapOK is false and nothing is posted.
                // With one, this branch runs twice: first right after parsing, when bitmap may
                // still be null or left from an earlier message, and again after the download,
                // replacing the first notification because the id is the same.
                if (bitmapOK) {
                    // Custom sound from res/raw, addressed by package name and resource id and
                    // supplied through setSound below; setDefaults also requests the default sound
                    // and vibration.
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.xiaoxitixing);
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // setAutoCancel(true) removes the notification when it is tapped, and the tap
                    // fires pendingIntent; setLights asks for a blue light, one second on and one
                    // second off.
                    notification = new Notification.Builder(context)
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setSmallIcon(R.drawable.noti_icon)//设置状态栏小图标
                            .setLights(Color.BLUE, 1000, 1000).setAutoCancel(true)
                            .setContentTitle("爱学习").setLargeIcon(bitmap)//Notification.LargeIcon
                            .setContentText(text)
                            .setSound(uri)
                            .setContentIntent(pendingIntent).getNotification();
                    // notify with an id that is already showing updates that entry instead of
                    // adding a new one, so messages mapped to the same id overwrite each other.
                    messageNotificationManager.notify(messageNotificationID, notification);
                }
            }

        }
    };

    // 判断app是否在后台进程
    public static boolean isBackground(Context context) {
        // Finds this app's own process among the running processes and returns true when its
        // importance is anything other than IMPORTANCE_FOREGROUND; for example IMPORTANCE_VISIBLE
        // or IMPORTANCE_SERVICE both give true.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name exactly is checked; a second
            // process of the same app with a suffixed name does not match.
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        // Reached when no process matches; callers then treat the app as in the foreground and
        // start their dialog activity directly.
        return false;
    }

    // 按消息类型取通知id
    private static int getMessageNotificationID(String infoType) {
        // Fixed ids for the three known strings: "waveHand" gives 6002, "realTimeHighScoreVideo"
        // 6000 and "oneDayHighScoreVideo" 6001; null and every other string give 0. Callers pass
        // the payload's content value, so the id follows that field and all unmatched messages
        // share id 0.
        int result = 0;
        if (infoType != null) {
            if (infoType.equals(INFOTYPE_WAVEHAND)) {
                result = 6002;
            } else if (infoType.equals(INFOTYPE_REALTIMEVIDEO)) {
                result = 6000;
            } else if (infoType.equals(INFOTYPE_ONEDAYVIDEO)) {
                result = 6001;
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * 递归的方法找到View里面的imageview控件
     *
     * @param view
     * @return
     */
    protected static ImageView GetImaeView(View view) {
        // The given view is returned if it is itself an ImageView. Otherwise the children are
        // scanned in order: the first direct ImageView child is returned, and the first ViewGroup
        // child ends the scan with whatever the recursive call returns, even null, so siblings
        // after that group are not searched.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof ImageView) {
                    return (ImageView) child;
                }
                if (child instanceof ViewGroup) {
                    return GetImaeView(child);
                }
            }
        }
        return null;
    }

    /**
     * Stretches the bitmap to exactly newWidth by newHeight with separate x and y factors, so the
     * aspect ratio is not kept. For a 128 by 96 source and a 64 by 64 target, scaleWidth = 64/128
     * = 0.5 and scaleHeight = 64/96 ≈ 0.667, and createBitmap over the whole source with that
     * matrix gives 64 by 64; the final true turns on filtering.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // Only logs the process id of the push service.
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Receives the push client id, keeps it in preferences under "getuiCID", and then sends it
        // with the user id so the server can link the two.
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        SharedPrefereceHelper.putString("getuiCID", clientid);

        //把geTuiCID绑定到uid
        HttpUtil3 httpUtil3 = new HttpUtil3();
        // Request parameters: user_id comes from the userid field, read when this service object
        // was constructed, not from the preferences at call time.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("user_id", userid);
        params.put("geTuiCID", clientid);
        // Only a successful response is logged; the other three callbacks do nothing.
        httpUtil3.HttpUtil3(params, Global.BIND_CID_URL, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("result", s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        // Handles one pass-through message in four stages: acknowledge it, record the raw payload,
        // map its JSON type to an Intent and notification fields, and queue the notification step.
        // Branches that return early skip the last stage.
        String appid = message.getAppid();
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        byte[] payload = message.getPayload();
        String pkg = message.getPkgName();

        String cid = message.getClientId();
        // Stored so the Handler can later build the notification with this context.
        this.context = context;
        //回执上报
        boolean isBack = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The acknowledgement result only decides which word is printed; processing goes on either
        // way.
        System.out.println("第三方回执接口调用" + (isBack ? "成功" : "失败"));
        // 透传消息的处理
        if (payload != null) {
            // Decoded with the platform default charset, which on Android is UTF-8.
            String data = new String(payload);
            Log.d(TAG, "receiver payload : " + data);
            // Goes into the shared static buffer, so the text of every payload seen by any
            // instance accumulates there.
            payloadData.append(data);
            payloadData.append("\n");
        }

        messageNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        filePath = context.getFilesDir().getPath();
        Log.e("hsq", "获取透传（payload）数据");
        // Cleared so that a missing or unparseable payload does not reuse the previous message's
        // text.
        text = null;
        //通过intent跳转到指定Activity
        Intent intent1 = new Intent(context, MainFragmentActivity.class);
        // The new-task flag lets the intent start an activity from a context that is not an
        // Activity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (payload != null) {
            String data = new String(payload);
            Log.d(TAG, "Got Payload:" + data);
            // json数据解析
            try {
                // A payload that is not a JSON object throws JSONException here, which is caught
                // below; the fields then keep their earlier values and the notification step still
                // runs.
                JSONObject jsonObject = new JSONObject(data);
                // optString returns an empty string for a missing key, so type is never null and
                // the equals checks below cannot throw.
                String type = jsonObject.optString("type");
                String content = jsonObject.optString("content");
                text = jsonObject.optString("text");
                // The content value is sent as the "url" extra of the default intent, and every
                // branch also passes it to getMessageNotificationID.
                intent1.putExtra("url", content);
                // isNull is true both for an absent key and for JSON null, so in either case
                // fileURL keeps its previous value.
                if (!jsonObject.isNull("voiceFileURL")) {
                    fileURL = jsonObject.optString("voiceFileURL");
                }
                jpgURL = jsonObject.optString("jpgFileURL");
                // Dispatch on type. Most branches follow one pattern: in the foreground the dialog
                // activity starts at once and the method returns without a notification; in the
                // background a tagged intent for a fixed screen becomes pendingIntent and control
                // falls through to the notification step.
                if (type.equals(INFOTYPE_WAVEHAND)) {
                    intent1.putExtra("title", "挥手说话");
                    messageNotificationID = getMessageNotificationID(content);
                    // FLAG_UPDATE_CURRENT with the id as request code reuses a matching
                    // PendingIntent and replaces its extras, so two messages with the same id
                    // share one tap intent carrying the newer extras.
                    pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                } else if (type.equals(INFOTYPE_REALTIMEVIDEO)) {
                    messageNotificationID = getMessageNotificationID(content);
                    pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent intent2 = new Intent(Intent.ACTION_MAIN);
                    intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("title", "精彩视频");
                    // Video details are copied straight from payload keys; the createTimeInSec
                    // value goes to setCreateTimeInMilSec unconverted.
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setVideoId(jsonObject.optString("videoId"));
                    videoInfo.setVideoPath(jsonObject.optString("videoPath"));
                    videoInfo.setCreateTimeInMilSec(jsonObject.optString("createTimeInSec"));
                    videoInfo.setJpgFilePath(jsonObject.optString("jpgFileURL"));
                    videoInfo.setVideoTimeLength(jsonObject.optString("videoTimeLength"));
                    intent2.putExtra("videoInfo", videoInfo);
                    // Foreground: the dialog activity gets text, type and videoInfo, and the
                    // method ends here with no notification.
                    if (!isBackground(context)) {
                        intent2.putExtra("text", text);
                        intent2.putExtra("type", type);
                        intent2.setClass(context, PushAlertDialogActivity.class);

                        context.startActivity(intent2);
                        return;
                    } else {
                        intent2.putExtra("tag", "isBackground");
                        // The background target is named by a class-name string, so renaming that
                        // activity is not caught at build time and leaves the intent pointing at
                        // no class.
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.MainFragment.VideoActivity");
                        intent2.setComponent(cn);

                        // Recomputed so that the notification opens intent2 instead of the intent1
                        // PendingIntent created just above.
                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                } else if (type.equals(INFOTYPE_ONEDAYVIDEO)) {
                    // As for waveHand, the notification opens the main screen with intent1.
                    intent1.putExtra("title", "平凡一天");
                    messageNotificationID = getMessageNotificationID(content);
                    pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                } else if (type.equals("devShair")) {//type: devShair(设备分享)，
                    // Saves the shared device's connection and display settings over the current
                    // device entries; isOwner is always stored as "0" here, while the invitation
                    // branch copies it from the payload.
                    devId = jsonObject.optString("devId");
                    Intent intent7 = new Intent(Intent.ACTION_MAIN);
                    intent7.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent7.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent7.putExtra("type", "devShair");

                    SharedPrefereceHelper.putString("dev_uid", jsonObject.optString("devId"));
                    SharedPrefereceHelper.putString("dev_nickname", jsonObject.optString("devName"));
                    SharedPrefereceHelper.putString("view_pwd", jsonObject.optString("pwdForP2PConnect"));
                    SharedPrefereceHelper.putString("relayServerIpAddr", jsonObject.optString("relayServerIpAddr"));
                    SharedPrefereceHelper.putString("relayServerPort", jsonObject.optString("relayServerPort"));
                    SharedPrefereceHelper.putString("intelligentInteractionIpAddr", jsonObject.optString("intelligentInteractionIpAddr"));
                    SharedPrefereceHelper.putString("intelligentInteractionPort", jsonObject.optString("intelligentInteractionPort"));
                    SharedPrefereceHelper.putString("lastConnectUserId", jsonObject.optString("lastConnectUserId"));
                    SharedPrefereceHelper.putString("lastConnectUserName", jsonObject.optString("lastConnectUserName"));
                    SharedPrefereceHelper.putString("lastConnectTimeStamp", jsonObject.optString("lastConnectTimeStamp"));
                    SharedPrefereceHelper.putString("videoScoreReference", jsonObject.optString("videoScoreReference"));
                    SharedPrefereceHelper.putString("wxShairTitle", jsonObject.optString("wxShairTitle"));
                    SharedPrefereceHelper.putString("wxShairDesc", jsonObject.optString("wxShairDesc"));
                    SharedPrefereceHelper.putString("isOwner", "0");
                    SharedPrefereceHelper.putString("devType", jsonObject.optString("devType"));
                    SharedPrefereceHelper.putString("isAllowedRealTimeView", jsonObject.optString("isAllowedRealTimeView"));

                    DefaultDevice dev = new DefaultDevice();
                    // DefaultDevice.init receives this service as context, the stored user name
                    // and the new device id.
                    dev.init(this, SharedPrefereceHelper.getString("username", ""), jsonObject.optString("devId"));
                    Message message2 = new Message();
                    // what = 1 makes the Handler post "devShair" on the bus; it is queued before
                    // the foreground check, so it is sent on both paths.
                    message2.what = 1;
                    handler.sendMessage(message2);
                    if (!isBackground(context)) {
                        intent7.putExtra("text", text);
                        intent7.putExtra("type", type);
                        intent7.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent7);
                        return;
                    } else {
                        intent7.putExtra("tag", "isBackground");
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.MainFragment.ScenePageActivity");
                        intent7.setComponent(cn);

                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent7, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else if (type.equals("invitationToDevLive")) {
                    //type: invitationToDevLive(邀请围观)
                    devId = jsonObject.optString("devId");
                    Intent intent8 = new Intent(Intent.ACTION_MAIN);
                    intent8.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent8.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Same preference writes as the device-share branch except isOwner, which
                    // comes from the payload; there is no DefaultDevice set-up and no bus event.
                    SharedPrefereceHelper.putString("dev_uid", jsonObject.optString("devId"));
                    SharedPrefereceHelper.putString("dev_nickname", jsonObject.optString("devName"));
                    SharedPrefereceHelper.putString("view_pwd", jsonObject.optString("pwdForP2PConnect"));
                    SharedPrefereceHelper.putString("relayServerIpAddr", jsonObject.optString("relayServerIpAddr"));
                    SharedPrefereceHelper.putString("relayServerPort", jsonObject.optString("relayServerPort"));
                    SharedPrefereceHelper.putString("intelligentInteractionIpAddr", jsonObject.optString("intelligentInteractionIpAddr"));
                    SharedPrefereceHelper.putString("intelligentInteractionPort", jsonObject.optString("intelligentInteractionPort"));
                    SharedPrefereceHelper.putString("lastConnectUserId", jsonObject.optString("lastConnectUserId"));
                    SharedPrefereceHelper.putString("lastConnectUserName", jsonObject.optString("lastConnectUserName"));
                    SharedPrefereceHelper.putString("lastConnectTimeStamp", jsonObject.optString("lastConnectTimeStamp"));
                    SharedPrefereceHelper.putString("videoScoreReference", jsonObject.optString("videoScoreReference"));
                    SharedPrefereceHelper.putString("wxShairTitle", jsonObject.optString("wxShairTitle"));
                    SharedPrefereceHelper.putString("wxShairDesc", jsonObject.optString("wxShairDesc"));
                    SharedPrefereceHelper.putString("isOwner", jsonObject.optString("isOwner"));
                    SharedPrefereceHelper.putString("devType", jsonObject.optString("devType"));
                    SharedPrefereceHelper.putString("isAllowedRealTimeView", jsonObject.optString("isAllowedRealTimeView"));

                    if (!isBackground(context)) {
                        intent8.putExtra("text", text);
                        intent8.putExtra("type", type);
                        intent8.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent8);
                        return;
                    } else {
                        intent8.putExtra("tag", "isBackground");
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.MainFragment.ScenePageActivity");
                        intent8.setComponent(cn);

                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent8, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                } else if (type.equals("realTimeCall")) {
                    // Incoming call: the call screen always starts at once, in foreground or
                    // background, with the connection details as extras; only isOwner and devType
                    // go to preferences. The tag extra tells the screen which state the app was
                    // in, and no notification is built.
                    devId = jsonObject.optString("devId");
                    Intent intent6 = new Intent(Intent.ACTION_MAIN);
                    intent6.putExtra("devId", devId);
                    intent6.putExtra("pwdForP2PConnect", jsonObject.optString("pwdForP2PConnect"));
                    intent6.putExtra("lastConnectUserId", jsonObject.optString("lastConnectUserId"));
                    intent6.putExtra("lastConnectUserName", jsonObject.optString("lastConnectUserName"));
                    intent6.putExtra("lastConnectTimeStamp", jsonObject.optString("lastConnectTimeStamp"));
                    intent6.putExtra("thumbJpgPath", jsonObject.optString("thumbJpgPath"));
                    intent6.putExtra("videoScoreReference", jsonObject.optString("videoScoreReference"));
                    intent6.putExtra("wxShairTitle", jsonObject.optString("wxShairTitle"));
                    intent6.putExtra("wxShairDesc", jsonObject.optString("wxShairDesc"));
                    intent6.putExtra("relayServerIpAddr", jsonObject.optString("relayServerIpAddr"));
                    intent6.putExtra("relayServerPort", jsonObject.optString("relayServerPort"));
                    intent6.putExtra("intelligentInteractionIpAddr", jsonObject.optString("intelligentInteractionIpAddr"));
                    intent6.putExtra("intelligentInteractionPort", jsonObject.optString("intelligentInteractionPort"));
                    intent6.putExtra("devName", jsonObject.optString("devName"));
                    intent6.putExtra("isAllowedRealTimeView", jsonObject.optString("isAllowedRealTimeView"));
                    SharedPrefereceHelper.putString("isOwner", jsonObject.optString("isOwner"));
                    intent6.putExtra("jpgFileURL", jsonObject.optString("jpgFileURL"));
                    SharedPrefereceHelper.putString("devType", jsonObject.optString("devType"));
                    if (isBackground(context)) {
                        intent6.putExtra("tag", "isBackground");
                    } else {
                        intent6.putExtra("tag", "isNotBackground");
                    }
                    intent6.setClass(context, VoiceCallActivity.class);// 跳转至一键呼叫
                    intent6.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent6.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent6);
                    return;
                } else if (type.equals("loginOnOtherPhone")) {//在其他地方登入
                    Intent intent4 = new Intent(Intent.ACTION_MAIN);
                    intent4.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Foreground: the dialog activity shows the text for this type; in the
                    // background the notification will open the login screen.
                    if (!isBackground(context)) {
                        intent4.putExtra("text", text);
                        intent4.putExtra("type", type);
                        intent4.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent4);
                        return;
                    } else {
                        intent4.putExtra("tag", "isBackground");
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.istudy.LoginActivity");
                        intent4.setComponent(cn);

                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
                        // applicationExit is called after the login PendingIntent is prepared; the
                        // notification step further down still runs in this service.
                        AppApplication.getInstance().applicationExit();
                    }

                } else if (type.equals("devVoiceMessage")) {//devVoiceMessage(设备语音留言)

                    Intent intent5 = new Intent(Intent.ACTION_MAIN);
                    intent5.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    devId = jsonObject.optString("devId");
                    intent5.putExtra("devId", devId);
                    // hasLeaveMsg becomes "1" for every voice-message push, before the device
                    // check.
                    SharedPrefereceHelper.putString("hasLeaveMsg", "1");
                    // 不是当前设备时重置留言状态
                    if (!devId.equals(SharedPrefereceHelper.getString("dev_uid", ""))) {
                        SharedPrefereceHelper.putString("inLeaveMessage","0");
                    }
                    if (!isBackground(context)) {
                        intent5.putExtra("text", text);
                        intent5.putExtra("type", type);
                        intent5.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent5);
                        return;
                    } else {
                        intent5.putExtra("tag", "isBackground");
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.MainFragment.LeaveMessageActivity");
                        intent5.setComponent(cn);

                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
                        AppApplication.getInstance().applicationExit();
                    }
                } else if (type.equals("familyCircleMessage")) {
                    //familyCircleMessage(邻家圈新消息)
                    Intent intent5 = new Intent(Intent.ACTION_MAIN);
                    intent5.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    devId = jsonObject.optString("devId");
                    intent5.putExtra("devId", devId);
                    // Records the unread flag and asks the Handler to post "familyCircleMessage"
                    // on the bus before the foreground check.
                    SharedPrefereceHelper.putString("familyCircleMessage", "1");
                    handler.sendEmptyMessage(2);
                    if (!isBackground(context)) {
                        intent5.putExtra("text", text);
                        intent5.putExtra("type", type);
                        intent5.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent5);
                        return;
                    } else {
                        intent5.putExtra("tag", "isBackground");
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.MainFragment.FamilyCircleActivity");
                        intent5.setComponent(cn);

                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
                        AppApplication.getInstance().applicationExit();
                    }
                } else if (type.equals("showFieldMessage")) {
                    //showFieldMessage(秀场新消息)
                    Intent intent5 = new Intent(Intent.ACTION_MAIN);
                    intent5.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    devId = jsonObject.optString("devId");
                    intent5.putExtra("devId", devId);
                    // Only records the flag and asks the Handler to post "showFieldMessage"; the
                    // method returns with no dialog and no notification.
                    SharedPrefereceHelper.putString("showFieldMessage", "1");
                    handler.sendEmptyMessage(3);
                    return;

                } else if (type.equals("everyDayLifeMessage")) {
                    //everyDayLifeMessage(每日动态新消息)
                    Intent intent5 = new Intent(Intent.ACTION_MAIN);
                    intent5.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    devId = jsonObject.optString("devId");
                    intent5.putExtra("devId", devId);
                    // 如果是不同的设备，重置留言状态
                    if (!devId.equals(SharedPrefereceHelper.getString("dev_uid", ""))) {
                        SharedPrefereceHelper.putString("inLeaveMessage","0");
                    }
                    if (!isBackground(context)) {
                        intent5.putExtra("text", text);
                        intent5.putExtra("type", type);
                        // The time range is forwarded only to the foreground dialog; the
                        // background intent carries just the device id and tag.
                        intent5.putExtra("startTimeStamp", jsonObject.optString("startTimeStamp"));
                        intent5.putExtra("endTimeStamp", jsonObject.optString("endTimeStamp"));
                        intent5.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent5);
                        return;
                    } else {
                        intent5.putExtra("tag", "isBackground");
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.MainFragment.DailyDynamicActivity");
                        intent5.setComponent(cn);
                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
                        AppApplication.getInstance().applicationExit();
                    }
                } else if(type.equals("systemMessage")){
                    Intent intent9 = new Intent(Intent.ACTION_MAIN);
                    // The link comes from the payload's "url" key, separate from content, which
                    // the default intent also carries as "url".
                    String url = jsonObject.optString("url");
                    intent9.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent9.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(!isBackground(context)){
                        intent9.putExtra("text", text);
                        intent9.putExtra("type", type);
                        intent9.putExtra("url", url);
                        intent9.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent9);
                        return;
                    } else{
                        intent9.putExtra("tag", "isBackground");
                        intent9.putExtra("url", url);
                        intent9.putExtra("flag", 6);
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.activity.AboutActivity");
                        intent9.setComponent(cn);
                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent9, PendingIntent.FLAG_UPDATE_CURRENT);
                        AppApplication.getInstance().applicationExit();
                    }
                } else if(type.equals("userDevInterAct")){
                    Intent intent10 = new Intent((Intent.ACTION_MAIN));
                    intent10.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent10.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    devId = jsonObject.optString("devId");
                    intent10.putExtra("devId", devId);
                    // Writes the same "familyCircleMessage" flag and sends what = 2, so the bus
                    // receives the same event as for a family-circle push.
                    SharedPrefereceHelper.putString("familyCircleMessage", "1");
                    handler.sendEmptyMessage(2);
                    if (!isBackground(context)) {
                        intent10.putExtra("text", text);
                        intent10.putExtra("type", type);
                        intent10.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent10);
                        return;
                    } else {
                        intent10.putExtra("tag", "isBackground");
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.MainFragment.MainFragmentActivity");
                        intent10.setComponent(cn);
                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent10, PendingIntent.FLAG_UPDATE_CURRENT);
                        AppApplication.getInstance().applicationExit();
                    }
                } else if(type.equals("devCloudStorageAlarm")){
                    Intent intent11 = new Intent((Intent.ACTION_MAIN));
                    intent11.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent11.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    devId = jsonObject.optString("devId");
                    intent11.putExtra("devId", devId);
                    // Sets its own preference flag but still sends what = 2, so the bus event is
                    // "familyCircleMessage".
                    SharedPrefereceHelper.putString("devCloudStorageAlarm", "1");
                    handler.sendEmptyMessage(2);
                    if (!isBackground(context)) {
                        intent11.putExtra("text", text);
                        intent11.putExtra("type", type);
                        intent11.setClass(context, PushAlertDialogActivity.class);
                        context.startActivity(intent11);
                        return;
                    } else {
                        intent11.putExtra("tag", "isBackground");
                        ComponentName cn = new ComponentName(context.getPackageName(), "com.jalnorio.MainFragment.MainFragmentActivity");
                        intent11.setComponent(cn);
                        messageNotificationID = getMessageNotificationID(content);
                        pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intent11, PendingIntent.FLAG_UPDATE_CURRENT);
                        AppApplication.getInstance().applicationExit();
                    }
                }
                else {
                    // Any other type, including an empty one from a missing key, gets no
                    // foreground dialog; tapping the notification opens the splash screen.
                    Intent intenth = new Intent(Intent.ACTION_MAIN);
                    intenth.addCategory(Intent.CATEGORY_LAUNCHER);
                    intenth.setClass(context, SplashScreenActivity.class);
                    intenth.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    messageNotificationID = getMessageNotificationID(content);
                    pendingIntent = PendingIntent.getActivity(context, messageNotificationID, intenth, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } catch (JSONException e) {
                // Parse errors are only printed; the notification step runs with whatever fields
                // were set before the failure or by earlier messages.
                e.printStackTrace();
            }
        }
        // Posting depends on an image URL: with a non-empty jpgURL, bitmapOK becomes true and the
        // download starts on its own thread; without one, bitmapOK is false and the Handler posts
        // nothing. For example, a background systemMessage without jpgFileURL sets pendingIntent
        // but shows no notification.
        if (!TextUtils.isEmpty(jpgURL)) {
            bitmapOK = true;
            getHttpBitmap(jpgURL);
        } else {
            bitmapOK = false;
        }
        if (TextUtils.isEmpty(fileURL)) {
            musicOK = true;
        }
        // Queues the first notification attempt; the download runs in parallel, so this can reach
        // the Handler before the image, and getHttpBitmap sends a second message 0 once the image
        // is ready.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // Only logs whether the push connection went online or offline.
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();
        // 10009: 设置标签结果, 10006: 第三方回执结果
        if (action == 10009) {
            // Each cast matches its action code; any other action is only logged above.
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * Arrival and clicks of notifications shown by the push SDK itself are not handled here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    /**
     * Maps the tag-setting result code to a readable message for the log only; the local text
     * shadows the notification field, so the notification is not affected.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // Integer.valueOf needs a decimal code: a null or non-numeric code throws
        // NumberFormatException out of this callback. A code not listed keeps the initial
        // unknown-error message.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Reads every field of the acknowledgement result only to log it.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Starts a new thread on every call, so two close messages can download at the same time, and
     * whichever finishes last leaves its image in bitmap.
     */
    public void getHttpBitmap(final String url) {
        new Thread() {
            @Override
            public void run() {
                // Only the connect timeout of 6000 ms is set, and reading has none here. Any
                // failure, such as a bad URL or a network error, is caught below and no second
                // message is sent, so the earlier notification stays as posted.
                try {
                    // 获取图片的url
                    URL myFileURL = new URL(url);
                    // 获得连接
                    HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
                    // 设置超时时间为6000毫秒
                    conn.setConnectTimeout(6000);
                    // 连接设置获得数据流
                    conn.setDoInput(true);
                    // 不使用缓存
                    conn.setUseCaches(false);
                    // 获取输入流
                    InputStream is = conn.getInputStream();
                    // 这里是将获取到的流转化为bitmap
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // decodeStream yields null for data that is not an image; zoomImage then
                    // throws, the catch prints it, and no refreshed notification follows.
                    // Otherwise the image is stretched to 64 by 64 for the large icon.
                    bitmap = zoomImage(bitmap, 64, 64);
                    // Opens the gate for the message 0 that follows, whatever a later message may
                    // have set in the meantime.
                    bitmapOK = true;
                    Log.e("hsq", "下载图片成功！");
                    // Second message 0: the Handler rebuilds the notification from the current
                    // fields with the downloaded icon and posts it again under the same id.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
