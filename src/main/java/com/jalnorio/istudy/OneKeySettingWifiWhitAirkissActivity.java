/*
 * Provisions a camera onto the phone's current Wi-Fi network, then registers it to the logged-in
 * user. onCreate reads the connected SSID and starts a scan; the scan callback works out the
 * network's auth mode and calls startSetWifi. That call starts HiSmartWifiSet smart connection, an
 * AirKiss UDP broadcast task, and a countdown task that polls Camera.SearchLAN for a newly
 * appearing device. A UdpHelper thread runs alongside, and a "ClientDev" bus event carrying a
 * device UID ends provisioning and starts registration through AddDev and doOK. The flags exit,
 * isSettingWifi, isUDP and isFail are shared between the UI thread and these background tasks.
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
import android.os.Build;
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

public class OneKeySettingWifiWhitAirkissActivity extends NBActivity {
	/**
	 * Scanner wrapper whose onScanComplete callback supplies the auth mode; calls written as
	 * WifiAdmin.isWifi() or WifiAdmin.startScan() go through this instance.
	 */
	private WifiAdmin WifiAdmin;
	private String wifi_ssid = "";
	private String wifi_password = "";
	/**
	 * Auth mode code from HiSmartWifiSet.getWifiAuthMode; it is only meaningful once isAuthModeSet
	 * is true.
	 */
	private byte mAuthMode = 0;
	/**
	 * Gates startSetWifi: while false, that method rescans instead of starting smart connection.
	 */
	private volatile boolean isAuthModeSet = false;
	/**
	 * True from the start of smart connection until it stops or the user leaves; while true,
	 * back() asks for confirmation before finishing.
	 */
	private volatile boolean isSettingWifi = false;
	/**
	 * Set just before this screen hands off to another one; onRestart then finishes this activity
	 * so returning does not land on a stale provisioning screen.
	 */
	private boolean isSkipCurrentActivity = false;
	private AirKissTask kissTask;
	/**
	 * Polled by the countdown loop so that confirming back or destroying the activity ends the
	 * search early.
	 */
	private volatile boolean exit = false;
	private ViewGroup loadingLayout, oneKeySettingLayout;
	private Button btn1;
	private List<SearchResult> list = new ArrayList<SearchResult>();
	private ProgressBar LodingProgressBar;
	private TextView txt_not_search_wifi;
	private int button_count = 0;
	private String NewscenePageFragment;

	@BindView(R.id.base_tv_right)
	TextView baseTvRight;

	@BindView(R.id.setting_wifi_bg)
	ImageView settingWifiBg;

	private File musicFile;

	private String musicPath = "/sdcard/tone_generate_text12345678.wav";

	private static final String TAG = OneKeySettingWifiWhitAirkissActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_key_setting_wifi_for_airkiss);
		// Must follow setContentView so that the bound views such as baseTvRight exist.
		ButterKnife.bind(this);
		TextView mBaseTitle = (TextView) findViewById(R.id.base_title);
		baseTvRight.setVisibility(View.VISIBLE);

		baseTvRight.setText("添加");
		mBaseTitle.setText("一键设置wifi");
		// The SSID extra is replaced a few lines below by the connected network's SSID; the
		// password extra is the one sent to the device.
		wifi_ssid = getIntent().getStringExtra("wifi_ssid");
		wifi_password = getIntent().getStringExtra("wifi_password");
		whitchfinish = getIntent().getStringExtra("whitchfinish");
		NewscenePageFragment = getIntent().getStringExtra("NewscenePageFragment");
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		ipAddress = wifiInfo.getIpAddress();
		wifi_ssid = wifiInfo.getSSID();
		// On API 17 and later getSSID returns the name wrapped in double quotes, so the quotes are
		// stripped here to let it equal ScanResult.SSID in the scan callback.
		if (Build.VERSION.SDK_INT >= 17) {
			if (wifi_ssid.startsWith("\"") && wifi_ssid.endsWith("\"")) {
				wifi_ssid = wifi_ssid.replaceAll("^\"|\"$", "");
			}

		}
		// getIpAddress packs the address low byte first, so the lowest byte is the first octet.
		// For example, 0x6401A8C0 gives 192.168.1.100.
		ip_addres = (ipAddress & 0xFF) + "." +
				((ipAddress >> 8) & 0xFF) + "." +
				((ipAddress >> 16) & 0xFF) + "." +
				(ipAddress >> 24 & 0xFF);
		setupView();
		// The scan callback hops to the main thread and looks for the scan entry with the
		// connected SSID. The first match sets the auth mode and starts provisioning. If no entry
		// matches, nothing happens and provisioning does not start.
		WifiAdmin = new WifiAdmin(this, new WifiAdmin.MyListener() {
			@Override
			public void onScanComplete(List<String> completedSSIDList) {
				Util.execRunnableInMainThread(new Runnable() {
					@Override
					public void run() {
						for (ScanResult scanResult : WifiAdmin.getWifiList()) {
							if (wifi_ssid.equals(scanResult.SSID)) {
								mAuthMode = HiSmartWifiSet
										.getWifiAuthMode(scanResult.capabilities);
								isAuthModeSet = true;
								startSetWifi();
								break;
							}
						}
					}
				});
			}
		});
		// Without Wi-Fi there is nothing to provision onto, so the loading area shows the "not
		// using Wi-Fi" text instead of the progress bar.
		if (WifiAdmin.isWifi()) {
			WifiAdmin.startScan();
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			oneKeySettingLayout.setVisibility(View.GONE);
			LodingProgressBar.setVisibility(View.GONE);
			txt_not_search_wifi.setVisibility(View.VISIBLE);
			txt_not_search_wifi.setText(R.string.txt_notusewifi);
		}
		// This local WifiManager hides the field of the same name; it is used only to build the
		// UdpHelper.
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		udphelper = new UdpHelper(wifiManager);
		// The flag is cleared before the thread starts so the helper's loop is enabled from its
		// first run; onDestroy calls stopSocket on it.
		udphelper.IsThreadDisable = false;
		tReceived = new Thread(udphelper);
		tReceived.start();
		// Loads the user's device list up front so that AddDev can tell whether a reported UID is
		// already bound.
		initDev();
	}

	/**
	 * While provisioning runs, asks before leaving. Confirming sets exit so the countdown loop
	 * stops, then finishes; cancel leaves everything running. Otherwise it finishes at once.
	 */
	private void back() {
		if (isSettingWifi) {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this
					, R.style.HoloAlertDialog));
			AlertDialog alert = builder.setPositiveButton(
					getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								exit = true;
								finish();
								isSettingWifi = false;
							}
						}
					}
			).setNegativeButton(getString(R.string.cancel), null)
					.create();
			alert.setTitle(R.string.tips);
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.setMessage(getString(R.string.cancel_one_key_set));
			alert.show();
		} else {
			finish();
		}
	}


	/**
	 * Routes a view click through the same confirmation logic as the back key.
	 */
	public void Finish(View v) {
		back();
	}

	/**
	 * Consumes the back key so that leaving always goes through back(); onBackPressed below routes
	 * there too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	 * Must run before the scan result or the no-Wi-Fi branch in onCreate touches these views.
	 */
	private void setupView() {
		loadingLayout = (ViewGroup) findViewById(R.id.loadingLayout);
		LodingProgressBar = (ProgressBar) findViewById(R.id.LodingProgressBar);
		oneKeySettingLayout = (ViewGroup) findViewById(R.id.onekeySetLayout);
		txt_not_search_wifi = (TextView) findViewById(R.id.txt_not_search_wifi);
		progress=(ArcProgress)findViewById(R.id.arc_progress);

	}

	private ArcProgress progress=null;

	/**
	 * Without a known auth mode, rescans, and the scan callback calls back in once the mode is
	 * found. With a mode, starts smart connection; a return of 0 launches AirKiss and the
	 * countdown, any other value shows a retry dialog.
	 */
	private void startSetWifi() {
		if (!isAuthModeSet) {
			if (WifiAdmin.isWifi()) {
				WifiAdmin.startScan();
			} else {
				oneKeySettingLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				LodingProgressBar.setVisibility(View.GONE);
				txt_not_search_wifi.setVisibility(View.VISIBLE);

				txt_not_search_wifi.setText(R.string.txt_notusewifi);
			}
		} else {
			JalnorioLogger.LOG.d(TAG, "Start Connection ssid:" + wifi_ssid
					+ " mode:" + mAuthMode);
			int ret = HiSmartWifiSet.HiStartSmartConnection(wifi_ssid,
					wifi_password, mAuthMode);
			JalnorioLogger.LOG.d(TAG, "HiStartSmartConnection: ret = " + ret);
			isSettingWifi = true;
			if (ret == 0) {
				// The AirKiss task is started on the thread pool executor so it runs in parallel
				// with the countdown task; plain execute would queue the two behind each other.
				// Because it is started from this helper thread, its onPreExecute runs here and
				// not on the main thread.
				final Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {

						kissTask = new AirKissTask(OneKeySettingWifiWhitAirkissActivity.this,
								new AirKissEncoder(wifi_ssid, wifi_password));
						kissTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


					}
				});
				thread.start();

				// Countdown that polls the LAN for a new device while smart connection and AirKiss
				// are broadcasting.
				new AsyncTask<Context, Integer, Boolean>() {

					// count rises by 2 per pass up to 90, so there are at most 45 passes. Progress
					// is count/90*100; for example, count 30 gives 33.
					private final int COUNT_DOWN_MAX = 90;
					private int count = 0;

					private int first = 0;
					private int second = 0;
					private int third = 0;


					// Returns true when a new device was seen or the countdown ran out without
					// exit, and false after exit.
					@Override
					protected Boolean doInBackground(Context... params) {
						JalnorioLogger.LOG.d(TAG, "doInBackground");
						try {

							while (!OneKeySettingWifiWhitAirkissActivity.this.exit && count < COUNT_DOWN_MAX) {
								count+=2;
								publishProgress(
										new Integer[]{
												(int) (((float) count / COUNT_DOWN_MAX) * 100)}
								);
								// The results of the first three searches, at count 2, 4 and 6,
								// are recorded, and devCount becomes their maximum as the
								// baseline. For example, 1, 2 and 1 devices give a baseline of 2.
								arrResp=Camera.SearchLAN();
								Log.e("arrResp","First"+first+",Second"+second+",Third"+third+",devCount"+devCount);

								if(arrResp !=null){

									if(count == 2){
										first =(arrResp==null)?0:arrResp.length;
									}else if(count == 4){
										second =(arrResp==null)?0:arrResp.length;
									}else if(count == 6){
										third =(arrResp==null)?0:arrResp.length;
										devCount = (first>second)?first:second;
										devCount = (devCount>third)?devCount:third;
									}

									// After the baseline is taken, a result longer than it means a
									// new device joined the LAN. AirKiss is then stopped and
									// isFail is set to "1", which onPostExecute treats as the
									// device having joined.
									if(devCount < arrResp.length && count > 6){
										if (kissTask != null)
											kissTask.cancel(true);
										isFail = "1";
										Thread.sleep(2000);
										return true;
									}
								}

								// The loop's pace is set mainly by how long SearchLAN blocks,
								// since this sleep is only 1 ms.
								Thread.sleep(1);
							}
							// Reached when the countdown runs out or exit is set; an interrupt in
							// the catch below falls through to the same result.
							return !OneKeySettingWifiWhitAirkissActivity.this.exit;

						} catch (InterruptedException e) {
							Log.e(TAG, e.getMessage());
						}
						return !OneKeySettingWifiWhitAirkissActivity.this.exit;
					}

					// Swaps the loading area for the provisioning view with the arc progress
					// before the loop starts.
					@Override
					protected void onPreExecute() {
						JalnorioLogger.LOG.d(TAG, "onPreExecute");
						loadingLayout.setVisibility(View.GONE);
						oneKeySettingLayout.setVisibility(View.VISIBLE);
					}

					// Stops AirKiss and smart connection whatever the result, then picks the next
					// screen from isFail and isUDP rather than from result.
					@Override
					protected void onPostExecute(Boolean result) {
						JalnorioLogger.LOG.d(TAG, "onPostExecute");
						if (kissTask != null)
							kissTask.cancel(true);
						HiSmartWifiSet.HiStopSmartConnection();
						isSettingWifi = false;
						isSkipCurrentActivity = true;


						// When a ClientDev event already started registration, isUDP is true and
						// this task leaves navigation to that path.
						if(!isUDP){
							if ("1".equals(isFail)) {
								isFail = "0";
								Intent intent = new Intent();
								intent.putExtra("addMode", 1);
								intent.setClass(
										OneKeySettingWifiWhitAirkissActivity.this,
										AddDeviceActivity.class);
								if(!Tool.isEmpty(NewscenePageFragment)){
									intent.putExtra("ResetWifi","1");
								}
								startActivity(intent);
								finish();

							}else{
								alertDialogs("设置未成功,请长按设备背后的复位按钮直到听到提示音后，再重新设置", "扫码添加", "重置wifi");
							}
						}

					}

					// Updates the arc only if it was found in the layout.
					@Override
					protected void onProgressUpdate(final Integer... values) {
						super.onProgressUpdate(values);
						if (OneKeySettingWifiWhitAirkissActivity.this.progress != null)
							OneKeySettingWifiWhitAirkissActivity.this.progress.setProgress(values[0]);
					}
				}.execute(this);
			} else {
				// Smart connection did not start. Retry stops it and calls startSetWifi again,
				// which restarts directly because the auth mode is still set. Cancel clears
				// isSettingWifi so back() finishes without a second prompt.
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this
						, R.style.HoloAlertDialog));
				DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {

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
				AlertDialog alert = builder.setPositiveButton(
						getString(R.string.retry), lis)
						.setNegativeButton(getString(R.string.cancel), lis)
						.create();
				alert.setTitle(R.string.tips);
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.setMessage(getString(R.string.one_key_set_failed));
				alert.show();
			}
		}
	}


	/**
	 * Opens the add-device screen with no extras and closes this one.
	 */
	@Override
	public void alretDialog() {
		super.alretDialog();
		Intent intent = new Intent();
		intent.setClass(OneKeySettingWifiWhitAirkissActivity.this,
				AddDeviceActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the device settings screen and closes this one.
	 */
	@Override
	public void negativebutton() {
		super.negativebutton();
		Intent intent = new Intent();
		intent.setClass(OneKeySettingWifiWhitAirkissActivity.this,
				DeviceSettingActivity2.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs when the user comes back from a screen this activity launched; if a hand-off happened,
	 * this activity closes instead of reappearing.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (isSkipCurrentActivity) {
			isSkipCurrentActivity = false;
			finish();
		}
	}

	/**
	 * For request code 0 with RESULT_OK, passes the returned extras on to this activity's caller
	 * and finishes; every other case is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 0:
				switch (resultCode) {
					case Activity.RESULT_OK:
						Bundle bundle = data.getExtras();
						Intent mintent = new Intent();
						mintent.putExtras(bundle);
						setResult(Activity.RESULT_OK, mintent);
						OneKeySettingWifiWhitAirkissActivity.this.finish();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Manual path: once the user confirms the device reported being online, stops smart connection
	 * and opens the add-device screen with an empty devId. ResetWifi is added when
	 * NewscenePageFragment is non-empty.
	 */
	@OnClick(R.id.bt_add_manually_cancel)
	public void onViewClicked() {
		m_alertdialog = new AlertDialog.Builder(this)
				.setMessage("请确认机器提示已经连接上wifi")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						isSettingWifi = false;
						isSkipCurrentActivity = true;
						HiSmartWifiSet.HiStopSmartConnection();
						Intent intent = new Intent();
						intent.putExtra("devId","");
						if(!Tool.isEmpty(NewscenePageFragment)){
							intent.putExtra("ResetWifi","1");
						}
						intent.setClass(OneKeySettingWifiWhitAirkissActivity.this,
								AddDeviceActivity.class);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		// Showing a dialog on an activity that is going away would fail to attach its window, so
		// the dialog is skipped then.
		if (!isFinishing())
			m_alertdialog.show();
	}

	/**
	 * Holds a UID and IP pair; the port argument is not kept.
	 */
	private class SearchResult {
		public String UID;
		public String IP;

		public SearchResult(String UID, String IP, int port) {
			this.UID = UID;
			this.IP = IP;
		}
	}

	private AlertDialog m_alertdialog;
	WifiManager wifiManager;
	WifiInfo wifiInfo;
	int ipAddress;
	private Thread tReceived;
	private UdpHelper udphelper;
	private String ip_addres;
	/**
	 * Baseline LAN device count taken from the first three SearchLAN passes of the countdown.
	 */
	int devCount;
	private st_LanSearchInfo[] arrResp;
	private String whitchfinish;

	/**
	 * Setting exit ends the countdown loop, cancelling stops AirKiss sending, and stopSocket ends
	 * the UdpHelper thread started in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		exit = true;
		if (kissTask != null) {
			kissTask.cancel(true);
		}
		udphelper.stopSocket();
	}

	/**
	 * Otto subscriber. Only the first "ClientDev" event acts, because isUDP is then set; its
	 * content is the device UID. It stops both broadcasts and starts registration, and the isUDP
	 * flag also keeps the countdown's onPostExecute from navigating.
	 */
	@Subscribe
	public void BusEven(BusEvenData event) {
		if(event.getTag().equals("ClientDev") && !isUDP){
			showProgressDialog("设备添加中",true);
			isUDP = true;
			dev_uid = event.getContent();
			if (kissTask != null) {
				kissTask.cancel(true);
			}
			HiSmartWifiSet.HiStopSmartConnection();
			AddDev();
		}
	}
	private ArrayList<DeviceModel> mDatas = new ArrayList<>();


	/**
	 * Posts the user id and, on success, rebuilds mDatas and a comma-joined list of IPC ids,
	 * skipping devType "99". For example, ids A1 and B2 give "A1,B2,". Parse errors are logged and
	 * leave whatever was built so far.
	 */
	protected void initDev() {
		WeakHashMap<String, String> postParams = new WeakHashMap<>();
		postParams.put("user_id", SharedPrefereceHelper.getString("username", ""));
		HttpUtil3 httpUtil = new HttpUtil3();
		httpUtil.HttpUtil3(postParams, Global.GetUserDevList, new MyCallBack(this) {
			@Override
			public void OnSuccess(JSONArray jsonArray) {
				super.OnSuccess(jsonArray);
				try {
					mDatas.clear();
					// A fresh buffer on each response keeps repeated loads from duplicating ids.
					buffer = new StringBuffer();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						DeviceModel model = new Gson().fromJson(jsonObject.toString(), DeviceModel.class);
						if (model.getDevType().equals("99")) {
							continue;
						} else {
							buffer.append(model.getIPC_id());
							buffer.append(",");
							mDatas.add(model);
						}

					}
				} catch (JSONException e) {
					Log.e(TAG, "GetUserDevList parse error", e);
				}
			}
		});
	}

	private StringBuffer buffer;

	private void AddDev() {
		// Wrapping in commas turns contains into an exact id match: ",A1,B2," contains ",B2," but
		// a UID "2" does not match. A buffer that is null because the list has not loaded, or one
		// that is empty, goes to server registration.
		if(buffer == null || Tool.isEmpty(buffer.toString())|| !("," + buffer.toString()).contains("," + dev_uid + ",")){
			//开启添加设备网络请求接口
			doOK();
		}else {
			// 表示已经添加该设备
			for(int i=0;i<mDatas.size();i++){
				// For a device already bound to the user, the stored fields are copied into
				// preferences from the listed model, the same keys doOK fills from the server
				// reply.
				DeviceModel model = mDatas.get(i);
				if(model.getIPC_id().equals(dev_uid)){
					SharedPrefereceHelper.putString("dev_uid", dev_uid);
					SharedPrefereceHelper.putString("dev_nickname", model.getIPC_name());
					SharedPrefereceHelper.putString("view_pwd", model.getPwdForP2PConnect());
					SharedPrefereceHelper.putString("relayServerIpAddr",model.getRelayServerIpAddr());
					SharedPrefereceHelper.putString("relayServerPort", model.getRelayServerPort());
					SharedPrefereceHelper.putString("intelligentInteractionIpAddr", model.getIntelligentInteractionIpAddr());
					SharedPrefereceHelper.putString("intelligentInteractionPort", model.getIntelligentInteractionPort());
					SharedPrefereceHelper.putString("lastConnectUserId", model.getLastConnectUserId());
					SharedPrefereceHelper.putString("lastConnectUserName", model.getLastConnectUserName());
					SharedPrefereceHelper.putString("lastConnectTimeStamp", model.getLastConnectTimeStamp());
					SharedPrefereceHelper.putString("videoScoreReference", model.getVideoScoreReference());
					SharedPrefereceHelper.putString("wxShairTitle", model.getWxShairTitle());
					SharedPrefereceHelper.putString("wxShairDesc", model.getWxShairDesc());//分享内容
					SharedPrefereceHelper.putString("isOwner", model.getIsOwner());
					SharedPrefereceHelper.putString("devType", model.getDevType());
					SharedPrefereceHelper.putString("isAllowedRealTimeView",model.getIsAllowedRealTimeView());// 是否允许实时预览
					SharedPrefereceHelper.putString("voiceMessageTipType",model.getVoiceMessageTipType());

					DefaultDevice defaultDevice = new DefaultDevice();
					defaultDevice.init(this, SharedPrefereceHelper.getString("username", ""),model.getIPC_id());

					// After the first match, the home screen is started following applicationExit
					// and the method returns; if no model matches, it goes home without saving
					// anything.
					AppApplication.getInstance().applicationExit();
					// 进入首页
					startActivity(new Intent(this, MainFragmentActivity.class));
					return;
				}
			}
			AppApplication.getInstance().applicationExit();
			// 进入首页
			startActivity(new Intent(this, MainFragmentActivity.class));

		}

	}

	/**
	 * Registers dev_uid with the server, sending the user id and a password derived from the UID.
	 * It branches on the "result" field; a result other than the four handled ones only dismisses
	 * the progress dialog.
	 */
	private void doOK() {
		Log.e("hsq","doOK:1");
		String uid_ = dev_uid;

		// An empty UID shows a warning and sends no request.
		if (uid_.length() == 0) {
			alertDialog("请输入 [UID]。", "警告", "确定");
		} else {
			Log.e("hsq","doOK:3");
			final ProgressDialog dialog = ProgressDialog.show(this, "建立连接", "正在建立连接，请稍候...");
			HttpUtil3 httpUtil = new HttpUtil3();
			WeakHashMap<String, String> postParams = new WeakHashMap<>();
			postParams.put("ipc_uid", dev_uid);
			postParams.put("user_id", SharedPrefereceHelper.getString("username", ""));
			postParams.put("ipc_pwd", encodeAndMD5(dev_uid));
			httpUtil.HttpUtil3(postParams, Global.RE_URL, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						JSONObject jsonObject = new JSONObject(s);
						String result = jsonObject.optString("result");
						if(result.equals("pwdError")){//密钥错误
							alertDialog("激活密钥错误，激活失败。");
						}else if(result.equals("uidAlreadyBelongsToUser")){ //uid已经被其他用户使用
							// The device belongs to another user: continue opens the add-device
							// screen in addMode 1, and the other choice goes to the home screen.
							String owner_userId = jsonObject.optString("owner_userId");
							AlertDialog m_alertdialog = new AlertDialog.Builder(OneKeySettingWifiWhitAirkissActivity.this)
									.setMessage("该设备已经被其它用户激活，您无法对其重复激活，请联系设备主人"+owner_userId + "对您进行授权。")
									.setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent();
											intent.putExtra("addMode", 1);
											intent.setClass(OneKeySettingWifiWhitAirkissActivity.this,
													AddDeviceActivity.class);
											startActivity(intent);
											finish();
											dialog.cancel();
										}
									}).setNegativeButton("返回现场", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											AppApplication.getInstance().applicationExit();
											startActivity(new Intent(OneKeySettingWifiWhitAirkissActivity.this, MainFragmentActivity.class));
										}
									}).create();
							m_alertdialog.show();

						}else if(result.equals("ok")){

							//成功激活该设备！
							Toast.makeText(OneKeySettingWifiWhitAirkissActivity.this, "成功激活该设备！", Toast.LENGTH_SHORT).show();

							// optString yields an empty string for any missing key, so absent
							// fields are stored as empty preferences.
							SharedPrefereceHelper.putString("dev_uid", dev_uid);
							SharedPrefereceHelper.putString("dev_nickname", jsonObject.optString("devName"));
							SharedPrefereceHelper.putString("view_pwd", jsonObject.optString("pwdForP2PConnect"));
							SharedPrefereceHelper.putString("relayServerIpAddr",jsonObject.optString("relayServerIpAddr"));
							SharedPrefereceHelper.putString("relayServerPort", jsonObject.optString("relayServerPort"));
							SharedPrefereceHelper.putString("intelligentInteractionIpAddr", jsonObject.optString("intelligentInteractionIpAddr"));
							SharedPrefereceHelper.putString("intelligentInteractionPort", jsonObject.optString("intelligentInteractionPort"));
							SharedPrefereceHelper.putString("lastConnectUserId", jsonObject.optString("lastConnectUserId"));
							SharedPrefereceHelper.putString("lastConnectUserName", jsonObject.optString("lastConnectUserName"));
							SharedPrefereceHelper.putString("lastConnectTimeStamp", jsonObject.optString("lastConnectTimeStamp"));
							SharedPrefereceHelper.putString("videoScoreReference", jsonObject.optString("videoScoreReference"));
							SharedPrefereceHelper.putString("wxShairTitle", jsonObject.optString("wxShairTitle"));
							SharedPrefereceHelper.putString("wxShairDesc", jsonObject.optString("wxShairDesc"));//分享内容
							SharedPrefereceHelper.putString("isOwner", jsonObject.optString("isOwner"));
							SharedPrefereceHelper.putString("devType", jsonObject.optString("devType"));
							SharedPrefereceHelper.putString("isAllowedRealTimeView",jsonObject.optString("isAllowedRealTimeView"));// 是否允许实时预览
							SharedPrefereceHelper.putString("voiceMessageTipType",jsonObject.optString("voiceMessageTipType"));

							// Here the default device is initialised with the server's devId,
							// while AddDev uses the model's IPC id.
							DefaultDevice defaultDevice = new DefaultDevice();
							defaultDevice.init(OneKeySettingWifiWhitAirkissActivity.this, SharedPrefereceHelper.getString("username", ""),jsonObject.optString("devId"));

							Intent intent = new Intent(OneKeySettingWifiWhitAirkissActivity.this, FamilyNameListActivity.class);
							intent.putExtra("DivID", dev_uid);
							intent.putExtra("Div_name", jsonObject.optString("devName"));
							intent.putExtra("flag", "现场");
							startActivity(intent);
							finish();

							// Posted after finish, so subscribers learn of the new device while
							// the next screen opens.
							BusEven.getInstance().post("add_device_success");

						}else if(result.equals("notLoginYet")){
							ShowAlertDialog();
						}

						// Dismissed after every handled result; the JSON error path and onError
						// dismiss it as well and show a failure toast.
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
			Log.e("hsq","doOK:5");
		}
	}

	private String dev_uid;
	private boolean isUDP = false;


	/**
	 * 将uid每个字符按模10转为数字，再取MD5
	 */
	private String encodeAndMD5(String uid) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < uid.length(); i++) {
			// Each character's code is reduced mod 10. For example, "AB1" gives 65→5, 66→6 and
			// 49→9, so MD5 is taken of "569".
			int s = uid.charAt(i) % 10;
			sb.append(s);
		}
		return MD5Utils.encode(sb.toString());
	}

	/**
	 * Empty at start; set to "1" by the countdown when a new LAN device appears, and reset to "0"
	 * when onPostExecute acts on it.
	 */
	private String isFail = "";

	/**
	 * AirKiss sender. The encoder's values are sent as the lengths of broadcast UDP packets, while
	 * a listener on port 10000 counts received bytes equal to the encoder's random char and sets
	 * mDone to stop sending.
	 */
	private class AirKissTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener {

		private static final int PORT = 10000;
		private static final int REPLY_BYTE_CONFIRM_TIMES = 5;

		private Context mContext;
		private char mRandomChar;
		private DatagramSocket mSocket;
		private AirKissEncoder mAirKissEncoder;
		/**
		 * The payload bytes carry nothing; only each packet's length, up to 1500, carries the
		 * encoded value.
		 */
		private final byte[] DUMMY_DATA = new byte[1500];
		private volatile boolean mDone = false;

		public AirKissTask(Activity activity, AirKissEncoder encoder) {
			mContext = activity;
			mRandomChar = encoder.getRandomChar();
			mAirKissEncoder = encoder;
		}


		@Override
		protected void onPreExecute() {
			// The listener thread runs until the task reaches FINISHED. The counter accumulates
			// across packets, so two replies holding 3 matching bytes each reach 6, which exceeds
			// 5 and ends listening.
			new Thread(new Runnable() {
				@Override
				public void run() {
					byte[] receivedData = new byte[15000];
					DatagramPacket receivedPacket = new DatagramPacket(receivedData,
							receivedData.length);
					try {


						DatagramSocket udpServerSocket = new DatagramSocket(PORT);

						int replyByteCounter = 0;
						// The 1 s timeout makes receive return regularly so the loop can recheck
						// the task status; timeouts are only logged.
						udpServerSocket.setSoTimeout(1000);
						while (AirKissTask.this.getStatus() != AsyncTask.Status.FINISHED) {
							try {
								udpServerSocket.receive(receivedPacket);
								receivedData = receivedPacket.getData();
								for (int i = 0; i < receivedPacket.getLength(); i++) {
									if (receivedData[i] == mRandomChar) {
										replyByteCounter++;
									}
								}
								if (replyByteCounter > REPLY_BYTE_CONFIRM_TIMES) {
									mDone = true;
									break;
								}
							} catch (SocketTimeoutException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						udpServerSocket.close();


					} catch (SocketException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		/**
		 * Sends one packet of the given length to the host in system property istudy.device.host,
		 * by default the limited broadcast address. It then sleeps 4 ms, so 5000 values take at
		 * least about 20 s. Any exception is logged and the sequence continues.
		 */
		private void sendPacketAndSleep(int length) {
			try {
				DatagramPacket pkg = new DatagramPacket(DUMMY_DATA, length,
						InetAddress.getByName(System.getProperty("istudy.device.host", "255.255.255.255")), PORT);
				mSocket.send(pkg);
				Thread.sleep(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends every encoded value in order but checks cancellation and mDone only when i is 0,
		 * 200, 400 and so on, so a stop takes effect within up to 200 more packets. If the socket
		 * cannot be created, each send fails inside sendPacketAndSleep and is logged.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			//sending guide code
			try {
				mSocket = new DatagramSocket();
				mSocket.setBroadcast(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int encoded_data[] = mAirKissEncoder.getEncodedData();
			for (int i = 0; i < encoded_data.length; i++) {
				sendPacketAndSleep(encoded_data[i]);
				if (i % 200 == 0) {
					if (this.isCancelled() || mDone) {
						break;
					}
				}
			}
			// Null when socket creation failed above.
			if (mSocket != null) {
				mSocket.close();
			}
			return null;
		}

		/**
		 * Cancellation needs no cleanup here, because doInBackground closes the socket itself once
		 * it sees isCancelled.
		 */
		@Override
		protected void onCancelled(Void result) {
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mDone) {
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (mDone) {
			}
		}
	}
}
