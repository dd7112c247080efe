/*
 * Asks the server for a user's default device, caches the answer in SharedPrefereceHelper and
 * then, unless navigation is switched off, opens either the main screen or the device list. init
 * stores the context, makes one Callback and sends the user_id through HttpUtil3; the Callback
 * reads the outer mContext and isTurn fields when the reply arrives. An ok reply copies device,
 * relay, interaction and sharing fields into preferences, while any other result blanks them, so
 * the later dev_uid check picks the screen. Errors stay silent, cancellation opens the device
 * list, and an empty or unparsable body opens the main screen.
 */
package com.quanerix.httpbase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.istudy.Global;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDefaultDevID_URL {

    /**
     * init sets this before sending the request, because every Callback branch that navigates
     * starts its activity from it.
     */
    private Context mContext;
    private Callback back;

    /**
     * Each call sends a new request with a fresh Callback; isTurn is forced back to true after the
     * send, so Turn(false) only takes effect when called after init.
     */
    public void init(Context context, String userid){
        mContext = context;
        back = new Callback();
        GetUserDefaultDevId(userid);
        isTurn = true;
    }

    /**
     * Gates only the dev_uid-based navigation at the end of onSuccess; the empty-body,
     * parse-failure and cancel paths navigate regardless of it.
     */
    private boolean isTurn=true;
    public void Turn(boolean isTurn){
        this.isTurn = isTurn;
    }

    private void GetUserDefaultDevId(String userid) {

        WeakHashMap<String, String> map = new WeakHashMap<>();
        // The request carries just user_id; the URL comes from Global and the shared Callback
        // receives the reply.
        map.put("user_id", userid);

        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(map, Global. GetUserDefaultDevId_URL, back);
    }

    /**
     * As an inner class it reads the outer mContext and isTurn at reply time instead of copying
     * them at creation.
     */
    class Callback extends MyUtil3CallBack {

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            // Cancellation goes straight to the device list without touching any stored
            // preference.
            mContext.startActivity(new Intent(mContext,
                    MainCameraListActivity.class));
        }

        /**
         * Errors neither navigate nor change stored preferences.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onSuccess(String result) {

            // When Tool.isEmpty accepts the body, no preference is written and the main screen
            // opens even if isTurn is false.
            if (Tool.isEmpty(result)) {
                mContext.startActivity(new Intent(mContext,
                        MainFragmentActivity.class));
                return;
            }

            try {
                // Only this constructor can throw JSONException here, because optString returns an
                // empty string for a missing key instead of throwing; a malformed body therefore
                // leaves every preference as it was.
                JSONObject json = new JSONObject(result);
                // The full response carries the P2P password, so only the status is logged
                Log.e("GetUserDefaultDevId_URL", json.optString("result"));
                // A missing result key yields an empty string, which falls through to the generic
                // clearing branch below rather than failing.
                String result_r = json.optString("result");
                Intent intent = new Intent();
                // This branch never writes camera_channel, so it keeps whatever value was stored
                // before; the two other branches reset it to 0.
                if (result_r.equals("ok")) {

                    SharedPrefereceHelper.putString("dev_uid",
                            json.optString("devId"));
                    SharedPrefereceHelper.putString("dev_nickname",
                            json.optString("devName"));
                    SharedPrefereceHelper.putString("view_pwd",
                            json.optString("pwdForP2PConnect"));

                    SharedPrefereceHelper.putString("relayServerIpAddr",
                            json.optString("relayServerIpAddr"));
                    SharedPrefereceHelper.putString("relayServerPort",
                            json.optString("relayServerPort"));
                    SharedPrefereceHelper.putString("intelligentInteractionIpAddr",
                            json.optString("intelligentInteractionIpAddr"));
                    SharedPrefereceHelper.putString("intelligentInteractionPort",
                            json.optString("intelligentInteractionPort"));
                    SharedPrefereceHelper.putString("lastConnectUserId",
                            json.optString("lastConnectUserId"));
                    SharedPrefereceHelper.putString("lastConnectUserName",
                            json.optString("lastConnectUserName"));
                    SharedPrefereceHelper.putString("lastConnectTimeStamp",
                            json.optString("lastConnectTimeStamp"));

                    SharedPrefereceHelper.putString("videoScoreReference", json.optString("videoScoreReference"));
                    SharedPrefereceHelper.putString("wxShairTitle", json.optString("wxShairTitle"));
                    SharedPrefereceHelper.putString("wxShairDesc", json.optString("wxShairDesc"));
                    SharedPrefereceHelper.putString("isOwner", json.optString("isOwner"));
                    SharedPrefereceHelper.putString("devType", json.optString("devType"));
                    SharedPrefereceHelper.putString("isAllowedRealTimeView", json.optString("isAllowedRealTimeView"));
                    SharedPrefereceHelper.putString("voiceMessageTipType", json.optString("voiceMessageTipType"));

                    // The server field jpgPath is stored under the key robot_head, so readers must
                    // use that name.
                    SharedPrefereceHelper.putString("robot_head", json.optString("jpgPath"));

                } else {



                    // noDevYet differs from other non-ok results only in setting devType to "0"
                    // instead of empty and in posting the noDevYet event on BusEven.
                    if (result_r.equals("noDevYet")) {

                        SharedPrefereceHelper.putString("dev_uid","");
                        SharedPrefereceHelper.putString("dev_nickname", "");
                        SharedPrefereceHelper.putString("view_pwd", "");

                        SharedPrefereceHelper.putString("relayServerIpAddr", "");
                        SharedPrefereceHelper.putString("relayServerPort", "");
                        SharedPrefereceHelper.putString("intelligentInteractionIpAddr", "");
                        SharedPrefereceHelper.putString("intelligentInteractionPort", "");
                        SharedPrefereceHelper.putString("lastConnectUserId", "");
                        SharedPrefereceHelper.putString("lastConnectUserName", "");
                        SharedPrefereceHelper.putString("lastConnectTimeStamp", "");
                        SharedPrefereceHelper.putString("camera_channel", 0);
                        SharedPrefereceHelper.putString("wxShairTitle", "");
                        SharedPrefereceHelper.putString("wxShairDesc", "");
                        SharedPrefereceHelper.putString("devType", "0");
                        SharedPrefereceHelper.putString("isOwner", "");
                        SharedPrefereceHelper.putString("isAllowedRealTimeView",  "");
                        SharedPrefereceHelper.putString("voiceMessageTipType", "");

                        // The event is posted after all the clearing writes have been issued.
                        BusEven.getInstance().post("noDevYet");
                    }else{

                        // Any other result, including an empty or unknown one, clears the same
                        // keys but leaves devType empty and posts no event.
                        SharedPrefereceHelper.putString("dev_uid","");
                        SharedPrefereceHelper.putString("dev_nickname", "");
                        SharedPrefereceHelper.putString("view_pwd", "");

                        SharedPrefereceHelper.putString("relayServerIpAddr", "");
                        SharedPrefereceHelper.putString("relayServerPort", "");
                        SharedPrefereceHelper.putString("intelligentInteractionIpAddr", "");
                        SharedPrefereceHelper.putString("intelligentInteractionPort", "");
                        SharedPrefereceHelper.putString("lastConnectUserId", "");
                        SharedPrefereceHelper.putString("lastConnectUserName", "");
                        SharedPrefereceHelper.putString("lastConnectTimeStamp", "");
                        SharedPrefereceHelper.putString("camera_channel", 0);
                        SharedPrefereceHelper.putString("wxShairTitle", "");
                        SharedPrefereceHelper.putString("wxShairDesc", "");
                        SharedPrefereceHelper.putString("devType", "");
                        SharedPrefereceHelper.putString("isOwner", "");
                        SharedPrefereceHelper.putString("isAllowedRealTimeView",  "");
                        SharedPrefereceHelper.putString("voiceMessageTipType", "");
                    }
                }

                // dev_uid is non-empty only after an ok response with a devId; every other
                // outcome, or an empty devId, opens the device list.
                if(isTurn) {
                    // Both outcomes call applicationExit right after starting the chosen activity.
                    if (TextUtils.isEmpty(SharedPrefereceHelper.getString("dev_uid", ""))) {
                        intent.setClass(mContext, MainCameraListActivity.class);
                        mContext.startActivity(intent);
                        AppApplication.getInstance().applicationExit();
                    } else {
                        intent.setClass(mContext, MainFragmentActivity.class);
                        mContext.startActivity(intent);
                        AppApplication.getInstance().applicationExit();
                    }
                }

            } catch (JSONException e) {
                // Unlike the isTurn path, a parse failure always opens the main screen rather than
                // the device list, and calls no applicationExit.
                mContext.startActivity(new Intent(mContext,
                        MainFragmentActivity.class));
                e.printStackTrace();
            }

        }

        /**
         * Nothing is released or reset when the request finishes, so the Callback can serve a
         * later reply as well.
         */
        @Override
        public void onFinished() {

        }
    }
}
