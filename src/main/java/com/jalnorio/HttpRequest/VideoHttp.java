/*
 * Sends the favorite (love score) and share-record requests for a video and reports the results as
 * BusEvenData events on the shared BusEven bus. Each request method builds a string map of user,
 * device, label and media paths and passes it with a Global endpoint to HttpUtil3. The success
 * callback then shows a toast and posts an event, so other screens can update the favorite state
 * and item position. When a video is already favorited, the favorite methods unfavorite it at
 * once; otherwise they first open a label dialog. showPopu offers three share targets, and each of
 * them also records the share through ChangeVideoShair.
 */
package com.jalnorio.HttpRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.FamilyCircleModel;
import com.jalnorio.activity.ShareShowfieldActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.ImageDownload;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.WXSendUtils;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 视频http操作
 *
 */

public class VideoHttp {
    private Context mContext;
    private final HttpUtil3 util3;
    /**
     * Read from shared preferences once, at construction; ChangeVideoShair reads "username" again
     * on each call instead of using this field.
     */
    private final String userId;
    private final ImageDownload imageDownload;
    private final WXSendUtils wxsendUtils;
    private AlertDialog m_alertdialog;//确定消息框
    /**
     * Assigned only by CollectVideo; the LoveScore branches of both result callbacks read it, so
     * they rely on CollectVideo having run first.
     */
    private VideoInfo mInfo;//视频的数据源
    /**
     * Used as the content of the DeleteVideo event that the inner MyCallBack posts.
     */
    private String mPos;


