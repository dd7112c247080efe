/*
 * Shows and edits one device's settings: its name, the user's family name for it, the school
 * region, school and class, the head image, the sound option and the tracking mode. initView fills
 * the screen from intent extras and shared preferences, then onRefresh loads the family-name list
 * and the device info from the server. Name, family name, region, school and class go back
 * together through changeDevInfo. Sound and tracking changes go straight to Intelligent_CS, and
 * their results come back through the two BusEven subscribers. The region dialog's three wheels
 * keep mCurrentProviceName, mCurrentCityName and mCurrentDistrictName in sync, and changeDevInfo
 * sends those names.
 */
package com.jalnorio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.FamilyNamesModel;
import com.jalnorio.Wheel.ArrayWheelAdapter;
import com.jalnorio.Wheel.OnWheelChangedListener;
import com.jalnorio.Wheel.WheelView;
import com.jalnorio.adapter.DevSettingAdapter;
import com.jalnorio.application.AppApplication;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.DialogCallback;
import com.jalnorio.base.StatusBarUtil;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.OKResultInfo;
import com.jalnorio.twicedeveloper.info.RobotSettingTreeInfo;
import com.jalnorio.twicedeveloper.robotsetting.adapter.RobotSettedTreeAdapter;
import com.jalnorio.ui.ListViewForScrollView;
import com.jalnorio.ui.RadioGroup;
import com.jalnorio.utils.GlideLoader;
import com.jalnorio.utils.InputUtils;
import com.jalnorio.utils.Intelligent_CS;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyGson;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, as the item listener for the family-name grid and
 * as the change listener for the region wheels, so onClick and onChanged tell their sources apart
 * by view id or by wheel identity.
 */
