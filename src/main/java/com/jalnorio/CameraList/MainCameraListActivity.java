/*
 * Lists the user's devices and handles what can be done with them: selecting, opening settings,
 * granting access, renaming, deleting and adding. Each refresh, whether from resume, a swipe, a
 * RefreshData broadcast or a cameralist_refresh bus event, goes through onRefresh to initData,
 * which posts user_id to Global.GetUserDevList. Replies arrive in HttpSuccess, which picks a
 * branch by the request name set with ChangeParam. mDatas is the one list shared by the adapter
 * and the click callbacks, so positions reported by the adapter index straight into it. Leaving by
 * Back or Finish opens MainFragmentActivity on the fragment named by the clickForm extra.
 */
package com.jalnorio.CameraList;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanerix.httpbase.UserDefaultDevID_URL;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.adapter.CameraListAdapter;
import com.jalnorio.application.AppApplication;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.StatusBarUtil;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.LoginActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.settint.ChangePwdActivity;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.istudy.web.MemoryWebActivity;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCameraListActivity extends BaseOtherActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Passed to the adapter's constructor and again to setData after each refill; refreshes clear
     * and refill it in place.
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    private ArrayList<DeviceModel> mPhoneDatas = new ArrayList<>();
    private CameraListAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private int pageindex = 1;
    private String userID, mDevID;
    private String clickForm;
    private LinearLayout mLinearCameraList;
    private int position;
    private AlertDialog alertDialog;
    private AppApplication application;

    /**
     * Filled by ButterKnife.bind in onCreate once super.onCreate has returned.
     */
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    /**
     * 广播接收器
     */
    private MyBroadcastReceiver receiver;

    private InputMethodManager imm;

    /**
     * While true, onRefresh does nothing. It is set when the server returns an empty device list
     * and cleared only by a later non-empty list answer, which can then come only from initData
     * called directly, as onActivityResult does.
     */
    private boolean unRefresh = false;

    /** Set when the current device is deleted: its default is reloaded once the server has answered the delete. */
    private boolean reloadDefault = false;

    @Override
    public int setLayout() {
        return R.layout.main_cameralist_activity;
    }

    @Override
    public void initToolbar() {
        // The title reads "My devices". Together with the colour calls below, this gives a white
        // bar with black text.
        setToolbar("我的设备");
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
        mToolbar.setNavigationIcon(R.drawable.ic_home_back);
        mTvToolbarTitle.setTextColor(Color.BLACK);
        mToolbar.setBackgroundColor(Color.WHITE);
        // Menu item clicks go to onMenuItemClick, which opens the add-device flow.
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void init() {
        this.application = AppApplication.getInstance();
        // userID is the user_id sent with every request made from this screen. mDevID is reread
        // when deleting, because selecting a device rewrites dev_uid.
        userID = SharedPrefereceHelper.getString("username", "");
        mDevID = SharedPrefereceHelper.getString("dev_uid", "");

        // Names the MainFragmentActivity fragment to return to on Back or Finish; it is null when
        // the extra is absent.
        clickForm = getIntent().getStringExtra("clickForm");
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mRecyclerView = (RecyclerView) findViewById(R.id.main_recyclerview);
        TextView mUserId = (TextView) findViewById(R.id.main_userid);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        findViewById(R.id.Relative_addDevice).setOnClickListener(this);
        findViewById(R.id.Relative_buyDevice).setOnClickListener(this);
        findViewById(R.id.Relative_knowDevice).setOnClickListener(this);
        findViewById(R.id.experience).setOnClickListener(this);
        mLinearCameraList = (LinearLayout)findViewById(R.id.linear_cameralist);

        mRefreshLayout.setOnRefreshListener(this);

        mUserId.setText("用户ID：" + userID);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Paired with unregisterReceiver in onDestroy.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginOut");
        filter.addAction("RefreshData");
        registerReceiver(receiver, filter);

        // Starts the swipe spinner, and HttpSuccess turns it off once the list answer is handled.
        // The first request comes from onResume, since init sends none.
        mRefreshLayout.setRefreshing(true);
        mAdapter = new CameraListAdapter(MainCameraListActivity.this, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        // Must follow the adapter's creation, because it installs callbacks on mAdapter.
        onRecylerClick();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes every time the screen comes back, including the first time it is shown and
        // returns from the add flow.
        onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mine_device, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void initData() {
        WeakHashMap<String,String> data = new WeakHashMap<>();
        data.put("user_id",userID);
        HttpUtil3 util3 = new HttpUtil3();
        // Posts user_id to the device-list URL; the answer reaches HttpSuccess through callBack.
        util3. HttpUtil3(data,Global.GetUserDevList,callBack);
        // Tags the request so HttpSuccess takes the GetUserDevList branch.
        ChangeParam("GetUserDevList");
    }

    @Override
    public void onRefresh() {
        if(!unRefresh) {
            // Swipe, resume, the RefreshData broadcast and the bus event all come through here, so
            // the unRefresh gate applies to each of them.
            showProgressDialog("数据加载中，请稍等", true);

            pageindex = 1;
            initData();
        }
    }

    @Override
    public void HttpSuccess(String s) {
        super.HttpSuccess(s);
        try {
            // The tag set by ChangeParam for the request picks which branch parses s.
            String arges = MyUtil3CallBack.getArges();
            if("GetUserDevList".equals(arges)) {
                // Cleared before parsing, so a second answer replaces the list instead of adding
                // to it.
                mDatas.clear();
                mPhoneDatas.clear();

                // A missing data array throws JSONException, and the catch then stops the dialog
                // and the spinner.
                JSONArray array = new JSONObject(s).getJSONArray("data");
                dismissProgressDialog();
                // An empty list swaps the refreshable list for mLinearCameraList and blocks
                // further refreshes through unRefresh.
                if(array.length() == 0) {
                    unRefresh = true;
                    mLinearCameraList.setVisibility(View.VISIBLE);
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setVisibility(View.GONE);
                } else {
                    unRefresh = false;
                    mLinearCameraList.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    for(int i = 0; i < array.length(); i++){
                        JSONObject data = (JSONObject) array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);

                        // Entries with devType 99 are left out. For example, three entries typed
                        // 1, 99 and 2 give two rows, and adapter position 1 is then the type 2
                        // device.
                        if(!model.getDevType().equals("99")) {
                            mDatas.add(model);
                        }
                    }
                    mRefreshLayout.setRefreshing(false);
                    mAdapter.setData(mDatas);
                }
            } else if("deletedevice".equals(arges)) { //删除设备
                dismissProgressDialog();
                JSONObject object = new JSONObject(s);
                String result = object.optString("result");
                if("ok".equals(result)) {
                    showToast("删除设备成功！");
                    // On success, the reply carries the remaining devices. They replace the list
                    // with the same devType 99 filter, so the rows follow the server rather than
                    // the local removal.
                    JSONArray array = object.optJSONArray("ipcInfoList");
                    mDatas.clear();
                    mPhoneDatas.clear();
                    for(int i = 0; i < array.length(); i++){
                        JSONObject data = (JSONObject) array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);

                        if(!model.getDevType().equals("99")) {
                            mDatas.add(model);
                        }
                    }
                    mAdapter.setData(mDatas);
                    if (reloadDefault) {
                        // Cleared first, so one deletion leads to one reload.
                        reloadDefault = false;
                        UserDefaultDevID_URL userDefaultDevID_url = new UserDefaultDevID_URL();
                        userDefaultDevID_url.init(MainCameraListActivity.this, userID);
                        userDefaultDevID_url.Turn(false);
                    }
                }
            } else if("AutHorize".equals(arges)) {
                JSONObject object = new JSONObject(s);
                String result = object.optString("result");
                // Each known result code becomes a toast; any other result shows nothing.
                if("notLoginYet".equals(result)) {
                    showToast("账号还未登录");
                } else if("userIdNotExist".equals(result)) {
                    showToast("用户账号不存在");
                } else if("ipcNotExist".equals(result)) {
                    showToast("设备不存在");
                } else if("notPermission".equals(result)) {
                    showToast("没有权限进行授权");
                } else if("alreadyAuthorize".equals(result)) {
                    showToast("该账号已经被授权过");
                } else if("ok".equals(result)) {
                    showToast("授权成功");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // If parsing fails after the lists were cleared, the redraw shows the emptied list.
            dismissProgressDialog();
            mRefreshLayout.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onRecylerClick() {
        // Every pos below is an adapter position and is used directly as an index into mDatas.
        mAdapter.setOnlickLitener(new CameraListAdapter.IMyViewHolderClicks() {
            @Override
            public void onSettingClick(View v, int pos) {
                DeviceModel deviceModel = mDatas.get(pos);
                Intent intent = new Intent(MainCameraListActivity.this, FamilyNameListActivity.class);

                String CID = deviceModel.getIPC_id();
                String DID = deviceModel.getIPC_name();
                String view_Pwd = deviceModel.getPwdForP2PConnect();

                intent.putExtra("DivID", deviceModel.getIPC_id());
                intent.putExtra("jpgPath", deviceModel.getJpgPath());
                intent.putExtra("Div_name",deviceModel.getIPC_name());
                intent.putExtra("Div_pwd",deviceModel.getPwdForP2PConnect());
                // devpos is 1-based: the first row, pos 0, is sent as 1.
                intent.putExtra("devpos", pos + 1);
                startActivity(intent);
            }

            @Override
            public void onItemClick(View v, int pos) {
                position = pos;
                // Saves the 1-based row, so pos 2 is stored as 3.
                SharedPrefereceHelper.putString("MainCameraListDevPos", pos + 1);
            }

            @Override
            public void onPhoneChangeName(DeviceModel model, int pos) {
                Intent intent = new Intent(MainCameraListActivity.this, ChangePwdActivity.class);
                intent.putExtra("ChangeSwitch", "name");
                intent.putExtra("UID", model.getIPC_id());
                intent.putExtra("div_name", model.getIPC_name());
                startActivity(intent);
            }

            @Override
            public void onPhoneItemClick(DeviceModel model) {
                Intent intent = new Intent(MainCameraListActivity.this, MainFragmentActivity.class);
                // Makes this device the current one: its id, name and the other model fields go
                // into preferences. dev_uid is the value the delete flow compares against.
                SharedPrefereceHelper.putString("dev_uid", model.getIPC_id());
                SharedPrefereceHelper.putString("dev_nickname", model.getIPC_name());
                SharedPrefereceHelper.putString("view_pwd", model.getPwdForP2PConnect());
                SharedPrefereceHelper.putString("relayServerIpAddr", model.getRelayServerIpAddr());
                SharedPrefereceHelper.putString("relayServerPort", model.getRelayServerPort());

                SharedPrefereceHelper.putString("intelligentInteractionIpAddr", model.getIntelligentInteractionIpAddr());
                SharedPrefereceHelper.putString("intelligentInteractionPort", model.getIntelligentInteractionPort());
                SharedPrefereceHelper.putString("lastConnectUserId", model.getLastConnectUserId());
                SharedPrefereceHelper.putString("lastConnectUserName", model.getLastConnectUserName());
                SharedPrefereceHelper.putString("lastConnectTimeStamp", model.getLastConnectTimeStamp());

                SharedPrefereceHelper.putString("videoScoreReference", model.getVideoScoreReference());
                SharedPrefereceHelper.putString("wxShairTitle", model.getWxShairTitle());
                SharedPrefereceHelper.putString("wxShairDesc", model.getWxShairDesc());
                SharedPrefereceHelper.putString("isOwner", model.getIsOwner());

                SharedPrefereceHelper.putString("devType", model.getDevType());

                intent.putExtra("To_Fragment", "MemoryViewPager");

                startActivity(intent);
                // Finished so that Back from the main screen does not return here.
                finish();
            }

            @Override
            public void onImpowerClick(View v, int pos) {
                DeviceModel deviceModel = mDatas.get(pos);
                Intent intent = new Intent(MainCameraListActivity.this, ImpowerDevActivity.class);
                // For devType 99, the display name is the stored user_name followed by "的手机" ("'s
                // phone"); other devices use their own name.
                if(deviceModel.getDevType().equals("99")) {
                    intent.putExtra("devName", SharedPrefereceHelper.getString("user_name", "") + "的手机");
                    intent.putExtra("dev_uid", deviceModel.getIPC_id());
                } else {
                    intent.putExtra("dev_uid", deviceModel.getIPC_id());
                    intent.putExtra("devName", deviceModel.getIPC_name());
                }
                startActivity(intent);
            }

            @Override
            public void onDelClick(View v, final int pos) {
                final DeviceModel model = mDatas.get(pos);
                alertDialog = new AlertDialog.Builder(MainCameraListActivity.this)
                        .setTitle("删除")
                        .setMessage("是否删除" + model.getIPC_name() + "这个设备")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                showProgressDialog("删除中", true);
                                // Reread rather than using the value from init, because picking a
                                // device rewrites dev_uid.
                                mDevID = SharedPrefereceHelper.getString("dev_uid", "");
                                if (mDevID.equals(model.getIPC_id())) {
                                    // DeleteDevice reads mDatas.get(pos) for the id, so it must
                                    // run before the local removal below.
                                    DeleteDevice(pos);

                                    // Deleting the current device drops its row at once, before
                                    // the server answers.
                                    mDatas.remove(pos);
                                    mAdapter.notifyDataSetChanged();

                                    // Clears the stored current device when the one entry left has
                                    // devType 99.
                                    if(mDatas.size() == 1 && mDatas.get(0).getDevType().equals("99")) {
                                        SharedPrefereceHelper.putString("dev_uid", "");
                                    }

                                    reloadDefault = true;
                                } else {
                                    // For any other device, the row stays until the server's list
                                    // replaces mDatas.
                                    DeleteDevice(pos);
                                }


                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * Requires pos to be valid in mDatas at call time. It sends user_id and the device id, and
     * tags the request so HttpSuccess takes the deletedevice branch.
     */
    private void DeleteDevice(int pos) {
        position = pos;
        WeakHashMap<String,String> data = new WeakHashMap<>();
        data.put("user_id",userID);
        data.put("devId",mDatas.get(pos).getIPC_id());
        HttpUtil3 util = new HttpUtil3();
        util. HttpUtil3(data,Global.Delete_Devive_URL,callBack);
        ChangeParam("deletedevice");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads for any request code. Calling initData directly bypasses the unRefresh
        // gate, so a device added after an empty list can still appear.
        switch (resultCode) {
            case RESULT_OK:
                initData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The add-device area, the base_img_right view and the toolbar menu all open
        // DeviceSettingActivity with addMode 1 and request code 2.
        switch (v.getId()) {
            case R.id.Relative_addDevice:
                Intent intent1 = new Intent(getApplicationContext(),DeviceSettingActivity.class);
                intent1.putExtra("addMode",1);
                startActivityForResult(intent1, 2);
                break;
            case R.id.Relative_buyDevice: {
                Intent intent2 = new Intent(this, MemoryWebActivity.class);
                intent2.putExtra("title", "购买学习灯");
                intent2.putExtra("url", "http://mall.vendor.example");
                startActivity(intent2);
                break;
            }
            case R.id.Relative_knowDevice: {
                Intent intents = new Intent(MainCameraListActivity.this, MemoryWebActivity.class);
                intents.putExtra("title", "了解学习灯");
                intents.putExtra("url", "http://www.vendor.example");
                startActivity(intents);
                break;
            }
            case R.id.base_img_right: {
                Intent intent = new Intent(getApplicationContext(),DeviceSettingActivity.class);
                intent.putExtra("addMode",1);
                startActivityForResult(intent,2);
                break;
            }
            case R.id.experience: {
                // Opens the main screen on the DalmeLix fragment, then hands this activity to
                // application.RemoveActivity.
                Intent intent3 = new Intent(MainCameraListActivity.this, MainFragmentActivity.class);
                intent3.putExtra("To_Fragment", "DalmeLix");
                startActivity(intent3);
                application.RemoveActivity(this);
                break;
            }
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // RefreshData still passes through the unRefresh gate in onRefresh. LoginOut sends the
            // user to the login screen and removes this activity.
            if("RefreshData".equals(intent.getAction())) {
                onRefresh();
            } else if ("LoginOut".equals(intent.getAction())){
                startActivity(new Intent(MainCameraListActivity.this, LoginActivity.class));
                application.RemoveActivity(MainCameraListActivity.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in init.
        unregisterReceiver(receiver);
    }

    /**
     * Takes a View so it can serve as a click handler; it does the same as the Back key in
     * onKeyDown.
     */
    public void Finish(View v) {
        Intent intent = new Intent(this, MainFragmentActivity.class);
        intent.putExtra("To_Fragment", clickForm);
        startActivity(intent);
        application.RemoveActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainFragmentActivity.class);
            intent.putExtra("To_Fragment", clickForm);
            startActivity(intent);
            application.RemoveActivity(this);
            // Returning true consumes Back, so the default finish does not run; leaving goes
            // through MainFragmentActivity and RemoveActivity instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void CameraListRefresh(String stop) {
        if("cameralist_refresh".equals(stop)) {
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent1 = new Intent(getApplicationContext(),DeviceSettingActivity.class);
        intent1.putExtra("addMode",1);
        startActivityForResult(intent1, 2);
        // Returning false reports the click as not consumed.
        return false;
    }
}
