/*
 * Lets the user get a device UID by typing it, scanning a barcode or searching the local network,
 * then either opens a device the account already has or activates a new one through the server.
 * onCreate reads the intent extras, wires the listeners, starts initDev to load the account's
 * devices into mDatas and the comma-joined buffer, registers a receiver for "SettingWifi" and
 * starts a UDP search unless a devId extra is given. Search results go into list, which
 * SearchResultListAdapter reads directly: no result offers the Wi-Fi reset screen, one result
 * fills the UID field, several open a pick dialog. The OK button compares the typed UID with
 * buffer; a known device has its fields written to shared preferences before
 * FamilyNameListActivity opens, and any other UID goes through doOK's activation request.
 * isDestory is set in onDestroy and checked by the UDP search callbacks before they touch the
 * progress dialog or the result dialogs.
 */
package com.jalnorio.istudy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.udpsearch.DeviceSearcher;
import com.androidquery.util.AQUtility;
import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.EasySettingWIFI.NOWAPActivity;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MD5Utils;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 新增设备页 扫描设备 UID 添加设备
 *
 */
@SuppressLint("all")
public class AddDeviceActivity extends NBActivity implements View.OnClickListener {
	/**
	 * UID read from the input field when OK is pressed; it is a field so that doOK's asynchronous
	 * success callback can still store it.
	 */
	private String dev_uid;
	private EditText mUIDEdtTxt;
	private CheckBox mAddToCloud;
	private CheckBox mSyncToCloud;
	private ImageView mOkBtn;
	private ImageButton mScanBtn;
	private ImageButton mSearchBtn;
	private LinearLayout mTouchLayout;
	private ProgressDialog progressDialog;
	/**
	 * Comes from the "addMode" extra and defaults to 0; updateLayout acts only on mode 0, where it
	 * hides the add-to-cloud checkbox.
	 */
	private int mAddMode;
	private MyBroadcastReceiver receiver;
	/**
	 * IPC ids of the account's devices, each followed by a comma, for example "A1,C3,". It stays
	 * null until initDev's request succeeds, so onClick checks for null before using it.
	 */
	private StringBuffer buffer;
	/**
	 * Socket handed over by DeviceSearcher through setHostSocket; closeSocket closes it before a
	 * new search and again in onDestroy.
	 */
	private DatagramSocket mSocket;

	private final int REQUEST_CODE_GETUID_BY_SCAN_BARCODE = 0;
	/**
	 * Request code for the scanner screen opened by doScan; onActivityResult only reads the scan
	 * result when this code comes back.
	 */
	private static final int REQUEST_CODE = 111;
	private String mUID = null;
	private String mDeviceSSID = null;
	private String mDeviceNickName = null;
	private String mType = "IP Camera";
	private String ResetWifi;