    public VideoHttp(Context mContext) {
        this.mContext = mContext;
        util3 = new HttpUtil3();
        userId = SharedPrefereceHelper.getString("username", "");
        imageDownload = new ImageDownload(mContext);
        wxsendUtils = new WXSendUtils(mContext);
    }
    /**
     * 采藏视频
     *
     * @param info     视频的数据源
     * @param pos      当前点击的视频的位置
     */
    public void CollectVideo(VideoInfo info, int pos) {
        // Stored so that the dialog's click handler and the shared callbacks can read the same
        // video.
        mInfo = info;
        // Captured as a final local so that each anonymous callback sees the value from this call.
        // "1" takes the direct unfavorite path; any other value, null included, opens the label
        // dialog.
        final  String LoveScore=info.getLoveScore();
        if ("1".equals(LoveScore)){
            WeakHashMap<String, String> map = new WeakHashMap<>();
            map.put("user_id", userId);
            map.put("videoId", info.getVideoId());
            // A phone recording ("1") is sent with the device uid stored in preferences; any other
            // flag, or a null one, uses the video's ipc id.
            if (mInfo.getIsPhoneRecord() != null) {
                if (mInfo.getIsPhoneRecord().equals("1")) {
                    map.put("devId", SharedPrefereceHelper.getString("dev_uid", ""));
                } else {
                    map.put("devId", mInfo.getIpc_id());
                }
            } else {
                map.put("devId", mInfo.getIpc_id());
            }
            map.put("label", mInfo.getVideoLabel());
            map.put("contentType", info.getMediaType());
            map.put("contentJpgPath", mInfo.getJpgFilePath());
            map.put("contentPath", mInfo.getVideoPath());
            // This branch only removes a favorite, so the score and the family-circle share flag
            // are both fixed at "0".
            map.put("loveScore", "0");
            map.put("isShairToFamilyCircle", "0");
            // The anonymous callback handles the result of this request; its OnSuccess shows the
            // removal toast and posts the LoveScore event.
            util3.HttpUtil3(map, Global.ChangeLoveScore, new com.jalnorio.utils.MyCallBack(mContext) {
                @Override
                public void OnSuccess(String result) {
                    super.OnSuccess(result);
                    Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
                    BusEvenData data = new BusEvenData();

                    // Uses the LoveScore captured for this call, so each response reflects its own
                    // video. "1" posts "0" and "0" posts "1". Any other
                    // value leaves the content unset.
                    if ("1".equals(LoveScore)) {
                        data.setContent("0");
                    } else if ("0".equals(LoveScore)) {
                        data.setContent("1");
                    }
                    data.setParam("LoveScore");
                    // A pos of -1 means there is no list position, so the event is posted without
                    // an index; for example, pos 3 is sent as argument 3.
                    if (pos != -1) {
                        data.setArge(pos);
                    }
                    BusEven.getInstance().post(data);
                }
            });
            // This records "LoveScore" as the argument on the myCallBack field, which is a
            // different object from the callback given to the request above.
            myCallBack.ChangeArges("LoveScore");
        }else {
            // The dialog is created and shown before its buttons get listeners; nothing is sent
            // until OK is pressed.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.alerdialog_item, null);
            final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(layout)
                    .create();
            TextView mTitle = layout.findViewById(R.id.alerdialog_title);
            final EditText mEdt = layout.findViewById(R.id.alerdialog_edt);
            final Button mCancel = layout.findViewById(R.id.alerdialog_cancel);
            final Button mOk = layout.findViewById(R.id.alerdialog_ok);
            final CheckBox checkBox=layout.findViewById(R.id.checkBox);
            // The checkbox starts checked, so the family-circle share is requested unless the user
            // clears it.
            checkBox.setChecked(true);
            mTitle.setText("收藏视频");
            dialog.show();
            // An existing label pre-fills the edit box; an empty one leaves the layout's default
            // text.
            if (!Tool.isEmpty(info.getVideoLabel())) {
                mEdt.setText(info.getVideoLabel());
            }
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is built when OK is clicked, so the label is whatever the edit box
                    // holds at that moment.
                    WeakHashMap<String, String> map = new WeakHashMap<>();
                    if (mInfo.getIsPhoneRecord() != null) {
                        if (mInfo.getIsPhoneRecord().equals("1")) {
                            map.put("devId", SharedPrefereceHelper.getString("dev_uid", ""));
                        } else {
                            map.put("devId", mInfo.getIpc_id());
                        }
                    } else {
                        map.put("devId", mInfo.getIpc_id());
                    }
                    map.put("label", mEdt.getText().toString());
                    map.put("contentType", info.getMediaType());
                    map.put("contentJpgPath", mInfo.getJpgFilePath());
                    map.put("contentPath", mInfo.getVideoPath());
                    map.put("videoId", mInfo.getVideoId());
                    map.put("user_id", userId);
                    // This branch is reached only when LoveScore is not "1", so loveScore is sent
                    // as "1" here.
                    if ("1".equals(LoveScore)) {
                        map.put("loveScore", "0");
                    } else {
                        map.put("loveScore", "1");
                    }
                    // The checkbox state at click time becomes the isShairToFamilyCircle flag, "1"
                    // or "0".
                    if(checkBox.isChecked()){
                        map.put("isShairToFamilyCircle","1");
                    }else {
                        map.put("isShairToFamilyCircle","0");
                    }

                    util3.HttpUtil3(map, Global.ChangeLoveScore, new com.jalnorio.utils.MyCallBack(mContext) {
                        @Override
                        public void OnSuccess(String result) {
                            super.OnSuccess(result);
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                            BusEvenData data = new BusEvenData();

                            // Example: if LoveScore is null, the server still gets loveScore "1",
                            // but this event has no content set.
                            if ("1".equals(LoveScore)) {
                                data.setContent("0");
                            } else if ("0".equals(LoveScore)) {
                                data.setContent("1");
                            }
                            data.setParam("LoveScore");
                            if (pos != -1) {
                                data.setArge(pos);
                            }
                            BusEven.getInstance().post(data);
                            // A second, plain-string event follows the LoveScore event only when
                            // sharing to the family circle was requested.
                            if(checkBox.isChecked()){
                                BusEven.getInstance().post("Phpto_Video_Send");
                            }
                        }
                    });
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // response; a failed request shows no success toast.
                    dialog.dismiss();
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }


    /**
     * 采藏视频
     *
     * @param info     视频的数据源
     * @param pos      当前点击的视频的位置
     */
    public void CollectVideos(FamilyCircleModel info, int pos) {
        // This is the same flow as CollectVideo for a family-circle item. It reads all fields from
        // the model and never touches mInfo.
        final  String LoveScore=info.getLoveScore();

        if ("1".equals(LoveScore)){
            WeakHashMap<String, String> map = new WeakHashMap<>();
            map.put("user_id", userId);
            map.put("videoId",info.getVideoId());
            // The device id comes straight from the model, with no phone-record branch.
            map.put("devId",info.getDevId());
            map.put("label",info.getLabel());
            map.put("contentType", info.getContentType());
            map.put("contentJpgPath", info.getContentJpgPath());
            map.put("contentPath", info.getContentPath());
            map.put("loveScore", "0");
            map.put("isShairToFamilyCircle","0");
            util3.HttpUtil3(map, Global.ChangeLoveScore, new com.jalnorio.utils.MyCallBack(mContext) {
                @Override
                public void OnSuccess(String result) {
                    super.OnSuccess(result);
                    Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
                    BusEvenData data = new BusEvenData();

                    if ("1".equals(LoveScore)) {
                        data.setContent("0");
                    } else if ("0".equals(LoveScore)) {
                        data.setContent("1");
                    }
                    // Unlike CollectVideo, pos is always attached, so -1 is forwarded as it is.
                    data.setArge(pos);
                    data.setParam("LoveScore");

                    BusEven.getInstance().post(data);
                }
            });
        }else {
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.alerdialog_item, null);
            final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(layout)
                    .create();
            TextView mTitle = layout.findViewById(R.id.alerdialog_title);
            final EditText mEdt = layout.findViewById(R.id.alerdialog_edt);
            final Button mCancel = layout.findViewById(R.id.alerdialog_cancel);
            final Button mOk = layout.findViewById(R.id.alerdialog_ok);
            final CheckBox checkBox=layout.findViewById(R.id.checkBox);
            // The checkbox is hidden, and the family-circle flag is always "0" for these items.
            checkBox.setVisibility(View.GONE);
            mTitle.setText("收藏视频");
            dialog.show();
            if (!Tool.isEmpty(info.getLabel())) {
                mEdt.setText(info.getLabel());
            }
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeakHashMap<String, String> map = new WeakHashMap<>();
                    map.put("devId",info.getDevId());
                    map.put("label", mEdt.getText().toString());
                    map.put("contentType", info.getContentType());
                    map.put("contentJpgPath",info.getContentJpgPath());
                    map.put("contentPath", info.getContentPath());
                    map.put("videoId", info.getVideoId());
                    map.put("user_id", userId);
                    if ("1".equals(LoveScore)) {
                        map.put("loveScore", "0");
                    } else {
                        map.put("loveScore", "1");
                    }
                    // This is fixed at "0" because the checkbox is hidden for family-circle items.
                    map.put("isShairToFamilyCircle","0");
                    util3.HttpUtil3(map, Global.ChangeLoveScore, new com.jalnorio.utils.MyCallBack(mContext) {
                        @Override
                        public void OnSuccess(String result) {
                            super.OnSuccess(result);
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                            BusEvenData data = new BusEvenData();

                            if ("1".equals(LoveScore)) {
                                data.setContent("0");
                            } else if ("0".equals(LoveScore)) {
                                data.setContent("1");
                            }
                            data.setArge(pos);
                            data.setParam("LoveScore");
                            BusEven.getInstance().post(data);
                        }
                    });
                    dialog.dismiss();
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }


    }

