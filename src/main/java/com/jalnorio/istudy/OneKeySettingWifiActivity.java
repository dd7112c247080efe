/*
 * Provisions a camera onto the phone's current Wi-Fi and then registers it to the user. Startup
 * reads the connected SSID and local IP, scans nearby networks to learn that SSID's auth mode,
 * starts a receiver thread on UdpHelper, and fetches the user's device list. Once the auth mode is
 * known, startSetWifi starts HiSmartWifiSet, plays a generated tone carrying the credentials, and
 * polls Camera.SearchLAN in a background countdown. A new LAN device leads to AddDeviceActivity; a
 * UID event handled by BusEven registers the device instead. The volatile flags exit,
 * isSettingWifi and isUDP tie the background loop, the dialogs and the event path together.
 */
package com.jalnorio.istudy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.jalnorio.utils.MyCallBack;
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

import io.vec.demo.mediacodec.DecodeActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class OneKeySettingWifiActivity extends NBActivity {
    private static final String TAG = OneKeySettingWifiActivity.class.getSimpleName();
    private ArcProgress progress = null;
    private String wifi_ssid = "";
    private String wifi_password = "";
    /**
     * Auth mode of the target network, taken from the matching scan result's capabilities and
     * passed to HiStartSmartConnection.
     */
    private byte mAuthMode = 0;
    /**
     * startSetWifi only begins provisioning once this is true; otherwise it starts another scan.
     */
    private volatile boolean isAuthModeSet = false;
    /**
     * True while provisioning runs; back() then asks for confirmation instead of finishing
     * straight away.
     */
    private volatile boolean isSettingWifi = false;
    /**
     * Set just before leaving for another screen so that onRestart closes this activity when the
     * user comes back to it.
     */
    private boolean isSkipCurrentActivity = false;
    /**
     * Read by the background countdown loop on each pass; setting it from back() or onDestroy ends
     * the loop early.
     */
    private volatile boolean exit = false;
    private List<SearchResult> list = new ArrayList<SearchResult>();
    private int button_count = 0;
    private String musicPath = "/sdcard/tone_generate_text12345678.wav";
    private File musicFile;
    private MediaPlayer musicPlayer;
    private UdpHelper udphelper;
    private String dev_uid;
    private ViewGroup loadingLayout;
    private ViewGroup oneKeySettingLayout;
    private ProgressBar LodingProgressBar;
    private TextView txt_not_search_wifi;
    /**
     * "1" means the LAN search saw more devices than its baseline; onPostExecute then opens
     * AddDeviceActivity and resets this to "0".
     */
    private String isFail = "";
    WifiManager wifiManager;
    WifiInfo wifiInfo;
    int ipAddress;
    private String ip_addres;
    /**
     * Becomes true when the first device UID event arrives; later events are ignored and
     * onPostExecute skips its own navigation.
     */
    private boolean isUDP = false;
    private Thread tReceived;
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    /**
     * Comma-terminated list of the user's existing device IDs (for example "A1,B2,"), built by
     * initDev and checked by AddDev; stays null until the request succeeds.
     */
    private StringBuffer buffer;

    private WifiAdmin WifiAdmin;
    private String NewscenePageFragment;
    @BindView(R.id.base_tv_right)
    TextView baseTvRight;
    private String whitchfinish;
    private AlertDialog m_alertdialog;
    @BindView(R.id.setting_wifi_bg)
    ImageView settingWifiBg;

    private st_LanSearchInfo[] arrResp;
    /**
     * Baseline LAN device count: the largest result of the first three searches, compared with
     * later searches.
     */
    int devCount;
    private Button btn1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_key_setting_wifi);
        ButterKnife.bind(this);
        TextView mBaseTitle = (TextView) findViewById(R.id.base_title);
        baseTvRight.setVisibility(View.VISIBLE);
        baseTvRight.setText("添加");
        mBaseTitle.setText("一键设置wifi");
        wifi_ssid = getIntent().getStringExtra("wifi_ssid");
        wifi_password = getIntent().getStringExtra("wifi_password");
        whitchfinish = getIntent().getStringExtra("whitchfinish");
        NewscenePageFragment = getIntent().getStringExtra("NewscenePageFragment");
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        //获取本机的IP地址
        ipAddress = wifiInfo.getIpAddress();
        // The SSID sent to the device is the one the phone is connected to, with its surrounding
        // quotes removed. This replaces any SSID passed in the intent.
        wifi_ssid = wifiInfo.getSSID().replace("\"", "");
        // getIpAddress packs the address low byte first, so the bytes are read from the bottom up.
        // For example, 0x0101A8C0 becomes 192.168.1.1. The result is passed to the tone generator.
        ip_addres = (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
        setupView();

        // 查找需要设置的Wi-Fi
        WifiAdmin = new WifiAdmin(OneKeySettingWifiActivity.this, new WifiAdmin.MyListener() {
            @Override
            public void onScanComplete(List<String> completedSSIDList) {
                // The scan callback may arrive off the main thread, so the match and startSetWifi,
                // which touches views, are posted to the main thread. If the current SSID is not
                // in the results, nothing starts and the loading view stays.
                Util.execRunnableInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ScanResult result : WifiAdmin.getWifiList()) {
                            if (wifi_ssid.equals(result.SSID)) {
                                mAuthMode = HiSmartWifiSet.getWifiAuthMode(result.capabilities);
                                isAuthModeSet = true;
                                startSetWifi();
                                // Stop at the first match so provisioning starts only once for
                                // this scan.
                                break;
                            }
                        }
                    }
                });
            }
        });
        if (WifiAdmin.isWifi()) {
            //获取周围的Wi-Fi列表
            WifiAdmin.startScan();
        } else {
            // Without Wi-Fi there is no SSID to send, so the loading view shows the not-on-Wi-Fi
            // message instead of a spinner.
            loadingLayout.setVisibility(View.VISIBLE);
            oneKeySettingLayout.setVisibility(View.GONE);
            LodingProgressBar.setVisibility(View.GONE);
            txt_not_search_wifi.setVisibility(View.VISIBLE);
            txt_not_search_wifi.setText(R.string.txt_notusewifi);
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //将音乐声音调到最大
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(am.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
        //启动UDP接收线程
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The receiver thread runs until onDestroy calls stopSocket. IsThreadDisable must be false
        // before the thread starts.
        udphelper = new UdpHelper(manager);
        udphelper.IsThreadDisable = false;
        tReceived = new Thread(udphelper);
        tReceived.start();
        // The device list is requested up front so AddDev can tell a device the user already owns
        // from a new one when a UID arrives.
        initDev();
    }

    private void back() {
        // While provisioning, leaving needs confirmation. Confirming sets exit so the background
        // loop stops, then finishes the activity.
        if (isSettingWifi) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog));
            AlertDialog dialog = builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        exit = true;
                        finish();
                        isSettingWifi = false;
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), null).create();
            dialog.setTitle(R.string.tips);
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.setMessage(getString(R.string.cancel_one_key_set));
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void Finish(View view) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key is consumed here so it always goes through back() and its confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void setupView() {
        loadingLayout = findViewById(R.id.loadingLayout);
        LodingProgressBar = findViewById(R.id.LodingProgressBar);
        oneKeySettingLayout = findViewById(R.id.onekeySetLayout);
        txt_not_search_wifi = findViewById(R.id.txt_not_search_wifi);
        progress = (ArcProgress) findViewById(R.id.arc_progress);
    }

    /**
     * The first branch re-scans until the scan callback has set the auth mode. Once it is set, the
     * sender is started, and a zero return starts the tone and the countdown task. Any other
     * return shows a retry dialog.
     */
    private void startSetWifi() {
        if (!isAuthModeSet) {
            if (WifiAdmin.isWifi()) {
                //获取周围的Wi-Fi列表
                WifiAdmin.startScan();
            } else {
                oneKeySettingLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                LodingProgressBar.setVisibility(View.GONE);
                txt_not_search_wifi.setVisibility(View.VISIBLE);
                txt_not_search_wifi.setText(R.string.txt_notusewifi);
            }
            return;
        }
        JalnorioLogger.LOG.d(TAG, "Start Connection ssid:" + wifi_ssid + " mode:" + mAuthMode);
        // 开始发送一键设置Wi-Fi的UDP包
        int ret = HiSmartWifiSet.HiStartSmartConnection(wifi_ssid, wifi_password, mAuthMode);
        JalnorioLogger.LOG.d(TAG, "HiStartSmartConnection: ret = " + ret);
        // Set before the result is checked, so back() asks for confirmation even while the failure
        // dialog is showing.
        isSettingWifi = true;
        if (ret == 0) {
            // 开始播放声波配网音频
            mediacodec();
            new AsyncTask<Context, Integer, Boolean>() {
                // count rises by 2 on each pass up to 90, giving 45 LAN searches at most. Progress
                // is count/90 as a percentage: count 2 shows 2 and count 90 shows 100.
                private final int COUNT_DOWN_MAX = 90;
                private int count = 0;
                private int first = 0;
                private int second = 0;
                private int third = 0;

                @Override
                protected Boolean doInBackground(Context... arg0) {
                    JalnorioLogger.LOG.d(TAG, "doInBackground");
                    try {
                        while (!exit && count < COUNT_DOWN_MAX) {
                            count = count + 2;
                            publishProgress((int) ((count / (float) COUNT_DOWN_MAX) * 100));

                            // Each pass runs a fresh LAN search; the result is kept in a field
                            // shared with nothing else in this file.
                            arrResp = Camera.SearchLAN();
                            Log.e("arrResp", "First" + first + ",Second" + second + ",Third" + third + ",devCount" + devCount);
                            if (arrResp != null) {
                                // The first three passes (count 2, 4 and 6) record search sizes,
                                // and devCount becomes their maximum. For example, 1, 2 and 1 give
                                // a baseline of 2. If the search at count 6 returns null, devCount
                                // is not updated on that pass.
                                if (count == 2) {
                                    first = arrResp == null ? 0 : arrResp.length;
                                } else if (count == 4) {
                                    second = arrResp == null ? 0 : arrResp.length;
                                } else if (count == 6) {
                                    third = arrResp == null ? 0 : arrResp.length;
                                    devCount = first > second ? first : second;
                                    devCount = devCount > third ? devCount : third;
                                }
                                // After the baseline passes, a search larger than the baseline is
                                // taken as the new device being online. The tone stops, isFail is
                                // marked and the task ends after a 2-second pause. With a baseline
                                // of 2, a result of 3 triggers this.
                                if (devCount < arrResp.length && count > 6) {
                                    if (musicPlayer != null) {
                                        musicPlayer.stop();
                                    }
                                    isFail = "1";
                                    Thread.sleep(2000);
                                    return true;
                                }
                            }

                            Thread.sleep(1);
                        }
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.getMessage());
                        // An interrupt ends the loop the same way as a normal finish, returning
                        // !exit.
                        return !exit;
                    }
                    return !exit;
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
                    // Runs on the main thread after the loop ends for any reason. It always stops
                    // the tone and the sender, and clears isSettingWifi so back() no longer
                    // confirms.
                    if (musicPlayer != null) {
                        musicPlayer.stop();
                    }
                    HiSmartWifiSet.HiStopSmartConnection();
                    isSettingWifi = false;
                    isSkipCurrentActivity = true;

                    // udp接收到了就不进行走搜索的方式;
                    if (!isUDP) {
                        if ("1".equals(isFail)) {
                            isFail = "0";
                            /**局域网内搜索到新设备时，跳到添加设备页面*/
                            Intent intent = new Intent();
                            intent.putExtra("addMode", 1);
                            intent.setClass(OneKeySettingWifiActivity.this, AddDeviceActivity.class);
                            if (!Tool.isEmpty(NewscenePageFragment)) {
                                intent.putExtra("ResetWifi", "1");
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // No new device appeared within the countdown. The dialog offers the
                            // QR-code route or resetting Wi-Fi.
                            alertDialogs("设置未成功,请长按设备背后的复位按钮直到听到提示音后，再重新设置", "扫码添加", "重置wifi");
                        }
                    }
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (progress != null) {
                        progress.setProgress(values[0]);
                    }
                }
            }.execute(OneKeySettingWifiActivity.this);
        } else {
            // The sender did not start. Retry stops it and calls startSetWifi again, which goes
            // straight to the sender because the auth mode is already set. Cancel clears
            // isSettingWifi first so back() finishes without a second confirmation.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog));
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        HiSmartWifiSet.HiStopSmartConnection();
                        startSetWifi();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        isSettingWifi = false;
                        back();
                    }
                }
            };
            AlertDialog dialog = builder.setPositiveButton(getString(R.string.retry), listener)
                    .setNegativeButton(getString(R.string.cancel), listener).create();
            dialog.setTitle(R.string.tips);
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.setMessage(getString(R.string.one_key_set_failed));
            dialog.show();
        }
    }

    @Override
    public void alretDialog() {
        super.alretDialog();
        /**扫描二维码*/
        Intent intent = new Intent();
        intent.setClass(this, AddDeviceActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void negativebutton() {
        super.negativebutton();
        /**去设置*/
        Intent intent = new Intent();
        intent.setClass(this, DeviceSettingActivity2.class);
        startActivity(intent);
        finish();
    }

    /**
     * Writes a WAV to musicPath encoding the SSID, password and local IP, then plays it on the
     * music stream. A completion listener starts playback again so the tone repeats until it is
     * stopped. The player is stopped by the countdown, the UID event or onDestroy.
     */
    public void mediacodec() {
        //创建file对象用于读取
        musicFile = new File(musicPath);
        DecodeActivity decodeActivity = new DecodeActivity();
        //将所要传输的id和passward转成音调，返回值为0表示为真，不等于0表示失败
        int test = decodeActivity.ToneBegin(wifi_ssid, wifi_password, musicPath, ip_addres);
        if (test == 0) {
            if (musicFile.exists()) {
                // MediaPlayer.create returns null when the file cannot be opened, so playback is
                // skipped in that case.
                musicPlayer = MediaPlayer.create(this, Uri.parse(musicFile.getAbsolutePath()));
                if (musicPlayer != null) {
                    musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    musicPlayer.setVolume(100, 100);
                    musicPlayer.start();
                    musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                // Exceptions from prepare are only printed. start is still called
                                // so the loop continues.
                                musicPlayer.prepare();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            musicPlayer.start();
                        }
                    });
                }
            } else {
                System.out.println("the file no exist!");
            }
        } else {
            Log.e("voice", "the file not create " + musicPath);
        }
    }

    /**
     * Holds a device UID and IP; the port argument is not stored.
     */
    private class SearchResult {
        public SearchResult(final String uid, final String ip, final int port) {
            UID = uid;
            IP = ip;
        }

        public String UID;
        public String IP;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set when this screen launched another activity. Returning here closes this screen so the
        // user does not land back on provisioning.
        if (isSkipCurrentActivity) {
            isSkipCurrentActivity = false;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 0 with RESULT_OK, the returned extras are passed on as this activity's
        // own result and the screen closes.
        if (requestCode == 0) {
            switch (resultCode) {
                case RESULT_OK: {
                    Bundle bundle = data.getExtras();
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting exit lets the countdown loop stop after the current search. The player is
        // released and the UDP socket closed so the receiver thread can end.
        exit = true;
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        udphelper.stopSocket();
    }


    /**
     * Manual path: the user confirms the device announced its connection. The sender is stopped
     * and the user goes to AddDeviceActivity with an empty devId. ResetWifi is added when
     * NewscenePageFragment was supplied.
     */
    @OnClick({R.id.base_tv_right})
    public void onViewClicked() {
        //确认设备已连上wifi后，跳到添加设备页面
        m_alertdialog = new AlertDialog.Builder(this).setMessage("请确认机器提示已经连接上wifi").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                isSettingWifi = false;
                isSkipCurrentActivity = true;
                HiSmartWifiSet.HiStopSmartConnection();
                Intent intent = new Intent();
                intent.putExtra("devId", "");
                if (!Tool.isEmpty(NewscenePageFragment)) {
                    intent.putExtra("ResetWifi", "1");
                }
                intent.setClass(OneKeySettingWifiActivity.this, AddDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).create();
        // The dialog is not shown once the activity is finishing, since a window cannot be
        // attached then.
        if (!isFinishing())
            m_alertdialog.show();

    }

    //接收设备通过UDP发来的UID
    @Subscribe
    public void BusEven(BusEvenData evenData) {
        // Only "ClientDev" events carry a device UID. The isUDP guard makes the first one win: it
        // stops the tone and sender, keeps the UID and starts registration through AddDev.
        if (evenData.getTag().equals("ClientDev")) {
            if (!isUDP) {
                showProgressDialog("设备添加中", true);
                isUDP = true;
                dev_uid = evenData.getContent();
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
                HiSmartWifiSet.HiStopSmartConnection();
                AddDev();
            }
        }
    }


    /**
     * 获取当前用户已有的设备列表
     */
    protected void initDev() {
        // Posts the logged-in user_id. On success, it rebuilds mDatas and buffer from the returned
        // array, leaving out entries whose devType is "99". A JSONException is swallowed, so
        // entries parsed before the error stay in the list.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", SharedPrefereceHelper.getString("username", ""));
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(map, Global.GetUserDevList, new MyCallBack(OneKeySettingWifiActivity.this) {
            @Override
            public void OnSuccess(JSONArray Array) {
                super.OnSuccess(Array);
                try {
                    mDatas.clear();
                    buffer = new StringBuffer();
                    for (int i = 0; i < Array.length(); i++) {
                        JSONObject JsonObject = Array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(JsonObject.toString(), DeviceModel.class);
                        if (!model.getDevType().equals("99")) {
                            buffer.append(model.getIPC_id());
                            buffer.append(",");
                            mDatas.add(model);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }


    /**
     * 添加设备
     */
    private void AddDev() {
        // A comma is put in front of the list and the UID is wrapped in commas, so only whole IDs
        // match. For example, ",A1,B2," contains ",B2," but not ",B,". A null or empty list counts
        // as not owned, so the device is registered through doOK.
        if (buffer == null || Tool.isEmpty(buffer.toString()) || !("," + buffer.toString()).contains("," + dev_uid + ",")) {
            doOK();
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                final DeviceModel datas = mDatas.get(i);
                // For an owned device, its stored fields are copied into preferences under the
                // same keys doOK uses. It is set as the default device, the app's activities are
                // exited and the main screen opens.
                if (datas.getIPC_id().equals(dev_uid)) {
                    SharedPrefereceHelper.putString("dev_uid", dev_uid);
                    SharedPrefereceHelper.putString("dev_nickname", datas.getIPC_name());
                    SharedPrefereceHelper.putString("view_pwd", datas.getPwdForP2PConnect());
                    SharedPrefereceHelper.putString("relayServerIpAddr", datas.getRelayServerIpAddr());
                    SharedPrefereceHelper.putString("relayServerPort", datas.getRelayServerPort());
                    SharedPrefereceHelper.putString("intelligentInteractionIpAddr", datas.getIntelligentInteractionIpAddr());
                    SharedPrefereceHelper.putString("intelligentInteractionPort", datas.getIntelligentInteractionPort());
                    SharedPrefereceHelper.putString("lastConnectUserId", datas.getLastConnectUserId());
                    SharedPrefereceHelper.putString("lastConnectUserName", datas.getLastConnectUserName());
                    SharedPrefereceHelper.putString("lastConnectTimeStamp", datas.getLastConnectTimeStamp());
                    SharedPrefereceHelper.putString("videoScoreReference", datas.getVideoScoreReference());
                    SharedPrefereceHelper.putString("wxShairTitle", datas.getWxShairTitle());
                    SharedPrefereceHelper.putString("wxShairDesc", datas.getWxShairDesc());
                    SharedPrefereceHelper.putString("isOwner", datas.getIsOwner());
                    SharedPrefereceHelper.putString("devType", datas.getDevType());
                    SharedPrefereceHelper.putString("isAllowedRealTimeView", datas.getIsAllowedRealTimeView());
                    SharedPrefereceHelper.putString("voiceMessageTipType", datas.getVoiceMessageTipType());
                    DefaultDevice defaultDevice = new DefaultDevice();
                    defaultDevice.init(this, SharedPrefereceHelper.getString("username", ""), datas.getIPC_id());
                    AppApplication.getInstance().applicationExit();
                    startActivity(new Intent(this, MainFragmentActivity.class));
                    return;
                }
            }
            // Reached only if the UID was in buffer but no model matched; it still returns to the
            // main screen.
            AppApplication.getInstance().applicationExit();
            startActivity(new Intent(this, MainFragmentActivity.class));
        }
    }

    /**
     * 添加设备
     */
    private void doOK() {
        Log.e("hsq", "doOK:1");
        // Guards against an empty UID before anything is sent to the server.
        if (dev_uid.length() == 0) {
            alertDialog("请输入 [UID]。", "警告", "确定");
        } else {
            Log.e("hsq", "doOK:3");
            final ProgressDialog dialog = ProgressDialog.show(OneKeySettingWifiActivity.this, "建立连接",
                    "正在建立连接，请稍候...");
            HttpUtil3 util3 = new HttpUtil3();
            WeakHashMap<String, String> map = new WeakHashMap<>();
            map.put("ipc_uid", dev_uid);
            map.put("user_id", SharedPrefereceHelper.getString("username", ""));
            // The activation password is derived from the UID itself by encodeAndMD5, so no user
            // input is needed.
            map.put("ipc_pwd", encodeAndMD5(dev_uid));
            util3.HttpUtil3(map, Global.RE_URL, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        String str = obj.optString("result");
                        // The server's result string picks the branch. "pwdError" means the
                        // derived key was refused. "uidAlreadyBelongsToUser" offers to add another
                        // way or go back. "ok" stores the device and opens FamilyNameListActivity.
                        // "notLoginYet" shows the login prompt. Any other value only closes the
                        // progress dialog.
                        if (str.equals("pwdError")) {
                            alertDialog("激活秘钥错误，激活失败。");
                        } else if (str.equals("uidAlreadyBelongsToUser")) {
                            final String owner_userId = obj.optString("owner_userId");
                            AlertDialog m_alertdialog = new AlertDialog.Builder(OneKeySettingWifiActivity.this).setMessage("该设备已经被其它用户激活，您无法对其重复激活，请联系设备主人" + owner_userId + "对您进行授权。").setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    intent.putExtra("addMode", 1);
                                    intent.setClass(OneKeySettingWifiActivity.this, AddDeviceActivity.class);
                                    startActivity(intent);
                                    finish();
                                    dialogInterface.cancel();
                                }
                            }).setNegativeButton("返回现场", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    AppApplication.getInstance().applicationExit();
                                    startActivity(new Intent(OneKeySettingWifiActivity.this, MainFragmentActivity.class));
                                }
                            }).create();
                            m_alertdialog.show();
                        } else if (str.equals("ok")) {
                            Toast.makeText(OneKeySettingWifiActivity.this, "成功激活该设备！", Toast.LENGTH_SHORT).show();
                            // On success, the returned fields are saved under the same preference
                            // keys AddDev uses for owned devices, so later screens read one
                            // layout.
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
                            defaultDevice.init(OneKeySettingWifiActivity.this, SharedPrefereceHelper.getString("username", ""), obj.optString("devId"));
                            Intent intent = new Intent(OneKeySettingWifiActivity.this, FamilyNameListActivity.class);
                            intent.putExtra("DivID", dev_uid);
                            intent.putExtra("Div_name", obj.optString("devName"));
                            intent.putExtra("flag", "现场");
                            startActivity(intent);
                            finish();
                            // Posted after navigation so other listeners can refresh their device
                            // lists.
                            BusEven.getInstance().post("add_device_success");

                        } else if (str.equals("notLoginYet")) {
                            ShowAlertDialog();
                        }
                        // Dismissed after every handled result. The JSON-error branch and onError
                        // dismiss it as well.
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

    /**
     * Each character becomes the last digit of its char code, and the joined digits are
     * MD5-encoded. For example, "AB12" gives 65, 66, 49 and 50, which become "5690" before
     * hashing.
     */
    private String encodeAndMD5(String uid) {
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < uid.length(); i++) {
            int s = uid.charAt(i) % 10;
            builder.append(s);
        }
        return MD5Utils.encode(builder.toString());
    }

}
