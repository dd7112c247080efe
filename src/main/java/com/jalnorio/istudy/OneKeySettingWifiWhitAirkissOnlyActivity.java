/*
 * Sends the phone's current Wi-Fi name and password to a nearby device by broadcasting UDP packets
 * whose lengths carry the encoded credentials, then waits for the device to answer on port 10000
 * with a random byte before moving on to AddDeviceActivity. onCreate reads the connection details,
 * builds the views and, when the phone is on Wi-Fi, calls startKiss, which launches an
 * AirKissTask. The task's onPreExecute starts a listener thread on udpServerSocket while
 * doInBackground sends the packets, and onPostExecute either moves on or offers a retry. The
 * udpServerSocket field is shared by that listener thread, startKiss, closeSocket and onDestroy,
 * and isSettingWifi tells back() whether leaving needs confirmation. onCreate also loads the
 * user's device list from the server into mDatas and buffer.
 */
package com.jalnorio.istudy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Tools.udpsearch.DeviceSearcher;
import com.androidquery.util.AQUtility;
import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.CameraList.DeviceSettingActivity2;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.NBActivity;
import com.jalnorio.ui.ArcProgress;
import com.jalnorio.utils.JalnorioLogger;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MD5Utils;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.UdpHelper;
import com.jalnorio.utils.Util;
import com.jalnorio.utils.WifiAdmin;
import com.google.gson.Gson;
import com.hichip.HiSmartWifiSet;
import com.squareup.otto.Subscribe;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class OneKeySettingWifiWhitAirkissOnlyActivity extends NBActivity {
    private static final String TAG = OneKeySettingWifiWhitAirkissOnlyActivity.class.getSimpleName();
    WifiManager wifiManager;
    private AlertDialog m_alertdialog;
    private String ip_addres;
    private st_LanSearchInfo arrResp[];
    private Thread tReceived;
    /**
     * Listening socket created on port 10000 by the AirKissTask receive thread. startKiss,
     * closeSocket and onDestroy close it, and closing it makes a blocked receive throw, which ends
     * that thread.
     */
    private DatagramSocket udpServerSocket;
    private UdpHelper udphelper;
    private ViewGroup loadingLayout;
    private ViewGroup oneKeySettingLayout;
    private ProgressBar LodingProgressBar;
    @BindView(R.id.base_tv_right)
    TextView baseTvRight;
    @BindView(R.id.setting_wifi_bg)
    ImageView settingWifiBg;
    private ArcProgress progress = null;
    private String wifi_ssid = "";
    private String wifi_password = "";
    /**
     * Auth mode taken from the matching scan result's capabilities through
     * HiSmartWifiSet.getWifiAuthMode in the scan listener; it stays 0 until such a network is
     * found.
     */
    private byte mAuthMode = 0;

    /**
     * Set by the scan listener once a scan result matching wifi_ssid has given mAuthMode.
     */
    private volatile boolean isAuthModeSet = false;
    /**
     * True while credentials are being sent. back() asks for confirmation only while it is set;
     * startKiss sets it, and the task's end or cancellation, or the user's choice to leave, clears
     * it.
     */
    private volatile boolean isSettingWifi = false;
    /**
     * Set just before this screen hands over to another one, so that onRestart finishes this
     * activity if the user navigates back to it.
     */
    private boolean isSkipCurrentActivity = false;
    /**
     * Set when the user confirms leaving and in onDestroy, as a stop signal for the countdown loop
     * that reads it.
     */
    private volatile boolean exit = false;
    /**
     * The current sending task. startKiss replaces it on each call, and onDestroy cancels the last
     * one.
     */
    private AirKissTask kissTask;
    private WifiAdmin WifiAdmin;
    private List<SearchResult> list = new ArrayList<SearchResult>();
    private int button_count = 0;
    private String musicPath = "/sdcard/tone_generate_text12345678.wav";
    private String isFail = "";
    private boolean isUDP = false;
    /**
     * The user's devices returned by initDev, without entries whose devType is "99"; it is rebuilt
     * on each successful response.
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<DeviceModel>();
    private String dev_uid;
    WifiInfo wifiInfo;
    private String whitchfinish;
    private String NewscenePageFragment;
    private Button btn1;
    /**
     * The IPC ids from initDev, each followed by a comma: two devices A1 and B2 give "A1,B2,".
     */
    private StringBuffer buffer;
    private TextView txt_not_search_wifi;
    /**
     * The IPv4 address as WifiInfo reports it, with the first octet in the lowest byte.
     */
    int ipAddress;
    int devCount;

    private File musicFile;

    /**
     * Runs in this order: read the extras, read the live connection, set up the views, register
     * the scan listener, start sending or show the no-Wi-Fi message, then request the device list.
     * setupView must come before the Wi-Fi check, because the no-Wi-Fi branch uses the layouts
     * that setupView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_key_setting_wifi_for_airkiss_only);
        ButterKnife.bind(this);

        TextView mBaseTitle = findViewById(R.id.base_title);
        baseTvRight.setVisibility(View.VISIBLE);
        baseTvRight.setText("添加");
        mBaseTitle.setText("一键设置wifi");
        // This value from the caller is replaced a few lines below by the SSID of the live
        // connection; only the password extra is kept as passed.
        wifi_ssid = getIntent().getStringExtra("wifi_ssid");
        wifi_password = getIntent().getStringExtra("wifi_password");
        whitchfinish = getIntent().getStringExtra("whitchfinish");
        NewscenePageFragment = getIntent().getStringExtra("NewscenePageFragment");
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        //获取IP地址
        ipAddress = wifiInfo.getIpAddress();
        wifi_ssid = wifiInfo.getSSID();
        // From API 17 getSSID can return the name wrapped in double quotes, for example
        // "\"Home\"". Stripping them gives Home, which can then equal ScanResult.SSID in the scan
        // listener's comparison.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (wifi_ssid.startsWith("\"") && wifi_ssid.endsWith("\"")) {
                wifi_ssid = wifi_ssid.replaceAll("^\"|\"$", "");
            }
        }
        ip_addres = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);

        setupView();
        // When WifiAdmin reports a finished scan, the work moves to the main thread, where the
        // listener looks for the network named wifi_ssid, stores its auth mode and calls startKiss
        // again. The break means a scan restarts sending at most once even if the same SSID
        // appears on several access points.
        WifiAdmin = new WifiAdmin(this, new WifiAdmin.MyListener() {
            @Override
            public void onScanComplete(List<String> completedSSIDList) {
                Util.execRunnableInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ScanResult> scanResults = WifiAdmin.getWifiList();
                        for (ScanResult scanResult : scanResults) {
                            if (wifi_ssid.equals(scanResult.SSID)) {
                                mAuthMode = HiSmartWifiSet.getWifiAuthMode(scanResult.capabilities);
                                isAuthModeSet = true;
                                startKiss();
                                break;
                            }
                        }

                    }
                });
            }
        });

        // On Wi-Fi, sending starts at once. Otherwise the loading layout is shown with its spinner
        // hidden and the not-using-Wi-Fi message in place of progress, and nothing is sent.
        if (WifiAdmin.isWifi()) {
            startKiss();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            oneKeySettingLayout.setVisibility(View.GONE);
            LodingProgressBar.setVisibility(View.GONE);
            txt_not_search_wifi.setVisibility(View.VISIBLE);
            txt_not_search_wifi.setText(R.string.txt_notusewifi);

        }
        //初始化数据
        initDev();
    }


    /**
     * Each call begins a fresh send: it marks sending as active, frees port 10000 from any earlier
     * listener, and starts a new AirKissTask built from the current wifi_ssid and wifi_password.
     * The retry buttons and the scan listener call it again.
     */
    public void startKiss() {
        isSettingWifi = true;


        try {
            // The new task's listener binds port 10000. If the earlier socket were still open,
            // that bind would throw a SocketException and the new listener thread would end
            // without receiving any replies.
            if (udpServerSocket != null) {
                udpServerSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The encoder is built and the task executed on a new thread, so neither step runs on the
        // thread that called startKiss.
        new Thread(new Runnable() {
            @Override
            public void run() {
                kissTask = new AirKissTask(OneKeySettingWifiWhitAirkissOnlyActivity.this, new AirKissEncoder(wifi_ssid, wifi_password));
                kissTask.execute();
            }
        }).start();

        new AlertDialog.Builder((new ContextThemeWrapper(OneKeySettingWifiWhitAirkissOnlyActivity.this,
                R.style.HoloAlertDialog)));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    HiSmartWifiSet.HiStopSmartConnection();
                    startKiss();
                } else if (which == AlertDialog.BUTTON_NEGATIVE) {
                    isSettingWifi = false;
                    back();
                }
            }
        };
    }


    /**
     * While sending is in progress, the user must confirm leaving. Confirming sets exit, finishes
     * and clears isSettingWifi; Cancel keeps the screen. When nothing is being sent, the activity
     * finishes at once.
     */
    private void back() {
        if (isSettingWifi) {
            AlertDialog.Builder alterBuilder = new AlertDialog.Builder(
                    (new ContextThemeWrapper(OneKeySettingWifiWhitAirkissOnlyActivity.this,
                            R.style.HoloAlertDialog)));
            AlertDialog dialog = alterBuilder
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (which == AlertDialog.BUTTON_POSITIVE) {
                                        exit = true;
                                        finish();
                                        isSettingWifi = false;
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create();
            dialog.setTitle(R.string.tips);
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.setMessage(getString(R.string.cancel_one_key_set));
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void Finish(View v) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished before back() has
        // had the chance to ask.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Looks up the views that onCreate and the tasks show or hide; the ButterKnife-bound fields
     * are filled separately by ButterKnife.bind.
     */
    private void setupView() {
        //获取控件
        loadingLayout = findViewById(R.id.loadingLayout);
        LodingProgressBar = (ProgressBar) findViewById(R.id.LodingProgressBar);
        oneKeySettingLayout = findViewById(R.id.onekeySetLayout);
        txt_not_search_wifi = (TextView) findViewById(R.id.txt_not_search_wifi);
        progress = (ArcProgress) findViewById(R.id.arc_progress);

    }


    private void startSetWifi() {

        JalnorioLogger.LOG.d(TAG, "Start Connection ssid:" + wifi_ssid + " mode:" + mAuthMode);
        int ret = HiSmartWifiSet.HiStartSmartConnection(wifi_ssid, wifi_password, mAuthMode);
        JalnorioLogger.LOG.d(TAG, "HiStartSmartConnection: ret = " + ret);
        isSettingWifi = true;
        if (ret == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    kissTask = new AirKissTask(OneKeySettingWifiWhitAirkissOnlyActivity.this, new AirKissEncoder(wifi_ssid, wifi_password));
                    kissTask.execute();
                }
            }).start();
            new AsyncTask<Context, Integer, Boolean>() {
                private final int COUNT_DOWN_MAX = 90;
                private int count = 0;
                int first = 0;
                int second = 0;
                int third = 0;

                @Override
                protected Boolean doInBackground(Context... params) {
                    JalnorioLogger.LOG.d(TAG, "doInBackground");
                    boolean isSuccess = false;
                    try {
                        while (exit == false && count < COUNT_DOWN_MAX) {
                            count += 2;
                            int percent = (int) ((float) count / (float) COUNT_DOWN_MAX * 100);
                            publishProgress(percent);
                            arrResp = Camera.SearchLAN();
                            Log.e("arrResp", "First" + first + "," + "Second" + second + "," + "Third" + third + "," + "devCount" + devCount);
                            if (arrResp != null) {
                                if (count == 2) {
                                    first = arrResp == null ? 0 : arrResp.length;
                                } else if (count == 4) {
                                    second = arrResp == null ? 0 : arrResp.length;
                                } else if (count == 6) {
                                    third = arrResp == null ? 0 : arrResp.length;
                                    devCount = first > second ? first : second;
                                    devCount = devCount > third ? devCount : third;
                                }
                                if (devCount < arrResp.length && count > 6) {
                                    if (kissTask != null) {
                                        kissTask.cancel(true);
                                    }
                                    isFail = "1";
                                    Thread.sleep(2000);
                                    return true;
                                }
                            }
                            Thread.sleep(1);
                        }
                        isSuccess = exit == false;
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.getMessage());
                        isSuccess = exit == false;
                    }
                    return isSuccess;
                }

                @Override
                protected void onPreExecute() {
                    JalnorioLogger.LOG.d(TAG, "onPreExecute");
                    loadingLayout.setVisibility(View.GONE);
                    oneKeySettingLayout.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    JalnorioLogger.LOG.d(TAG, "onPostExecute");
                    if (kissTask != null) {
                        kissTask.cancel(true);
                    }
                    HiSmartWifiSet.HiStopSmartConnection();
                    isSettingWifi = false;
                    isSkipCurrentActivity = true;
                    if (isUDP == false) {
                        if ("1".equals(isFail)) {
                            isFail = "0";
                            closeSocket();
                            Intent intent = new Intent();
                            intent.putExtra("addMode", 1);
                            intent.setClass(OneKeySettingWifiWhitAirkissOnlyActivity.this, AddDeviceActivity.class);
                            if (!Tool.isEmpty(NewscenePageFragment)) {
                                intent.putExtra("ResetWifi", "1");
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            alertDialogs("设置未成功,请长按设备背后的复位按钮直到听到提示音后，再重新设置", "扫码添加", "重置wifi");
                        }
                    }
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (progress != null)
                        progress.setProgress(values[0]);
                }
            }.execute(this);


        } else {
            AlertDialog.Builder alterBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(OneKeySettingWifiWhitAirkissOnlyActivity.this, R.style.HoloAlertDialog));
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        HiSmartWifiSet.HiStopSmartConnection();
                        startKiss();
                    } else if (which == AlertDialog.BUTTON_NEGATIVE) {
                        isSettingWifi = false;
                        back();
                    }
                }
            };


            AlertDialog dialog = alterBuilder
                    .setPositiveButton(getString(R.string.retry), listener)
                    .setNegativeButton(getString(R.string.cancel), listener)
                    .create();
            dialog.setTitle(R.string.tips);
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.setMessage(getString(R.string.one_key_set_failed));
            dialog.show();
        }
    }


    @Override
    public void alretDialog() {
        super.alretDialog();
        Intent intent = new Intent();
        closeSocket();
        intent.setClass(OneKeySettingWifiWhitAirkissOnlyActivity.this, AddDeviceActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void negativebutton() {
        super.negativebutton();
        Intent intent = new Intent();
        intent.setClass(OneKeySettingWifiWhitAirkissOnlyActivity.this, DeviceSettingActivity2.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isSkipCurrentActivity) {
            isSkipCurrentActivity = false;
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        Bundle b = data.getExtras(); //data为B中回传的Intent
                        Intent intent2 = new Intent();
                        intent2.putExtras(b); //将data中的信息留给A
                        OneKeySettingWifiWhitAirkissOnlyActivity.this.setResult(RESULT_OK, intent2);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        exit = true;
        if (kissTask != null) {
            kissTask.cancel(true);
        }

        closeSocket();
    }

    @OnClick(R.id.base_tv_right)
    public void onViewClicked() {
        m_alertdialog = new AlertDialog.Builder(this).setMessage("请确认机器提示已经连接上wifi").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                isSettingWifi = false;
                isSkipCurrentActivity = true;
                HiSmartWifiSet.HiStopSmartConnection();
                closeSocket();
                Intent intent = new Intent();
                intent.putExtra("devId", "");
                if (!Tool.isEmpty(NewscenePageFragment)) {
                    intent.putExtra("ResetWifi", "1");
                }
                intent.setClass(OneKeySettingWifiWhitAirkissOnlyActivity.this, AddDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
        // Showing a dialog on an activity that is finishing fails on Android, so the prompt is
        // shown only while this activity is still active.
        if (!isFinishing()) {
            m_alertdialog.show();
        }
    }


    @Subscribe
    public void BusEven(BusEvenData busEvenData) {

    }

    /**
     * Posts the stored username as user_id to GetUserDevList. On success it clears mDatas, creates
     * a new buffer, and turns each JSON object into a DeviceModel with Gson. A JSONException
     * part-way through leaves the entries read up to that point.
     */
    protected void initDev() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", SharedPrefereceHelper.getString("username", ""));
        HttpUtil3 httpUtil3 = new HttpUtil3();
        httpUtil3.HttpUtil3(map, Global.GetUserDevList, new com.jalnorio.utils.MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray res) {
                super.OnSuccess(res);
                try {
                    mDatas.clear();
                    buffer = new StringBuffer();
                    for (int i = 0; i < res.length(); i++) {
                        JSONObject obj = res.getJSONObject(i);
                        DeviceModel devM = new Gson().fromJson(obj.toString(), DeviceModel.class);
                        // Devices with devType "99" are kept out of both mDatas and the comma
                        // list.
                        if (!devM.getDevType().equals("99")) {
                            buffer.append(devM.getIPC_id());
                            buffer.append(",");
                            mDatas.add(devM);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void AddDev() {
        if (!Tool.isEmpty(buffer.toString()) && ("," + buffer.toString()).contains("," + dev_uid + ",")) {
            for (int i = 0; i < mDatas.size(); i++) {
                DeviceModel devModle = mDatas.get(i);
                if (devModle.getIPC_id().equals(dev_uid)) {
                    SharedPrefereceHelper.putString("dev_uid", dev_uid);
                    SharedPrefereceHelper.putString("dev_nickname", devModle.getIPC_name());
                    SharedPrefereceHelper.putString("view_pwd", devModle.getPwdForP2PConnect());
                    SharedPrefereceHelper.putString("relayServerIpAddr", devModle.getRelayServerIpAddr());
                    SharedPrefereceHelper.putString("relayServerPort", devModle.getRelayServerPort());
                    SharedPrefereceHelper.putString("intelligentInteractionIpAddr", devModle.getIntelligentInteractionIpAddr());
                    SharedPrefereceHelper.putString("intelligentInteractionPort", devModle.getIntelligentInteractionPort());
                    SharedPrefereceHelper.putString("lastConnectUserId", devModle.getLastConnectUserId());
                    SharedPrefereceHelper.putString("lastConnectUserName", devModle.getLastConnectUserName());
                    SharedPrefereceHelper.putString("lastConnectTimeStamp", devModle.getLastConnectTimeStamp());
                    SharedPrefereceHelper.putString("videoScoreReference", devModle.getVideoScoreReference());
                    SharedPrefereceHelper.putString("wxShairTitle", devModle.getWxShairTitle());
                    SharedPrefereceHelper.putString("wxShairDesc", devModle.getWxShairDesc());
                    SharedPrefereceHelper.putString("isOwner", devModle.getIsOwner());
                    SharedPrefereceHelper.putString("devType", devModle.getDevType());
                    SharedPrefereceHelper.putString("isAllowedRealTimeView", devModle.getIsAllowedRealTimeView());
                    SharedPrefereceHelper.putString("voiceMessageTipType", devModle.getVoiceMessageTipType());
                    DefaultDevice defaultDevice = new DefaultDevice();
                    defaultDevice.init(this, SharedPrefereceHelper.getString("username", ""), devModle.getIPC_id());
                    AppApplication.getInstance().applicationExit();
                    startActivity(new Intent(this, MainFragmentActivity.class));

                    return;
                }
            }
            AppApplication.getInstance().applicationExit();
            Intent intent = new Intent(this, MainFragmentActivity.class);
            startActivity(intent);
        } else {
            doOK();
        }
    }

    /**
     * 添加设备
     */
    private void doOK() {
        Log.e("hsq", "doOK:1");
        if (dev_uid.length() == 0) {
            alertDialog("请输入 [UID]。", "警告", "确定");
            return;
        } else {
            Log.e("hsq", "doOK:3");
            final ProgressDialog dialog = ProgressDialog.show(this, "建立连接", "正在建立连接，请稍候...");
            HttpUtil3 httpUtil3 = new HttpUtil3();
            WeakHashMap<String, String> param = new WeakHashMap<>();
            param.put("ipc_uid", dev_uid);
            param.put("user_id", SharedPrefereceHelper.getString("username", ""));
            param.put("ipc_pwd", encodeAndMD5(dev_uid));
            httpUtil3.HttpUtil3(param, Global.RE_URL, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String resultStr = obj.optString("result");
                        if (resultStr.equals("pwdError")) {
                            alertDialog("激活秘钥错误，激活失败。");
                        } else if (resultStr.equals("uidAlreadyBelongsToUser")) {
                            String owner_userId = obj.optString("owner_userId");
                            AlertDialog m_alertdialog = new AlertDialog.Builder(OneKeySettingWifiWhitAirkissOnlyActivity.this)
                                    .setMessage("该设备已经被其它用户激活，您无法对其重复激活，请联系设备主人" + owner_userId + "对您进行授权。")
                                    .setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            closeSocket();
                                            Intent intent = new Intent();
                                            intent.putExtra("addMode", 1);
                                            intent.setClass(OneKeySettingWifiWhitAirkissOnlyActivity.this, AddDeviceActivity.class);
                                            startActivity(intent);
                                            finish();
                                            dialog.cancel();
                                        }
                                    }).setNegativeButton("返回现场", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            AppApplication.getInstance().applicationExit();
                                            startActivity(new Intent(OneKeySettingWifiWhitAirkissOnlyActivity.this, MainFragmentActivity.class));
                                        }
                                    }).create();
                            m_alertdialog.show();
                        } else if (resultStr.equals("ok")) {
                            Toast.makeText(OneKeySettingWifiWhitAirkissOnlyActivity.this, "成功激活该设备！", Toast.LENGTH_SHORT).show();
                            SharedPrefereceHelper.putString("dev_uid", dev_uid);
                            SharedPrefereceHelper.putString("dev_nickname", obj.optString("devName"));
                            SharedPrefereceHelper.putString("view_pwd", obj.optString("pwdForP2PConnect"));
                            SharedPrefereceHelper.putString("relayServerIpAddr", obj.optString("relayServerIpAddr"));
                            SharedPrefereceHelper.putString("relayServerPort", obj.optString("relayServerPort"));
                            SharedPrefereceHelper.putString("intelligentInteractionIpAddr", obj.optString("intelligentInteractionIpAddr"));
                            SharedPrefereceHelper.putString("intelligentInteractionPort", obj.optString("intelligentInteractionPort"));
                            SharedPrefereceHelper.putString("lastConnectUserId", obj.optString("lastConnectUserId"));
                            SharedPrefereceHelper.putString("lastConnectUserName", obj.optString("lastConnectUserName"));
                            SharedPrefereceHelper.putString("lastConnectTimeStamp", obj.optString("lastConnectTimeStamp"));
                            SharedPrefereceHelper.putString("videoScoreReference", obj.optString("videoScoreReference"));
                            SharedPrefereceHelper.putString("wxShairTitle", obj.optString("wxShairTitle"));
                            SharedPrefereceHelper.putString("wxShairDesc", obj.optString("wxShairDesc"));
                            SharedPrefereceHelper.putString("isOwner", obj.optString("isOwner"));
                            SharedPrefereceHelper.putString("devType", obj.optString("devType"));
                            SharedPrefereceHelper.putString("isAllowedRealTimeView", obj.optString("isAllowedRealTimeView"));
                            SharedPrefereceHelper.putString("voiceMessageTipType", obj.optString("voiceMessageTipType"));
                            DefaultDevice defaultDevice = new DefaultDevice();
                            defaultDevice.init(OneKeySettingWifiWhitAirkissOnlyActivity.this, SharedPrefereceHelper.getString("username", ""), obj.optString("devId"));
                            Intent intent = new Intent(OneKeySettingWifiWhitAirkissOnlyActivity.this, FamilyNameListActivity.class);
                            intent.putExtra("DivID", dev_uid);
                            intent.putExtra("Div_name", obj.optString("devName"));
                            intent.putExtra("flag", "现场");
                            startActivity(intent);
                            finish();
                            BusEven.getInstance().post("add_device_success");
                        } else if (resultStr.equals("notLoginYet")) {
                            ShowAlertDialog();
                        }
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showToast("添加失败");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    dialog.dismiss();
                    showToast("添加失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
            Log.e("hsq", "doOK:5");
        }
    }

    private String encodeAndMD5(String uid) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < uid.length(); ++i) {
            sb.append(uid.charAt(i) % 10);
        }
        return MD5Utils.encode(sb.toString());
    }


    /**
     * Repeated calls are harmless, because closing an already closed DatagramSocket has no effect.
     * Other exceptions are only printed.
     */
    public void closeSocket() {
        if (udpServerSocket != null) {
            try {
                udpServerSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean parsePack(DatagramPacket pack) {

        boolean bRet = false;
        if (null == pack ||
                pack.getAddress() == null) {
            return false;
        }
        // 获取IP地址
        final String sIP = pack.getAddress().getHostAddress();
        // 获取端口
        int port = pack.getPort();
        // 消息内容的长度
        int nSize = pack.getLength();
        if (pack.getData()[nSize - 1] == 0) {
            nSize--;
        }
        DeviceSearcher.DeviceBean deviceBean = null;
        if (nSize >= 2) {
            // 拷贝数据
            byte[] bData = new byte[nSize];
            System.arraycopy(pack.getData(), pack.getOffset(), bData, 0, nSize);
            String str = new String(bData);
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith(DeviceSearcher.HEAD)) {
                    AQUtility.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    deviceBean = new DeviceSearcher.DeviceBean();
                    deviceBean.setName(str.replace(DeviceSearcher.HEAD, ""));
                    deviceBean.setIp(sIP);
                    deviceBean.setPort(port);
                }
            }

            if (null != deviceBean) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Sends the encoded credentials as a series of UDP broadcasts and, on a separate thread,
     * counts reply bytes equal to the encoder's random char. The mDone flag links the two: the
     * listener sets it, and the sender and onPostExecute read it.
     */
    private class AirKissTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener {
        /**
         * Only the packet lengths carry information; the content is this zero-filled buffer, so
         * every encoded value must be at most 1500.
         */
        private final byte[] DUMMY_DATA = new byte[1500];
        /**
         * Written by the listener thread and read by doInBackground and onPostExecute, so it is
         * volatile.
         */
        private volatile boolean mDone = false;
        private Context mContext;
        private char mRandomChar;
        private AirKissEncoder mAirKissEncoder;
        private DatagramSocket mSocket;
        /**
         * Success needs more than this many matching bytes counted across all replies, that is, at
         * least 6.
         */
        private static final int REPLY_BYTE_CONFIRM_TIMES = 5;
        /**
         * Used both as the destination port of the broadcasts and as the local port of the
         * listening socket.
         */
        private static final int PORT = 10000;

        public AirKissTask(Activity msgReceiver, AirKissEncoder airKissEncoder) {

            mContext = msgReceiver;
            mRandomChar = airKissEncoder.getRandomChar();
            mAirKissEncoder = airKissEncoder;
        }

        /**
         * Starts the listener before doInBackground sends anything, so replies that arrive during
         * the send are not missed.
         */
        @Override
        protected void onPreExecute() {
            // 开启新的广播监听线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bufferRecv = new byte[15000];
                    try {
                        // 实例化本地UDP Socket。
                        udpServerSocket = new DatagramSocket(PORT);
                        DatagramPacket packetRecv = new DatagramPacket(
                                bufferRecv, bufferRecv.length);
                        int byteCounter = 0;
                        // 设置接收报文的超时时间
                        udpServerSocket.setSoTimeout(1000);
                        // The loop runs until the task's status becomes FINISHED, which happens
                        // after onPostExecute or onCancelled. The 1-second receive timeout lets it
                        // check that status at least once a second.
                        while (getStatus() != Status.FINISHED) {
                            try {
                                // 接收
                                udpServerSocket.receive(packetRecv);

                                // 统计设备回复的随机字节
                                byte[] bufferTemp = packetRecv.getData();
                                // Matches add up across packets: 3 matching bytes in one reply and
                                // 3 in the next give 6, which is above 5 and sets mDone.
                                for (int i = 0; i < packetRecv.getLength(); i++) {
                                    if (bufferTemp[i] == mRandomChar) {
                                        ++byteCounter;
                                    }
                                }
                                System.out.println("replyByteCounter" + byteCounter);
                                if (byteCounter > REPLY_BYTE_CONFIRM_TIMES) {
                                    mDone = true;
                                    // closeSocket closes udpServerSocket, the socket this loop is
                                    // reading, before the thread returns.
                                    closeSocket();
                                    //关闭线程
                                    return;
                                }
                            } catch (final SocketTimeoutException e) {
                                AQUtility.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                                e.printStackTrace();
                            } catch (IOException e) {
                                AQUtility.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                                e.printStackTrace();
                                //关闭线程
                                return;
                            }

                        }
                    } catch (SocketException e) {
                        AQUtility.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        e.printStackTrace();
                    }

                }
            }).start();

        }

        private void sendPacketAndSleep(int byteCount) {
            try {
                DatagramPacket packet = new DatagramPacket(DUMMY_DATA, byteCount, InetAddress.getByName(System.getProperty("istudy.device.host", "255.255.255.255")), PORT);
                mSocket.send(packet);
                Thread.sleep(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens a broadcast-enabled socket, then sends one packet per encoded value, where the
         * value is the packet length. The whole sequence is sent once; if no confirmation has
         * arrived by the end, onPostExecute sees mDone false and reports a timeout.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                mSocket = new DatagramSocket();
                mSocket.setBroadcast(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int[] encoded_data = mAirKissEncoder.getEncodedData();
            for (int i = 0; i < encoded_data.length; i++) {
                sendPacketAndSleep(encoded_data[i]);
                // mDone is checked only when i is 0, 200, 400 and so on, so after the device
                // confirms, up to 199 more packets may go out, about 0.8 s at 4 ms each.
                if (i % 200 == 0) {
                    if (mDone) {
                        break;
                    }
                }
            }
            if (mSocket != null) {
                mSocket.close();
            }
            return null;
        }

        @Override
        protected void onCancelled(Void res) {
            isSettingWifi = false;
            closeSocket();
        }

        @Override
        protected void onPostExecute(Void res) {
            isSettingWifi = false;
            closeSocket();
            if (mDone) {
                showToast("联网成功");
                Intent intent = new Intent();
                intent.putExtra("addMode", 1);
                intent.setClass(OneKeySettingWifiWhitAirkissOnlyActivity.this, AddDeviceActivity.class);
                startActivity(intent);
                finish();
            } else {
                AlertDialog.Builder alterBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(OneKeySettingWifiWhitAirkissOnlyActivity.this, R.style.HoloAlertDialog));
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == AlertDialog.BUTTON_POSITIVE) {
                            HiSmartWifiSet.HiStopSmartConnection();
                            startKiss();
                        } else if (which == AlertDialog.BUTTON_NEGATIVE) {
                            isSettingWifi = false;
                            back();
                        }
                    }
                };


                AlertDialog dialog = alterBuilder
                        .setPositiveButton("复位重设", listener)
                        .setNegativeButton(getString(R.string.cancel), listener)
                        .create();
                dialog.setTitle(R.string.tips);
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.setMessage("超时了，请确认：\n" +
                        "1、WIFI是2.4G网络；\n" +
                        "2、输入的WIFI密码正确；\n" +
                        "3、路由器没有设置接入设备的数量限制；\n" +
                        "4、学习灯距离路由器，不能隔墙、太远；\n" +
                        "5、路由器名称只有数字、英文字母，不能包含中文和特殊图标字符。\n" +
                        "是否重新设置？");
                dialog.show();
                // AlertDialog.getButton returns the buttons only once the dialog has been shown,
                // so this styling must come after show().
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(22);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(22);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_blue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.app_blue));

            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mDone) {
            }
        }
    }

    private class SearchResult {
        public String UID;
        public String IP;

        public SearchResult(String uid, String ip, int port) {
            UID = uid;
            IP = ip;
        }
    }
}