public class FamilyNameListActivity extends BaseOtherActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,OnWheelChangedListener {

    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.recycler_setted_tree)
    RecyclerView mRecyclerSettedTree;
    @BindView(R.id.edt_settting_new_tree)
    EditText mEdtSetttingNewTree;
    @BindView(R.id.tv_settting_byhimself)
    TextView mTvSetttingByhimself;
    @BindView(R.id.edt_class)
    EditText mEdtClass;
    @BindView(R.id.edt_school)
    EditText mEdtSchool;
    @BindView(R.id.iv_setting_baby_header)
    ImageView mIvSettingBabyHeader;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    /**
     * Intent extra. When it equals "现场", the warning section is hidden, and a successful save
     * opens MainFragmentActivity instead of closing the add-device screens.
     */
    private String flag;
    private EditText et_dev_name;
    private Button btn_nickname;
    private RadioGroup rg_four;
    private RadioButton rb_baba, rb_mama, rb_yeye, rb_nainai, rb_waigong, rb_waipo, rb_define_four;
    private TextView sound1, sound2, sound3, sound4, sound5, mMoveTrace, mSoundTrace, mTraceClose;
    private ListViewForScrollView mListView;

    /**
     * Family members shown through DevSettingAdapter. HttpSuccessArray rebuilds it with the
     * current user's entries placed first.
     */
    private ArrayList<FamilyNamesModel> data = new ArrayList<>();
    private String devName;
    private String devID;
    /**
     * Set from the "isAdd" extra. It makes the back key reset to the main screen instead of
     * returning to the previous screen.
     */
    private boolean isFromAddDevice;
    private String userID;
    private ImageView mWarningImage;

    /**
     * The camera and the crop step both reply with code 3, so both end in an upload from
     * onActivityResult. A gallery pick replies with 4.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 3;// 拍照
    private static final int PHOTO_REQUEST_PHOTO = 4;
    /**
     * Camera and crop output files are created directly in the external storage root, under the
     * name held in imageName.
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Set when the photo dialog is used. It is read again later by startPhotoZoom and
     * onActivityResult, so each file they touch is the same FILE_SDCARD/imageName.
     */
    private String imageName;
    private InputMethodManager imm;
    private DevSettingAdapter adapter;
    /**
     * The family name that gets sent as "familyName". It is set by the grid, the radio group, the
     * custom field or the server list, and it starts as "爷爷".
     */
    private String selectVaule4;
    private String isOwner;
    private String voiceMessageTipType;
    private EditText et_nickname_four;
    private String nickName;
    private AlertDialog alertDialog;
    private int position;
    private String selectVaule1;
    private RobotSettedTreeAdapter mSettedTreeAdapter;
    /**
     * True while the custom-name field is the active choice. btn_save then takes selectVaule4 from
     * mEdtSetttingNewTree.
     */
    private boolean isAddNewName;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private Button mBtnConfirm;

    /**
     * Runs from init(). It reads the extras first, because devID and userID must be set before
     * onRefresh sends them to the server.
     */
    public void initView() {


        isFromAddDevice = getIntent().getBooleanExtra("isAdd", false);
        isOwner = SharedPrefereceHelper.getString("isOwner", "");
        flag = getIntent().getStringExtra("flag");
        et_dev_name = (EditText) findViewById(R.id.et_dev_name);
        et_nickname_four = (EditText) findViewById(R.id.et_nickname_four);
        mListView = (ListViewForScrollView) findViewById(R.id.listview);
        btn_nickname = (Button) findViewById(R.id.btn_nickname);
        btn_nickname.setOnClickListener(this);
        rg_four = (RadioGroup) findViewById(R.id.rg_group_four);
        rg_four.setOnCheckedChangeListener(listen_four);

        // Four-column grid of the six preset names. Its item order (index 0 to 5) is the order
        // HttpSuccessArray relies on when it marks the saved name.
        mSettedTreeAdapter = new RobotSettedTreeAdapter(getSettedData());
        mRecyclerSettedTree.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerSettedTree.setAdapter(mSettedTreeAdapter);
        mSettedTreeAdapter.setOnItemClickListener(this);
        // Default family name. It is sent if the user saves without choosing anything, even though
        // no grid cell shows as selected.
        selectVaule4 = "爷爷";

        rb_baba = (RadioButton) findViewById(R.id.rb_baba);
        rb_mama = (RadioButton) findViewById(R.id.rb_mama);
        rb_yeye = (RadioButton) findViewById(R.id.rb_yeye);
        rb_nainai = (RadioButton) findViewById(R.id.rb_nainai);
        rb_waigong = (RadioButton) findViewById(R.id.rb_waigong);
        rb_waipo = (RadioButton) findViewById(R.id.rb_waipo);
        rb_define_four = (RadioButton) findViewById(R.id.rb_define_four);
        sound1 = (TextView) findViewById(R.id.sound1);
        sound2 = (TextView) findViewById(R.id.sound2);
        sound3 = (TextView) findViewById(R.id.sound3);
        sound4 = (TextView) findViewById(R.id.sound4);
        sound5 = (TextView) findViewById(R.id.sound5);
        sound1.setOnClickListener(this);
        sound2.setOnClickListener(this);
        sound3.setOnClickListener(this);
        sound4.setOnClickListener(this);
        sound5.setOnClickListener(this);

        mSoundTrace = (TextView) findViewById(R.id.sound_trace);
        mMoveTrace = (TextView) findViewById(R.id.move_trace);
        mTraceClose = (TextView) findViewById(R.id.trace_close);
        mSoundTrace.setOnClickListener(this);
        mMoveTrace.setOnClickListener(this);
        mTraceClose.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mWarningImage = (ImageView) findViewById(R.id.warning_image);
        mWarningImage.setOnClickListener(this);


        // The intent's user id wins. The stored "username" is used only when the extra is null or
        // empty.
        userID = getIntent().getStringExtra("userName");
        if (TextUtils.isEmpty(userID)) userID = SharedPrefereceHelper.getString("username", "");
        devID = getIntent().getStringExtra("DivID");
        devName = getIntent().getStringExtra("Div_name");

        et_dev_name.setText(devName);


        mBtnSave.setOnClickListener(this);

        imm = (InputMethodManager) et_dev_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The list adapter gets devID as well as the shared data list, which HttpSuccessArray
        // later replaces through setData.
        adapter = new DevSettingAdapter(this, data, devID);
        mListView.setAdapter(adapter);

        LinearLayout warningLinear = (LinearLayout) findViewById(R.id.warning_linear);
        TextView warningText = (TextView) findViewById(R.id.warning_text);
        // In "现场" mode the warning row and its text are hidden, so the movement-mode toggle cannot
        // be reached there.
        if ("现场".equals(flag)) {
            warningLinear.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);
        }
        // Falls back to the "robot_head" preference, which upFile writes after a successful
        // upload, so a head image uploaded earlier still shows when no "jpgPath" extra is passed.
        String robotFace = getIntent().getStringExtra("jpgPath");
        if (TextUtils.isEmpty(robotFace)) robotFace = SharedPrefereceHelper.getString("robot_head", "");
        GlideLoader.load(mContext, robotFace, mIvSettingBabyHeader);
        // Loads server data once the views exist. GetMoveModel is called afterwards to get the
        // current movement mode.
        onRefresh();
        Intelligent_CS.getIntstance().GetMoveModel(this);
    }


    /**
     * Clears the list before the requests go out, so stale members are not shown while the reload
     * runs. HttpSuccessArray clears it again when the array arrives.
     */
    public void onRefresh() {
        data.clear();
        getFamilyNames();
        getDeviceInfo();
    }

    /**
     * Fetches the stored province, city, region, class and school for this device and user, then
     * shows them and seeds the current region names that changeDevInfo later sends.
     */
    private void getDeviceInfo() {
        OkGo.<String>post(Global.GetDevInfo_URL)
                .tag(this)
                .params("user_id", userID)
                .params("devId", devID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            // All five getString calls run before any view is touched, so if one
                            // key is missing a JSONException is thrown and none of the fields
                            // change.
                            JSONObject jsonObject = new JSONObject(json);
                            String province = jsonObject.getString("province");
                            String city = jsonObject.getString("city");
                            String region = jsonObject.getString("region");
                            String schoolClass = jsonObject.getString("class");
                            String school = jsonObject.getString("school");
                            mTvAddress.setText(province + "-" + city + "-" + region);
                            mEdtClass.setText(schoolClass);
                            mEdtSchool.setText(school);
                            // Copying the server values into the current region names means a save
                            // without opening the region dialog sends back the same region.
                            mCurrentProviceName = province;
                            mCurrentCityName = city;
                            mCurrentDistrictName = region;
                            if (!TextUtils.isEmpty(mCurrentProviceName)) {
                                mTvAddress.setText(mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);
                            }
                        } catch (JSONException e) {
                            // Parse failures are shown as a toast with the exception message.
                            // Network errors only go to the base callback.
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * When the screen came from adding a device, back closes the app's open activities through
     * applicationExit and starts MainFragmentActivity fresh, so the user never returns into the
     * add flow.
     */
    @Override
    public void onBackPressed() {
        if (isFromAddDevice) {
            AppApplication.getInstance().applicationExit();
            startActivity(new Intent(mContext, MainFragmentActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Event-bus handler for tagged data. "voiceValue" with content 1 to 5 highlights the matching
     * sound view, and any other content leaves the highlight as it is.
     */
    @Subscribe
    public void BusEven(BusEvenData data) {
        String tag = data.getTag();
        if ("voiceValue".equals(tag)) {
            String voiceValue = data.getContent();
            if ("1".equals(voiceValue)) {
                Select(true, false, false, false, false);
            } else if ("2".equals(voiceValue)) {
                Select(false, true, false, false, false);
            } else if ("3".equals(voiceValue)) {
                Select(false, false, true, false, false);
            } else if ("4".equals(voiceValue)) {
                Select(false, false, false, true, false);
            } else if ("5".equals(voiceValue)) {
                Select(false, false, false, false, true);
            }
        }
        // Any content other than "0" counts as on, so "1" or "2" both select the warning image.
        if ("moveMode".equals(tag)) {
            String voiceValue = data.getContent();
            if ("0".equals(voiceValue)) {
                mWarningImage.setSelected(false);
            }else {
                mWarningImage.setSelected(true);
            }
        }
    }

    /**
     * Event-bus handler for plain strings. It reloads only the family names on "RefreshData" and
     * leaves the device info untouched.
     */
    @Subscribe
    public void BusEven(String data) {
        if (data.equals("RefreshData")) {
            getFamilyNames();
        } else if (data.equals("movesuccess")) {
            dismissProgressDialog();
            if (mWarningImage.isSelected()){
                mWarningImage.setSelected(false);
            }else {
                mWarningImage.setSelected(true);
            }
        }
    }


    /**
     * Builds the six preset family names, each starting unselected. Their order fixes the grid
     * positions 0 to 5 used elsewhere.
     */
    private List<RobotSettingTreeInfo.TreeInfo> getSettedData() {
        String[] tree = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆"};
        List<RobotSettingTreeInfo.TreeInfo> data = new ArrayList<>();
        for (int i = 0; i < tree.length; i++) {
            RobotSettingTreeInfo.TreeInfo info = new RobotSettingTreeInfo.TreeInfo();
            info.text = tree[i];

            data.add(info);
        }
        return data;
    }

    /**
     * The request goes through util3, and its JSON array answer is handled in HttpSuccessArray.
     */
    private void getFamilyNames() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("devId", devID);
        util3.HttpUtil3(map, Global.Get_FamilyNames_URl, callBack);
        // The string passed to ChangeParam is the same one HttpSuccessArray compares with
        // MyUtil3CallBack.getArges() before it handles an array.
        ChangeParam("getFamilyNames");
    }

    /**
     * Sends every editable setting in one request. It re-reads the device name from the field, so
     * devName holds whatever the user typed.
     */
    private void changeDevInfo() {
        devName = et_dev_name.getText().toString();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("devId", devID);
        map.put("devName", devName);
        map.put("familyName", selectVaule4);
        // The relation and tip type are fixed values here. A successful save also stores "1" as
        // voiceMessageTipType locally.
        map.put("familyRelation", "0");
        map.put("voiceMessageTipType", "1");
        // These names come from getDeviceInfo or from the wheels. If the dialog was never opened
        // and the server has no region, they hold whatever the fields held before.
        map.put("province", mCurrentProviceName);
        map.put("city", mCurrentCityName);
        map.put("region", mCurrentDistrictName);
        map.put("school", mEdtSchool.getText().toString());
        map.put("class", mEdtClass.getText().toString());
        util3.HttpUtil3(map, Global.ChangeDevInfo, new MyCallBack(this) {
            @Override
            public void onSuccess(String s) {
                super.OnSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    String result = json.optString("result");
                    // On "ok" the new name is saved to preferences and "ChangeDevName" is posted
                    // before this screen closes.
                    if (result.equals("ok")) {
                        FamilyNameListActivity.this.showToast("设置成功！");
                        SharedPrefereceHelper.putString("voiceMessageTipType", "1");
                        SharedPrefereceHelper.putString("dev_nickname", et_dev_name.getText().toString());
                        BusEven.getInstance().post("ChangeDevName");
                        // In "现场" mode MainFragmentActivity is started and the existing main
                        // activity is closed. Otherwise the add-device and NOWAP screens are
                        // closed and control falls back to what lies beneath them.
                        if ("现场".equals(flag)) {
                            Intent intent = new Intent(FamilyNameListActivity.this, MainFragmentActivity.class);
                            startActivity(intent);
                            AppApplication.getInstance().closeMainActivity();
                            finish();
                        } else {
                            AppApplication.getInstance().closeNOWAPActivity();
                            AppApplication.getInstance().closeAddDeviceActivity();
                            finish();
                        }

                    } else if (result.equals("notLoginYet")) {

                        // The other result codes each map to a toast. Any code not listed, such as
                        // an unknown error string, is ignored without feedback.
                        ShowAlertDialog();

                    } else if (result.equals("videoNotBelongsToYou")) {
                        Toast.makeText(mContext, "这个视频不属于您", Toast.LENGTH_SHORT).show();

                    } else if (result.equals("videoNotFound")) {
                        Toast.makeText(mContext, "视频未找到", Toast.LENGTH_SHORT).show();

                    } else if (result.equals("userIdNotExist")) {
                        ShowToast("用户账号不存在");

                    } else if (result.equals("ipcNotExist")) {
                        ShowToast("设备不存在");
                    } else if (result.equals("notPermission")) {
                        ShowToast("没有权限进行授权");
                    } else if (result.equals("alreadyAuthorize")) {
                        ShowToast("该账号已经被授权过");
                    } else if (result.equals("nameAlreadyExist")) {
                        ShowToast("家庭称谓已经被设置过");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dispatches every click wired in initView, setUpListener and the region dialog, by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requests the opposite of the current state: it sends "0" when the image is selected
            // and "1" when it is not. The visual flip waits for "movesuccess".
            case R.id.warning_image:
                showProgressDialog("开启中，请稍等", true);
                if (mWarningImage.isSelected()){
                    Intelligent_CS.getIntstance().SetMoveModel(this,  "0");
                }else {
                    Intelligent_CS.getIntstance().SetMoveModel(this,  "1");
                }

                break;
            // Closes the region dialog and shows the names the wheels have already written through
            // onChanged.
            case R.id.btn_confirm:
                dlgRegion.cancel();
                mTvAddress.setText(mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);
                break;
            // The three tracking options act as one exclusive choice. Each marks itself, clears
            // the other two and sends its mode: move is "2", sound is "1" and close is "0".
            case R.id.move_trace:
                mSoundTrace.setSelected(false);
                mMoveTrace.setSelected(true);
                mTraceClose.setSelected(false);
                Intelligent_CS.getIntstance().SetMoveModel(this, "2");
                break;
            case R.id.sound_trace:
                mSoundTrace.setSelected(true);
                mMoveTrace.setSelected(false);
                mTraceClose.setSelected(false);
                Intelligent_CS.getIntstance().SetMoveModel(this,  "1");
                break;
            case R.id.trace_close:
                mSoundTrace.setSelected(false);
                mMoveTrace.setSelected(false);
                mTraceClose.setSelected(true);
                Intelligent_CS.getIntstance().SetMoveModel(this,  "0");
                break;
            // Checks run in this order: custom name, device name, family name, address, school,
            // class. The first failure shows a toast and stops without sending anything.
            case R.id.btn_save:
                if (v.getId() == R.id.btn_save) {
                    // In custom mode the typed text replaces the preset choice. If the text is
                    // empty, the save stops before the remaining checks.
                    if (isAddNewName) {
                        if (Tool.isEmpty(mEdtSetttingNewTree.getText().toString())) {
                            showToast("请输入自定义名称");
                            return;
                        } else {
                            selectVaule4 = mEdtSetttingNewTree.getText().toString();
                        }
                    }
                    if (Tool.isEmpty(et_dev_name.getText().toString())) {
                        showToast("请先输入学习灯名字！");
                        return;
                    }
                    if (Tool.isEmpty(selectVaule4)) {
                        showToast("请选择用户的家庭称谓！");
                        return;
                    }
                    // The address text is built by getDeviceInfo or the region dialog, so these
                    // checks depend on those having run.
                    if (TextUtils.isEmpty(mTvAddress.getText().toString())){
                        showToast("请选择学校所在地");
                        return;
                    }
                    if (TextUtils.isEmpty(mEdtSchool.getText().toString())){
                        showToast("请输入学校名称");
                        return;
                    }
                    if (TextUtils.isEmpty(mEdtClass.getText().toString())){
                        showToast("请输入所在班级");
                        return;
                    }
                    // The progress dialog stays up until the save request's callback handles it.
                    showProgressDialog("上传中...", true);
                    changeDevInfo();
                }
                break;
            // Older save path for the radio-group layout. It skips the address, school and class
            // checks, but changeDevInfo still sends those fields as they stand.
            case R.id.btn_nickname:
                if (rb_define_four.isChecked()) {
                    if (Tool.isEmpty(et_nickname_four.getText().toString())) {
                        showToast("请输入自定义名称");
                        return;
                    } else {
                        selectVaule4 = et_nickname_four.getText().toString();
                    }
                }
                if (Tool.isEmpty(et_dev_name.getText().toString())) {
                    showToast("请先输入学习灯名字！");
                    return;
                }
                if (Tool.isEmpty(selectVaule4)) {
                    showToast("请选择用户的家庭称谓！");
                    return;
                }
                showProgressDialog("上传中...", true);
                changeDevInfo();
                break;
            // Each sound option highlights itself at once and sends its number "1" to "5" to the
            // device. The same numbers arrive back as "voiceValue" events.
            case R.id.sound1:
                Select(true, false, false, false, false);
                Intelligent_CS.getIntstance().ChangeSounds(this, "1");
                break;
            case R.id.sound2:
                Select(false, true, false, false, false);
                Intelligent_CS.getIntstance().ChangeSounds(this, "2");
                break;
            case R.id.sound3:
                Select(false, false, true, false, false);
                Intelligent_CS.getIntstance().ChangeSounds(this, "3");
                break;
            case R.id.sound4:
                Select(false, false, false, true, false);
                Intelligent_CS.getIntstance().ChangeSounds(this, "4");
                break;
            case R.id.sound5:
                Select(false, false, false, false, true);
                Intelligent_CS.getIntstance().ChangeSounds(this, "5");
                break;
            case R.id.tv_address:
                showRegionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new dialog each time. The three wheels and the confirm button are looked up in the
     * dialog window, not in the activity layout, and the fields are overwritten on every opening.
     */
    private void showRegionDialog() {
        dlgRegion = new AlertDialog.Builder(this).create();
        dlgRegion.show();
        Window window = dlgRegion.getWindow();
        // The custom layout replaces the window content after show(), so the views below can only
        // be found once the dialog has been shown.
        window.setContentView(R.layout.alertdialog_region);

        LinearLayout ll_title = ((LinearLayout)window.findViewById(R.id.ll_title));
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = ((TextView)window.findViewById(R.id.tv_title));
        tv_title.setText("请选择地区");

        // These fields are reused by updateCities, updateAreas and onChanged, which is why they
        // are stored instead of kept local.
        mViewProvince = (WheelView) window.findViewById(R.id.id_province);
        mViewCity = (WheelView) window.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) window.findViewById(R.id.id_district);
        mBtnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        setUpListener();
        setUpData();
    }

    /**
     * Held as a field so the btn_confirm case in onClick can cancel the dialog that is currently
     * open.
     */
    private AlertDialog dlgRegion = null;


    /**
     * All three wheels report to onChanged, and the confirm button reports to onClick.
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 添加onclick事件
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * initProvinceDatas must run first, because the province adapter and updateCities both read
     * mProvinceDatas.
     */
    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // Cascades from the province at its current index, down through the city list, to the
        // district list, so all three current names are valid before the user scrolls.
        updateCities();
        updateAreas();
    }


    /**
     * Sets the highlight of the five sound views, one flag each. The null check makes it a no-op
     * if an event arrives before initView has found the views.
     */
    public void Select(boolean s1, boolean s2, boolean s3, boolean s4, boolean s5) {
        if (sound1 != null && sound2 != null && sound3 != null && sound4 != null && sound5 != null) {
            sound1.setSelected(s1);
            sound2.setSelected(s2);
            sound3.setSelected(s3);
            sound4.setSelected(s4);
            sound5.setSelected(s5);
        }
    }

    /**
     * Handles the family-name array. Each element becomes a FamilyNamesModel, and the current
     * user's own record drives the radio buttons, the grid and selectVaule4.
     */
    @Override
    public void HttpSuccessArray(JSONArray array) {
        super.HttpSuccessArray(array);
        try {
            String arges = MyUtil3CallBack.getArges();
            if ("getFamilyNames".equals(arges)) {
                // Cleared again here because onRefresh and "RefreshData" both lead to this point,
                // and entries must not be added twice.
                data.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    FamilyNamesModel model = MyGson.getIntstance().fromJson(obj.toString(), FamilyNamesModel.class);
                    // Entries whose userId matches the current user are inserted at index 0, so
                    // with two such entries the later one ends up first.
                    if (userID.equals(model.getUserId())) {
                        data.add(0, model);
                    } else {
                        data.add(model);
                    }
                    // Only the current user's record with familyRelation "0" sets the on-screen
                    // choice. For example, "奶奶" checks rb_nainai and sets position 3, the fourth
                    // grid cell.
                    if ("0".equals(obj.optString("familyRelation")) && userID.equals(obj.optString("userId"))) {
                        int position = -1;
                        if ("爸爸".equals(obj.optString("familyName"))) {
                            rb_baba.setChecked(true);
                            position = 0;
                        } else if ("妈妈".equals(obj.optString("familyName"))) {
                            rb_mama.setChecked(true);
                            position = 1;
                        } else if ("爷爷".equals(obj.optString("familyName"))) {
                            rb_yeye.setChecked(true);
                            position = 2;
                        } else if ("奶奶".equals(obj.optString("familyName"))) {
                            rb_nainai.setChecked(true);
                            position = 3;
                        } else if ("外公".equals(obj.optString("familyName"))) {
                            rb_waigong.setChecked(true);
                            position = 4;
                        } else if ("外婆".equals(obj.optString("familyName"))) {
                            rb_waipo.setChecked(true);
                            position = 5;
                        } else {
                            // A name outside the six presets counts as custom. It is written into
                            // both custom fields, and changeSelectNameState(true) enables the
                            // grid-screen field.
                            rb_define_four.setChecked(true);
                            et_nickname_four.setText(obj.optString("familyName"));
                            et_nickname_four.setVisibility(View.GONE);
                            mEdtSetttingNewTree.setText(obj.optString("familyName"));
                            changeSelectNameState(true);
                        }
                        // Custom names leave position at -1, so no grid cell gets marked.
                        if (position!=-1){
                            mSettedTreeAdapter.getData().get(position).isSelect = true;
                            mSettedTreeAdapter.notifyDataSetChanged();
                        }
                        // The saved name becomes the value a later save will send, whether it is a
                        // preset or custom.
                        selectVaule4 = obj.optString("familyName");
                    }
                }
                // The adapter receives the rebuilt list once, after the loop, and not per element.
                adapter.setData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_family_name_list;
    }

    /**
     * Gives a white toolbar and status bar with a black title and a back icon.
     */
    @Override
    public void initToolbar() {
        setToolbar("学习灯设置");
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
        mToolbar.setNavigationIcon(R.drawable.ic_home_back);
        mTvToolbarTitle.setTextColor(Color.BLACK);
        mToolbar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void init() {
        initView();
    }


    /**
     * Handles plain-string responses tagged "setFamilyNames". Any other tag falls through with
     * nothing done beyond the base class.
     */
    @Override
    public void HttpSuccess(String s) {
        super.HttpSuccess(s);
        try {
            String arges = MyUtil3CallBack.getArges();
            if ("setFamilyNames".equals(arges)) {
                dismissProgressDialog();
                JSONObject json = new JSONObject(s);
                String result = json.optString("result");
                if ("notLoginYet".equals(result)) {
                    showToast("账号尚未登录，请先登录！");
                } else if ("ok".equals(result)) {
                    showToast("设置成功！");
                    if ("现场".equals(flag)) {
                        Intent intent = new Intent(FamilyNameListActivity.this, MainFragmentActivity.class);
                        startActivity(intent);
                        AppApplication.getInstance().closeMainActivity();
                        finish();
                    } else {
                        AppApplication.getInstance().closeNOWAPActivity();
                        AppApplication.getInstance().closeAddDeviceActivity();
                        finish();
                    }
                    // finish() does not stop this method, so "ChangeDevName" is still posted after
                    // the screen is asked to close.
                    BusEven.getInstance().post("ChangeDevName");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both choices pick a fresh timestamp file name first, so the camera output and any later crop
     * output share one target path.
     */
    private void showPhotoDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);
        TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
        tv_paizhao.setText("拍照");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a capture at 03-05 14:07:09.045 is saved as 030514070945.png in the
                // storage root.
                imageName = getNowTime() + ".png";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // On API 23 and above, the capture intent also gets read-URI permission.
                if (Build.VERSION.SDK_INT >= 23) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FILE_SDCARD, imageName)));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                dlg.cancel();
            }
        });

        TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
        tv_xiangce.setText("相册");
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery result itself is not written here. imageName is set so that
                // startPhotoZoom can point the crop output at this file.
                imageName = getNowTime() + ".png";
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_PHOTO);
                dlg.cancel();
            }
        });
    }

    /**
     * Tapping the cell that is already selected does nothing. Any other cell clears every
     * selection, leaves custom mode, clears the custom field and becomes the family name.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        RobotSettedTreeAdapter adapter = (RobotSettedTreeAdapter) baseQuickAdapter;
        if (!adapter.getData().get(position).isSelect){
            //不是当前点击项 , 需要清除所有的选择状态
            int size = adapter.getData().size();
            for (int i = 0; i < size; i++) {
                adapter.getData().get(i).isSelect = false;
            }
            selectVaule4 = adapter.getData().get(position).text;
            mEdtSetttingNewTree.setText("");
            isAddNewName = false;
            // The keyboard is hidden because leaving custom mode means the custom field no longer
            // needs input.
            imm.hideSoftInputFromWindow(et_dev_name.getWindowToken(), 0);
            adapter.getData().get(position).isSelect = true;
            changeSelectNameState(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One handler for two views: the custom-name label switches into custom mode, and the head
     * image opens the photo dialog.
     */
    @OnClick({R.id.tv_settting_byhimself, R.id.iv_setting_baby_header})
    public void onViewClicked(View view) {
        if (view.getId()==R.id.tv_settting_byhimself){
            // Entering custom mode clears every grid selection, enables the custom field and opens
            // the keyboard on it. While already in custom mode, further taps do nothing.
            if (!isAddNewName) {
                //清除所有的选择状态
                int size = mSettedTreeAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    mSettedTreeAdapter.getData().get(i).isSelect = false;
                }
                mSettedTreeAdapter.notifyDataSetChanged();
                isAddNewName = true;
                changeSelectNameState(isAddNewName);
                InputUtils.openInput(mEdtSetttingNewTree);
            }
        }else {
            showPhotoDialog();
        }
    }

    /**
     * Formats the current time as month, day, hour, minute, second and milliseconds. The year is
     * not included, so the same name can come up again on the same date in another year.
     */
    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return dateFormat.format(date);
    }

    /**
     * Switches the custom-name field on or off and swaps the label's left icon to match.
     */
    private void changeSelectNameState(boolean state) {
        mEdtSetttingNewTree.setEnabled(state);
        Drawable img = getResources().getDrawable(state ? R.drawable.ic_robot_setting_select : R.drawable.ic_robot_setting_normal);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first or the icon would not show.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mTvSetttingByhimself.setCompoundDrawables(img, null, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Each preset button clears the custom nickname field, takes its label text as the family name
     * and hides the keyboard.
     */
    private RadioGroup.OnCheckedChangeListener listen_four = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_baba:
                    et_nickname_four.setText("");
                    selectVaule4 = rb_baba.getText().toString();
                    et_nickname_four.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_dev_name.getWindowToken(), 0);
                    break;
                case R.id.rb_mama:
                    et_nickname_four.setText("");
                    selectVaule4 = rb_mama.getText().toString();
                    et_nickname_four.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_dev_name.getWindowToken(), 0);
                    break;
                case R.id.rb_yeye:
                    et_nickname_four.setText("");
                    selectVaule4 = rb_yeye.getText().toString();
                    et_nickname_four.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_dev_name.getWindowToken(), 0);
                    break;
                case R.id.rb_nainai:
                    et_nickname_four.setText("");
                    selectVaule4 = rb_nainai.getText().toString();
                    et_nickname_four.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_dev_name.getWindowToken(), 0);
                    break;
                case R.id.rb_waigong:
                    et_nickname_four.setText("");
                    selectVaule4 = rb_waigong.getText().toString();
                    et_nickname_four.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_dev_name.getWindowToken(), 0);
                    break;
                case R.id.rb_waipo:
                    et_nickname_four.setText("");
                    selectVaule4 = rb_waipo.getText().toString();
                    et_nickname_four.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_dev_name.getWindowToken(), 0);
                    break;
                // The custom option does not change selectVaule4. The btn_nickname click reads it
                // from et_nickname_four instead.
                case R.id.rb_define_four:
                    et_nickname_four.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_dev_name.getWindowToken(), 0);
                    break;
            }
        }
    };

    /**
     * Both the camera (3) and the crop (also 3) write to FILE_SDCARD/imageName, which is what gets
     * uploaded. A gallery pick (4) goes through cropping first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera or crop result with code 3 uploads the file at once. A gallery result with code
        // 4 goes to cropping, and that in turn returns as code 3.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == Activity.RESULT_OK) {
            upFile(new File(FILE_SDCARD, imageName));
        } else if (requestCode == PHOTO_REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
            // A gallery reply without an Intent is dropped, so no crop or upload follows.
            if (data != null) {
                Uri uri = data.getData();
                startPhotoZoom(uri, 150);
            }
        } else if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == Activity.RESULT_OK && data != null) {
            upFile(new File(FILE_SDCARD, imageName));
        }
    }


    /**
     * Asks a crop activity for a square crop of size by size pixels, 150 by 150 from the gallery
     * path, saved as a PNG to FILE_SDCARD/imageName.
     */
    private void startPhotoZoom(Uri uri, int size) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY是宽高的比例，这里设置的是正方形（長寬比例為1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        // The crop output goes to the path that onActivityResult uploads, because it rebuilds the
        // same File from imageName.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FILE_SDCARD, imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Request code 3 is used on purpose, so the cropped result takes the same upload branch as
        // a camera photo.
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * Sends the image as a multipart "file" field along with the user and device ids. The result
     * is parsed into OKResultInfo by DialogCallback.
     */
    private void upFile(final File file) {
        OkGo.<OKResultInfo>post("http://upload.example/ipcService.php?act=uploadHeadImgFile")
                .tag(this)
                .params("file", file)
                .params("user_id", userID)
                .params("devId", devID)
                .execute(new DialogCallback<OKResultInfo>(this,OKResultInfo.class) {
                    @Override
                    public void onSuccess(Response<OKResultInfo> response) {
                        super.onSuccess(response);
                        GlideLoader.load(mContext,file).into(mIvSettingBabyHeader);
                        // On success the local file is shown, and its absolute path becomes
                        // "robot_head", which initView uses when no "jpgPath" extra is passed.
                        SharedPrefereceHelper.putString("robot_head",file.getAbsolutePath());
                    }
                    @Override
                    public void onError(Response<OKResultInfo> response) {
                        super.onError(response);
                        showToast(response.getException());
                    }
                });
    }



    /**
     * 根据当前的省，更新市WheelView的信息
     */
    public void updateCities() {
        // Stores the province before looking up cities, because updateAreas reads
        // mCurrentProviceName right after.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no city list gets a single empty entry, so index 0 stays valid and the
        // city name becomes "".
        if (cities == null) {
            cities = new String[] { "" };
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // The city wheel is reset to the first item, because the old index may not exist in the
        // new list.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    public void updateAreas() {
        // Reads the city from the current province's list at the city wheel's index and stores it
        // before the districts are looked up.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = (mCitisDatasMap.get(mCurrentProviceName))[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // As with cities, a missing district list becomes one empty entry, so the district name is
        // "" and not an index error.
        if (areas == null) {
            areas = new String[] { "" };
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        // The district is reset to the first item, and its name is read back right away so the
        // current district always matches the list shown.
        mViewDistrict.setCurrentItem(0);
        int pCurrent2 = mViewDistrict.getCurrentItem();
        mCurrentDistrictName = areas[pCurrent2];
    }

    /**
     * Province changes rebuild cities and districts, city changes rebuild districts, and district
     * changes only update the name and zip code.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // newValue indexes the district list of the current city, the same list updateAreas
            // put on this wheel.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }
}