    /**
     * 提示框
     *
     * @param msgStr
     * @param positiveButtonStr
     */
    public void alertDialog(String msgStr, String positiveButtonStr) {
        // A new dialog is built only when none exists or the previous one is no longer showing. A
        // call made while a dialog is showing is dropped, message and all.
        if (m_alertdialog == null || !m_alertdialog.isShowing()) {
            m_alertdialog = new AlertDialog.Builder(mContext).setMessage(
                    msgStr).setPositiveButton(positiveButtonStr,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only hides the dialog; the reference is kept, and
                            // isShowing then lets the next call replace it.
                            dialog.cancel();
                        }
                    }).create();
            m_alertdialog.show();

        }
    }


    /**
     * Dispatches a server result by the argument string that MyUtil3CallBack.getArges returns. The
     * JSON "result" field decides between an event and an alert dialog.
     */
    class MyCallBack extends MyUtil3CallBack {

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject object = new JSONObject(result);
                // optString does not throw when "result" is missing, so a body without it matches
                // none of the expected values.
                String mRes = object.optString("result");
                String mPro = MyUtil3CallBack.getArges();
                if ("removeVideo".equals(mPro)) {
                    //删除视频
                    if ("ok".equals(mRes)) {
                        BusEvenData data = new BusEvenData();
                        data.setParam("DeleteVideo");
                        // A successful delete posts DeleteVideo with mPos as content; any other
                        // result text is shown in an alert.
                        data.setContent(mPos);
                        BusEven.getInstance().post(data);
                    } else {
                        alertDialog(mRes, "确定");
                    }
                } else if ("shareVideo".equals(mPro)) {
                    //分享视频
                    if ("videoNotBelongsToYou".equals(mRes)) {
                        // "videoNotBelongsToYou" gets a fixed ownership message; "ok" posts
                        // ShareVideoWx; any other result posts nothing.
                        alertDialog("该视频不属于你，你无权进行分享", "确定");
                    } else if ("ok".equals(mRes)) {
                        BusEvenData data = new BusEvenData();
                        data.setParam("ShareVideoWx");
                        BusEven.getInstance().post(data);
                    }
                } else if ("LoveScore".equals(mPro)) {
                    //收藏视频
                    BusEvenData data = new BusEvenData();

                    // Flips mInfo's stored score: "1" posts "0" and "0" posts "1". No position is
                    // attached, unlike the events from CollectVideo.
                    if ("1".equals(mInfo.getLoveScore())) {
                        data.setContent("0");
                    } else if ("0".equals(mInfo.getLoveScore())) {
                        data.setContent("1");
                    }


                    data.setParam("LoveScore");
                    BusEven.getInstance().post(data);


                }
            } catch (JSONException e) {
                // A body that is not valid JSON is only logged, and no event is posted.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * 分享
     *
     * @param info 一段视频的信息
     */
    public void showPopu(final VideoInfo info, final View view) {
        // Inflates the share panel and shows it at the bottom of the window that holds the given
        // view.
        View wxshair = LayoutInflater.from(mContext).inflate(
                R.layout.wxshare_item, null);// 获取popWindow布局
        final PopupWindow popupWindow = new PopupWindow(wxshair,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // 创建PopupWindow
        // The transparent background drawable, together with focusable and outside-touchable, lets
        // a tap outside the panel or a back press close it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        View mShareWXcirlce = wxshair
                .findViewById(R.id.share_wxcircle);
        View mShareWXfriend = wxshair
                .findViewById(R.id.share_wxfriend);
        View mShareShowfield = wxshair
                .findViewById(R.id.share_showfield);
        mShareWXcirlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image load and send run on a new thread so they stay off the UI thread. The
                // panel closes and the share is recorded at once, without waiting for the send to
                // finish.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = imageDownload.DisplayImage(info
                                        .getJpgFilePath());
                                String mShairTitle = SharedPrefereceHelper
                                        .getString("wxShairTitle", "");
                                String mShairDesc = SharedPrefereceHelper
                                        .getString("wxShairDesc", "");
                                String mUrl = "http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="
                                        + info.getVideoId();
                                // The two share handlers differ only in the integer passed to
                                // SendWeb: 1 here and 0 in the next handler.
                                wxsendUtils.SendWeb(mUrl, 1, mShairTitle,
                                        mShairDesc, bitmap);
                            }
                        }).start();
                popupWindow.dismiss();
                ChangeVideoShair(info);
            }
        });
        mShareWXfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = imageDownload.DisplayImage(info
                                        .getJpgFilePath());
                                String mShairTitle = SharedPrefereceHelper
                                        .getString("wxShairTitle", "");
                                String mShairDesc = SharedPrefereceHelper
                                        .getString("wxShairDesc", "");
                                String mUrl = "http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="
                                        + info.getVideoId();
                                wxsendUtils.SendWeb(mUrl, 0, mShairTitle,
                                        mShairDesc, bitmap);
                            }
                        }).start();
                popupWindow.dismiss();
                ChangeVideoShair(info);
            }
        });
        mShareShowfield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ShareShowfieldActivity.class);
                // Passing VideoInfo as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("VideoInfo", info);
                mContext.startActivity(intent);
                popupWindow.dismiss();
                // Every share target, including this in-app one, also records the share on the
                // server.
                ChangeVideoShair(info);

            }
        });

    }

    /**
     * 分享视频
     *
     * @param videoInfo
     */
    public void ChangeVideoShair(VideoInfo videoInfo) {
        // The user id is read from preferences again here, not taken from the userId field.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", SharedPrefereceHelper.getString("username", ""));
        map.put("videoId", videoInfo.getVideoId());
        // The success callback only runs the base handling; no bus event is posted for a recorded
        // share.
        util3.HttpUtil3(map, Global.ChangeVideoShair, new com.jalnorio.utils.MyCallBack(mContext) {
            @Override
            public void OnSuccess(String result) {
                super.OnSuccess(result);
            }
        });

    }

    com.jalnorio.utils.MyCallBack myCallBack=new com.jalnorio.utils.MyCallBack(mContext) {
        @Override
        public void OnSuccess(String result) {
            super.OnSuccess(result);
            try {
                JSONObject object = new JSONObject(result);
                String mRes = object.optString("result");
                // Follows the same dispatch as the inner MyCallBack, except that a successful
                // delete posts DeleteVideo with no content.
                String mPro = MyUtil3CallBack.getArges();
                if ("removeVideo".equals(mPro)) {
                    //删除视频
                    if ("ok".equals(mRes)) {
                        BusEvenData data = new BusEvenData();
                        data.setParam("DeleteVideo");
                        BusEven.getInstance().post(data);
                    } else {
                        alertDialog(mRes, "确定");
                    }
                } else if ("shareVideo".equals(mPro)) {
                    //分享视频
                    if ("videoNotBelongsToYou".equals(mRes)) {
                        alertDialog("该视频不属于你，你无权进行分享", "确定");
                    } else if ("ok".equals(mRes)) {
                        BusEvenData data = new BusEvenData();
                        data.setParam("ShareVideoWx");
                        BusEven.getInstance().post(data);
                    }
                } else if ("LoveScore".equals(mPro)) {
                    //收藏视频
                    BusEvenData data = new BusEvenData();

                    // Reads mInfo, which only CollectVideo assigns; the event carries the flipped
                    // score and no list position.
                    if ("1".equals(mInfo.getLoveScore())) {
                        data.setContent("0");
                    } else if ("0".equals(mInfo.getLoveScore())) {
                        data.setContent("1");
                    }
                    data.setParam("LoveScore");
                    BusEven.getInstance().post(data);
                }
            } catch (JSONException e) {
                // A JSONException is only logged, so a malformed response leaves the screens
                // unchanged.
                e.printStackTrace();
            }
        }
    };

}