	/**
	 * Shared by both search paths and by SearchResultListAdapter, which reads it on every call.
	 * Clearing or refilling it therefore changes the rows of any list already bound to the
	 * adapter.
	 */
	private List<SearchResult> list = new ArrayList<SearchResult>();
	private boolean isDestory = false;
	/**
	 * Holds the same devices as buffer, in the same order; onClick walks it to find the model
	 * whose IPC id matches the typed UID.
	 */
	private ArrayList<DeviceModel> mDatas = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_device);

		ZXingLibrary.initDisplayOpinion(this);

		// 自动扫描 第三方入口 区分是从 输入框 还是 扫一扫 添加的 如果是扫描添加：弹出扫一扫界面
		String ToCapture = getIntent().getStringExtra("ToCapture");
		ResetWifi = getIntent().getStringExtra("ResetWifi");// 从重置wifi中跳过来时传入

		// When ToCapture is "1" the scanner opens at once, but onCreate keeps running, so the
		// layout is still set up and a UDP search can start behind the capture screen.
		if ("1".equals(ToCapture)) {
			doScan();
		}

		mAddMode = getIntent().getIntExtra("addMode", 0);
		mUID = getIntent().getStringExtra("uid");
		mDeviceSSID = getIntent().getStringExtra("select_device_ssid");
		mDeviceNickName = getIntent().getStringExtra("nickName");

		TextView titleview = (TextView) findViewById(R.id.base_title);
		titleview.setText("新增设备");
		// 弹出框
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		mUIDEdtTxt = (EditText) findViewById(R.id.edtUID);
		// A UID passed in the intent is shown and locked, so the user cannot edit it before
		// pressing OK.
		if (mUID != null) {
			mUIDEdtTxt.setText(mUID);
			mUIDEdtTxt.setEnabled(false);
		}
		mAddToCloud = (CheckBox) findViewById(R.id.addToCloud);// 添加到云

		mSyncToCloud = (CheckBox) findViewById(R.id.syncToCloud);// 同步到云

		mScanBtn = (ImageButton) findViewById(R.id.btnScan);// 扫描按钮
		mSearchBtn = (ImageButton) findViewById(R.id.btnSearch);// 搜索按钮

		mOkBtn = (ImageView) findViewById(R.id.btnOK);// 确定按钮

		mTouchLayout = (LinearLayout) findViewById(R.id.touch_layout);// 点击布局响应，点击任意空白处时能隐藏软键盘

		updateLayout(mAddMode);// 根据 mAddMode 刷新布局

		mTouchLayout.setOnClickListener(this);
		initialListener();
		initDev();

		// Keeps the soft keyboard hidden when the screen opens, even though the UID field can take
		// focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		/**
		 * 注册广播
		 */
		receiver = new MyBroadcastReceiver();
		// Registered here and unregistered in onDestroy; each "SettingWifi" broadcast starts a new
		// UDP search through MyBroadcastReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("SettingWifi");
		registerReceiver(receiver, filter);

		String devId = getIntent().getStringExtra("devId");
		// 如果 devId 为空则搜索设备，否则 UID输入框 中填数据
		if (Tool.isEmpty(devId)) {
			udpSearch();
		} else {
			mUIDEdtTxt.setText(devId);
		}
	}

	private void updateLayout(int addMode) {
		// Only mode 0 changes anything: it hides the add-to-cloud box. Its nickname check has an
		// empty body, so mDeviceNickName has no effect here.
		switch (addMode) {
		case 0:
			mAddToCloud.setVisibility(View.GONE);
			if (mDeviceNickName != null) {

			}
			break;
		default:
			break;
		}
	}

	private void initialListener() {
		mScanBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);

		mOkBtn.setOnClickListener(this);

		// Only checking the box opens the sync question; unchecking it leaves mSyncToCloud as it
		// was.
		mAddToCloud
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							showIsSyncDialog();// 弹出是否同步到云的弹框
						}
					}
				});
	}

	// 获取账户下的设备（所有设备）
	protected void initDev() {
		// Sends the stored "username" as user_id. On success the list replaces the contents of
		// mDatas and buffer, so a later OK press sees the latest data.
		WeakHashMap<String, String> data = new WeakHashMap<>();
		data.put("user_id", SharedPrefereceHelper.getString("username", ""));
		HttpUtil3 util3 = new HttpUtil3();
		util3.HttpUtil3(data, Global.GetUserDevList,
				new com.jalnorio.utils.MyCallBack(this) {
					@Override
					public void OnSuccess(JSONArray j) {
						super.OnSuccess(j);
						try {
							// Devices of type "99" are skipped. For example, A1 (type 1), B2 (type
							// 99) and C3 (type 2) give buffer "A1,C3," and two models. A
							// JSONException partway through leaves only the entries parsed before
							// it.
							mDatas.clear();
							buffer = new StringBuffer();
							for (int i = 0; i < j.length(); i++) {
								JSONObject object = j.getJSONObject(i);
								DeviceModel model = new Gson().fromJson(
										object.toString(), DeviceModel.class);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnScan:// 扫一扫
			doScan();
			break;
		case R.id.btnOK:// 确定
			// The UID is not trimmed here, so surrounding spaces make the buffer check fail; doOK
			// trims its own copy.
			dev_uid = mUIDEdtTxt.getText().toString();

			// 设备列表可能尚未加载
			if (buffer != null && !Tool.isEmpty(buffer.toString())) {
				// The leading comma brackets every id, so the test matches whole ids only. With
				// buffer "A1,C3," the text is ",A1,C3,". Typing "C3" matches ",C3,", while "C"
				// does not match.
				if (("," + buffer.toString()).contains("," + dev_uid + ",")) {

					// A FamilyNameListActivity is started for each entry of mDatas whose IPC id
					// equals the typed UID. The activation request is skipped on this path.
					for (int k = 0; k < mDatas.size(); k++) {
						DeviceModel model_item = mDatas.get(k);
						if (model_item.getIPC_id().equals(dev_uid)) {// 判断设备列表中是否包含当前设备，true时，不执行激活操作，传入信息，点击进主页

							// Same keys and order as doOK's "ok" branch, so a known device and a
							// newly activated one leave the same preference entries.
							SharedPrefereceHelper.putString("dev_uid",
									dev_uid);
							SharedPrefereceHelper.putString("dev_nickname",
									model_item.getIPC_name());
							SharedPrefereceHelper.putString("view_pwd",
									model_item.getPwdForP2PConnect());
							SharedPrefereceHelper.putString(
									"relayServerIpAddr",
									model_item.getRelayServerIpAddr());
							SharedPrefereceHelper.putString("relayServerPort",
									model_item.getRelayServerPort());
							SharedPrefereceHelper.putString(
									"intelligentInteractionIpAddr",
									model_item
											.getIntelligentInteractionIpAddr());
							SharedPrefereceHelper.putString(
									"intelligentInteractionPort",
									model_item.getIntelligentInteractionPort());
							SharedPrefereceHelper.putString(
									"lastConnectUserId",
									model_item.getLastConnectUserId());
							SharedPrefereceHelper.putString(
									"lastConnectUserName",
									model_item.getLastConnectUserName());
							SharedPrefereceHelper.putString(
									"lastConnectTimeStamp",
									model_item.getLastConnectTimeStamp());
							SharedPrefereceHelper.putString(
									"videoScoreReference",
									model_item.getVideoScoreReference());
							SharedPrefereceHelper.putString("wxShairTitle",
									model_item.getWxShairTitle());
							SharedPrefereceHelper.putString("wxShairDesc",
									model_item.getWxShairDesc());
							SharedPrefereceHelper.putString("isOwner",
									model_item.getIsOwner());
							SharedPrefereceHelper.putString("devType",
									model_item.getDevType());
							SharedPrefereceHelper.putString(
									"isAllowedRealTimeView",
									model_item.getIsAllowedRealTimeView());
							SharedPrefereceHelper.putString(
									"voiceMessageTipType",
									model_item.getVoiceMessageTipType());
							DefaultDevice devInit = new DefaultDevice();
							devInit.init(this, SharedPrefereceHelper.getString(
									"username", ""), model_item.getIPC_id());

							Intent intent = new Intent(this,
									FamilyNameListActivity.class);
							// Marks the opened screen as reached by adding a known device: devpos
							// 1 and isAdd true. doOK sends a "flag" extra instead.
							intent.putExtra("DivID", dev_uid);
							intent.putExtra("Div_name",
									model_item.getIPC_name());
							intent.putExtra("devpos", 1);
							intent.putExtra("isAdd", true);
							startActivity(intent);
						}
					}
				} else {
					// The list is loaded but the UID is not in it, so the device is sent for
					// activation.
					doOK();
				}
			} else {
				// The device list has not loaded yet, or it is empty, so every UID goes to
				// activation.
				doOK();
			}
			break;
		case R.id.btnSearch:// 搜索
			// The previous search's socket is closed first, so a repeated tap does not leave an
			// earlier search holding its socket.
			closeSocket();
			udpSearch();
			break;
		case R.id.touch_layout:// 空白布局 用来收软键盘
			hideSoftKeyBoard();
			break;
		}
	}

	/**
	 * Overrides the base activity hook: after the base handling, doOK runs with whatever the UID
	 * field now holds.
	 */
	@Override
	public void alretDialog() {
		super.alretDialog();
		doOK();
	}

	@Override
	public void negativebutton() {
		super.negativebutton();
		dismissAlertDialog();
	}

	/**
	 * The scan result comes back in onActivityResult under REQUEST_CODE.
	 */
	private void doScan() {// 点击 扫一扫 触发事件
		Intent it = new Intent(this, MyCaptureActivity.class);
		startActivityForResult(it, REQUEST_CODE);// 参数1：要打开的界面，参数2：请求码
	}

	public void closeSocket() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void udpSearch() {
		// DeviceSearcher reports through these callbacks. Dialog and view work is posted with
		// AQUtility.post so that it runs on the main thread.
		new DeviceSearcher() {
			@Override
			public void onSearchStart() {
				if (!isDestory) {
					AQUtility.post(new Runnable() {
						@Override
						public void run() {
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog
									.setMessage(getString(R.string.searching));
							progressDialog.show();
						}
					});
				}
			}

			@Override
			public void onSearchFinish(final Set deviceSet) {
				AQUtility.post(new Runnable() {
					@Override
					public void run() {
						if (!isDestory) {
							list.clear();
							progressDialog.cancel();
							List<DeviceSearcher.DeviceBean> mDeviceList = new ArrayList<>();
							mDeviceList.addAll(deviceSet);
							for (int i = 0; i < mDeviceList.size(); i++) {
								SearchResult r = new SearchResult(
										mDeviceList.get(i).getName(), mDeviceList.get(i).getIp(), 0);
								list.add(r);
							}
							// No device found: the positive button opens NOWAPActivity with
							// "whitchfinish" set to "2" and closes this screen.
							if (list.size() == 0) {// 如果搜索不到UID
								AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(AddDeviceActivity.this, R.style.HoloAlertDialog))
										.setTitle(R.string.tips)
										.setMessage(R.string.dev_not_found_confirm)
										.setPositiveButton(
												"复位重设",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Intent intent = new Intent();
														intent.putExtra("whitchfinish", "2");
														intent.setClass(AddDeviceActivity.this, NOWAPActivity.class);
														startActivity(intent);
														finish();
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												}).create();
								dlg.show();
								// Button size and colour are set after show(), because getButton
								// only returns the dialog's buttons once the dialog has been
								// built.
								dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(22);
								dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(22);
								dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
										getResources().getColor(
												R.color.app_blue));
								dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
										getResources().getColor(R.color.app_blue));
							} else if (list.size() == 1) {
								SearchResult r = list.get(0);
								mUIDEdtTxt.setText(r.UID);
							} else {
								// Several results: the dialog's list view is bound to the shared
								// list. Refresh dismisses the dialog and starts a new udpSearch.
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(AddDeviceActivity.this, R.style.HoloAlertDialog));
								final AlertDialog dlg = builder.create();
								dlg.setTitle(getText(R.string.dialog_LanSearch));
								dlg.setIcon(android.R.drawable.ic_menu_more);
								View view = dlg.getLayoutInflater().inflate(R.layout.search_device, null);
								dlg.setView(view);
								final ListView lstSearchResult = (ListView) view.findViewById(R.id.lstSearchResult);
								Button btnRefresh = (Button) view.findViewById(R.id.btnRefresh);
								SearchResultListAdapter adapter = new SearchResultListAdapter(dlg.getLayoutInflater());
								lstSearchResult.setAdapter(adapter);
								lstSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// The row position indexes list directly, because the
										// adapter's rows are list's elements in the same order.
										SearchResult r = list.get(position);
										mUIDEdtTxt.setText(r.UID);
										dlg.dismiss();
									}
								});
								btnRefresh.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dlg.dismiss();
										udpSearch();
									}
								});
								dlg.show();
							}
						}
					}
				});
			}

			@Override
			public void onSearchFail(String error) {
				// The searching dialog can't be cancelled by the user, so a failed search closes it.
				if (!isDestory) {
					progressDialog.cancel();
				}
				showToast(error);
			}

			@Override
			public void setHostSocket(DatagramSocket socket) {
				mSocket = socket;
			}
		}.start();
	}

	/**
	 * Other LAN search path. It calls Camera.SearchLAN three times on a background thread and
	 * keeps the largest non-null answer, then fills list in the same way as udpSearch.
	 */
	private void doLanSearch() {
		new AsyncTask<Context, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Context... params) {
				list.clear();
				st_LanSearchInfo resp;
				st_LanSearchInfo arrResp[] = null;

				st_LanSearchInfo arrResp1[] = Camera.SearchLAN();
				st_LanSearchInfo arrResp2[] = Camera.SearchLAN();
				st_LanSearchInfo arrResp3[] = Camera.SearchLAN();

				// Ties go to the earliest call. For example, with lengths 2, 3 and null, the third
				// branch picks arrResp2 because 3 is the max. If all three calls return null, the
				// task returns false with list empty.
				if (arrResp1 != null && arrResp2 != null && arrResp3 != null) {
					int max = (arrResp1.length > arrResp2.length) ? arrResp1.length
							: arrResp2.length;
					max = max > arrResp3.length ? max : arrResp3.length;

					if (arrResp1.length == max)
						arrResp = arrResp1;
					else if (arrResp2.length == max)
						arrResp = arrResp2;
					else
						arrResp = arrResp3;
				} else if (arrResp1 != null && arrResp2 != null
						&& arrResp3 == null) {
					int max = (arrResp1.length > arrResp2.length) ? arrResp1.length
							: arrResp2.length;

					if (arrResp1.length == max)
						arrResp = arrResp1;
					else if (arrResp2.length == max)
						arrResp = arrResp2;
				} else if (arrResp1 != null && arrResp2 == null
						&& arrResp3 != null) {
					int max = (arrResp1.length > arrResp3.length) ? arrResp1.length
							: arrResp3.length;

					if (arrResp1.length == max)
						arrResp = arrResp1;
					else if (arrResp3.length == max)
						arrResp = arrResp3;
				} else if (arrResp1 == null && arrResp2 != null
						&& arrResp3 != null) {
					int max = (arrResp2.length > arrResp3.length) ? arrResp2.length
							: arrResp3.length;

					if (arrResp2.length == max)
						arrResp = arrResp2;
					else if (arrResp3.length == max)
						arrResp = arrResp3;
				} else if (arrResp1 == null && arrResp2 == null
						&& arrResp3 != null) {
					arrResp = arrResp3;
				} else if (arrResp1 == null && arrResp2 != null
						&& arrResp3 == null) {
					arrResp = arrResp2;
				} else if (arrResp1 != null && arrResp2 == null
						&& arrResp3 == null) {
					arrResp = arrResp1;
				} else {
					return false;
				}

				if (arrResp != null && arrResp.length > 0) {
					for (int i = 0, m = arrResp.length; i < m; i++) {
						resp = arrResp[i];
						// trim() strips leading and trailing characters at or below space, which
						// includes any zero characters after the text in the UID and IP fields.
						// resp.port is passed in, but SearchResult does not store it.
						SearchResult r = new SearchResult(
								new String(resp.UID).trim(), new String(
										resp.IP).trim(), resp.port);
						list.add(r);
					}
					return true;
				}

				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Runs on the main thread after the background search. It reads the same list, so
				// the three result cases match udpSearch, apart from the positive button's text.
				progressDialog.cancel();
				if (list.size() == 0) {
					AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(AddDeviceActivity.this, R.style.HoloAlertDialog))
							.setTitle(R.string.tips)
							.setMessage(R.string.dev_not_found_confirm)
							.setPositiveButton(
									getString(R.string.auto_set_wifi),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent();
											intent.putExtra("whitchfinish","2");
											intent.setClass(AddDeviceActivity.this, NOWAPActivity.class);
											startActivity(intent);
											finish();
										}
									})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).create();
					dlg.show();
				} else if (list.size() == 1) {
					SearchResult r = list.get(0);
					mUIDEdtTxt.setText(r.UID);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(AddDeviceActivity.this, R.style.HoloAlertDialog));
					final AlertDialog dlg = builder.create();
					dlg.setTitle(getText(R.string.dialog_LanSearch));
					dlg.setIcon(android.R.drawable.ic_menu_more);
					View view = dlg.getLayoutInflater().inflate(
							R.layout.search_device, null);
					dlg.setView(view);
					final ListView lstSearchResult = (ListView) view
							.findViewById(R.id.lstSearchResult);
					Button btnRefresh = (Button) view
							.findViewById(R.id.btnRefresh);
					SearchResultListAdapter adapter = new SearchResultListAdapter(
							dlg.getLayoutInflater());
					lstSearchResult.setAdapter(adapter);
					lstSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SearchResult r = list.get(position);
							mUIDEdtTxt.setText(r.UID);
							dlg.dismiss();
						}
					});
					btnRefresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							// Refresh here repeats the SDK LAN search instead of the UDP search.
							doLanSearch();
						}
					});

					dlg.show();
				}
			}

			@Override
			protected void onPreExecute() {
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(getString(R.string.searching));
				progressDialog.show();
				super.onPreExecute();
			}

		}.execute(this);
	}

	/**
	 * 校验UID
	 */
	private void doOK() {// 点击"确定"，新增设备

		Log.e("AddDevice", "doOK:1");
		dev_uid = mUIDEdtTxt.getText().toString().trim();
		// An empty or all-space UID shows a warning and sends no request.
		if (dev_uid.length() == 0) {
			alertDialog("请输入 [UID]。", "警告", "确定");
		} else {
			Log.e("AddDevice", "doOK:2");
			// This dialog is dismissed after onSuccess handles the response, on a JSON parse error
			// and in onError.
			final ProgressDialog dialog = ProgressDialog.show(this, "建立连接",
					"正在建立连接，请稍候...");
			Log.e("AddDevice", "doOK:3");
			HttpUtil3 util3 = new HttpUtil3();
			WeakHashMap<String, String> map = new WeakHashMap<String, String>();
			map.put("ipc_uid", dev_uid);
			map.put("user_id", SharedPrefereceHelper.getString("username", ""));// 目前
																				// 从
																				// SharedPrefereceHelper
																				// 中取用户ID
			map.put("ipc_pwd", encodeAndMD5(dev_uid));

			util3.HttpUtil3(map, Global.RE_URL,
					new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String re) {
							try {
								JSONObject obj = new JSONObject(re);
								// Handles pwdError, uidAlreadyBelongsToUser, ok and notLoginYet;
								// any other result, or a missing one (optString gives ""), only
								// dismisses the progress dialog.
								String result = obj.optString("result");
								if (result.equals("pwdError")) {
									alertDialog("激活秘钥错误，激活失败。");

								} else if (result
										.equals("uidAlreadyBelongsToUser")) {
									String owner_userId = obj
											.optString("owner_userId");

									// "Continue adding" only closes this dialog. "Back to site"
									// closes the running activities through applicationExit and
									// then opens MainFragmentActivity.
									AlertDialog m_alertdialog = new AlertDialog.Builder(
											AddDeviceActivity.this)
											.setMessage(
													"该设备已经被其它用户激活，您无法对其重复激活，请联系设备主人"
															+ owner_userId
															+ "对您进行授权。")
											.setPositiveButton(
													"继续添加",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															/* 用户点按后执行的动作 */
															dialog.cancel();
														}
													})
											.setNegativeButton(
													"返回现场",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															/* 用户点按后执行的动作 */
															dialog.cancel();
															// 结束所有运行的页面，并回到主页面
															AppApplication
																	.getInstance()
																	.applicationExit();
															startActivity(new Intent(
																	AddDeviceActivity.this,
																	MainFragmentActivity.class));
														}
													}).create();
									m_alertdialog.show();

								} else if (result.equals("ok")) {
									// Keys missing from the response are stored as "" because
									// optString returns an empty string for absent names.
									Toast.makeText(AddDeviceActivity.this,
											"成功激活该设备！", Toast.LENGTH_SHORT)
											.show();

									SharedPrefereceHelper.putString("dev_uid",
											dev_uid);
									SharedPrefereceHelper.putString(
											"dev_nickname",
											obj.optString("devName"));
									SharedPrefereceHelper
											.putString(
													"view_pwd",
													obj.optString("pwdForP2PConnect"));
									SharedPrefereceHelper
											.putString(
													"relayServerIpAddr",
													obj.optString("relayServerIpAddr"));
									SharedPrefereceHelper.putString(
											"relayServerPort",
											obj.optString("relayServerPort"));
									SharedPrefereceHelper
											.putString(
													"intelligentInteractionIpAddr",
													obj.optString("intelligentInteractionIpAddr"));
									SharedPrefereceHelper
											.putString(
													"intelligentInteractionPort",
													obj.optString("intelligentInteractionPort"));
									SharedPrefereceHelper
											.putString(
													"lastConnectUserId",
													obj.optString("lastConnectUserId"));
									SharedPrefereceHelper
											.putString(
													"lastConnectUserName",
													obj.optString("lastConnectUserName"));
									SharedPrefereceHelper
											.putString(
													"lastConnectTimeStamp",
													obj.optString("lastConnectTimeStamp"));
									SharedPrefereceHelper
											.putString(
													"videoScoreReference",
													obj.optString("videoScoreReference"));
									SharedPrefereceHelper
											.putString("wxShairTitle",
													obj.optString("wxShairTitle"));
									SharedPrefereceHelper.putString(
											"wxShairDesc",
											obj.optString("wxShairDesc"));
									SharedPrefereceHelper.putString("isOwner",
											obj.optString("isOwner"));
									SharedPrefereceHelper.putString("devType",
											obj.optString("devType"));
									SharedPrefereceHelper
											.putString(
													"isAllowedRealTimeView",
													obj.optString("isAllowedRealTimeView"));
									SharedPrefereceHelper
											.putString(
													"voiceMessageTipType",
													obj.optString("voiceMessageTipType"));
									DefaultDevice devInit = new DefaultDevice();
									// Initialised with the server's "devId", whereas the
									// known-device path in onClick uses the model's IPC id.
									devInit.init(
											AddDeviceActivity.this,
											SharedPrefereceHelper.getString(
													"username", ""),
											obj.optString("devId"));

									Intent intent = new Intent(
											AddDeviceActivity.this,
											FamilyNameListActivity.class);
									// DivID is read again from the field, untrimmed, not from the
									// trimmed dev_uid sent to the server.
									intent.putExtra("DivID", mUIDEdtTxt
											.getText().toString());
									intent.putExtra("Div_name",
											obj.optString("devName"));
									intent.putExtra("flag", "现场");
									startActivity(intent);
									// Posts "add_device_success" on the BusEven bus once
									// activation has succeeded and the next screen has started.
									BusEven.getInstance().post(
											"add_device_success");
								} else if (result.equals("notLoginYet")) {
									ShowAlertDialog();
								}
								dialog.dismiss();
							} catch (JSONException e) {
								dialog.dismiss();
								e.printStackTrace();
							}

						}

						@Override
						public void onError(Throwable throwable, boolean isOnCallback) {
							dialog.dismiss();
							showToast("添加失败");
						}

						@Override
						public void onCancelled(
								Callback.CancelledException cancelledException) {
							System.out.println("onCancelled");
						}

						@Override
						public void onFinished() {
							System.out.println("onFinished");
						}
					});
			Log.e("AddDevice", "doOK:5");
		}
	}

	/**
	 * Each character's code modulo 10 becomes one digit, and the digit string is then hashed. For
	 * example, "AB12" gives 'A' 65→5, 'B' 66→6, '1' 49→9 and '2' 50→0, so "5690" goes to
	 * MD5Utils.encode.
	 */
	private String encodeAndMD5(String dev_uid) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < dev_uid.length(); i++) {
			int s = dev_uid.charAt(i) % 10;
			sb.append(s);
		}

		return MD5Utils.encode(sb.toString());
	}

	/**
	 * Returns RESULT_CANCELED with an empty intent to the caller and closes the screen.
	 */
	private void doCancel() {
		Intent i = new Intent();
		this.setResult(RESULT_CANCELED, i);
		this.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result_type 1 puts the scanned string in the field; 2 shows a parse-failure toast; any
		// other value does nothing. A different request code that returns resultCode 2 starts a
		// new UDP search.
		if (requestCode == REQUEST_CODE) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				if (bundle.getInt("result_type") == 1) {
					mUID = data
							.getStringExtra("result_string");
					mUIDEdtTxt.setText(mUID);// 扫码成功，设置UID
				} else if (bundle.getInt("result_type") == 2) {// 扫描失败
					Toast.makeText(AddDeviceActivity.this, "解析二维码失败",
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (resultCode == 2) {
			udpSearch();
		}
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED.
	 */
	private boolean isSDCardValid() { // 判断SD卡是否存在
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Opens the file with the package-archive MIME type through ACTION_VIEW.
	 * FLAG_ACTIVITY_NEW_TASK is added to the intent.
	 */
	private void startInstall(File tempFile) { // 开始安装
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setAction(android.content.Intent.ACTION_VIEW);
		it.setDataAndType(Uri.fromFile(tempFile),
				"application/vnd.android.package-archive");
		startActivity(it);
	}

	private void startDownload(String url) throws Exception {
		// A URL that URLUtil does not treat as http or https makes the method return without doing
		// anything.
		if (!URLUtil.isNetworkUrl(url)) {
			;
		} else {
			URL myURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
			InputStream is = conn.getInputStream();
			if (is == null) {
				return;
			}
			BufferedInputStream bis = new BufferedInputStream(is);

			// The download is written to a temp file named BarcodeScanner…apk in external storage
			// in 1024-byte chunks. The loop stops when read returns 0 or -1, and the file is then
			// handed to startInstall.
			File myTempFile = File.createTempFile("BarcodeScanner", ".apk",
					Environment.getExternalStorageDirectory());

			FileOutputStream fos = new FileOutputStream(myTempFile);
			byte buf[] = new byte[1024];
			int len = 0;
			while ((len = bis.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}

			try {
				fos.flush();
				fos.close();
			} catch (Exception ee) {
				System.out.println("error: " + ee.getMessage());
			}

			startInstall(myTempFile);
		}
	}

	private class ResultStateReceiver extends BroadcastReceiver // 扫描二维码返回结果的广播
	{
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Holds the UID and IP shown in the pick dialog; the port argument is accepted but not kept.
	 */
	private class SearchResult {
		public SearchResult(String uid, String ip, int port) {
			UID = uid;
			IP = ip;
		}

		public String UID;
		public String IP;
	}

	/**
	 * Reads the activity's list on every call instead of keeping its own copy.
	 */
	private class SearchResultListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SearchResultListAdapter(LayoutInflater inflater) {
			mInflater = inflater;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			SearchResult r = (SearchResult) getItem(position);
			// New row views are inflated once and their TextViews are cached in a ViewHolder tag.
			// Recycled views reuse the holder instead of calling findViewById again.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_device_result,
						null);
				holder = new ViewHolder();
				holder.uid = (TextView) convertView.findViewById(R.id.uid);
				holder.ip = (TextView) convertView.findViewById(R.id.ip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.uid.setText(r.UID);
			holder.ip.setText(r.IP);

			return convertView;
		}

		public final class ViewHolder {
			public TextView uid;
			public TextView ip;
		}
	}

	/**
	 * The chosen button sets mSyncToCloud; closing the dialog without a button leaves it
	 * unchanged.
	 */
	private void showIsSyncDialog() {// 显示是否同步到云的弹框
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(
				AddDeviceActivity.this);
		dlgBuilder.setMessage(R.string.txt_if_sync_to_cloud);
		dlgBuilder.setNegativeButton(R.string.no, // 不同步
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSyncToCloud.setChecked(false);
					}
				});
		dlgBuilder.setPositiveButton(R.string.yes,// 同步
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSyncToCloud.setChecked(true);
					}
				}).show();
	}

	/**
	 * Uses the touch layout's window token, which is the same window that holds the UID field.
	 */
	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTouchLayout.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The receiver registered in onCreate is removed first. isDestory is then set so that
		// search callbacks still on their way skip the dialog work, and finally the search socket
		// is closed.
		unregisterReceiver(receiver);

		isDestory = true;

		closeSocket();
	}

	/**
	 * 接收重设wifi后发来的广播，收到后重新搜索设备.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the "SettingWifi" action, the one the filter registers, starts a new search.
			if (intent.getAction().equals("SettingWifi")) {
				udpSearch();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the running activities through applicationExit and opens
			// MainFragmentActivity; the key event is still passed to super afterwards.
			AppApplication.getInstance().applicationExit();
			startActivity(new Intent(AddDeviceActivity.this,
 MainFragmentActivity.class));
		}
		return super.onKeyDown(keyCode, event);
	}

}
