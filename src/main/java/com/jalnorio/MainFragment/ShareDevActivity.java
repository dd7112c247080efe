/*
 * Runs the screen that shares a device with a family member or friend, or edits an existing share
 * of it. onCreate fills the form from intent extras and saved preferences, and a non-empty TUID
 * extra switches the screen into edit mode by locking the phone field. The radio-group listener
 * and onCreate keep selectVaule4 holding the chosen family title. The share button checks the
 * inputs, then calls ChangeAuthorInfo in edit mode or AutHorize otherwise; both post a form map
 * through util3 and turn the server's result code into a message. On "ok" they post "RefreshData"
 * on BusEven and close the screen.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.application.NBActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.RadioGroup;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDevActivity extends NBActivity {


    @BindView(R.id.base_back)
    LinearLayout baseBack;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_nikename)
    EditText edtNikename;
    @BindView(R.id.rb_baba)
    RadioButton rbBaba;
    @BindView(R.id.rb_mama)
    RadioButton rbMama;
    @BindView(R.id.rb_yeye)
    RadioButton rbYeye;
    @BindView(R.id.rb_nainai)
    RadioButton rbNainai;
    @BindView(R.id.rb_waigong)
    RadioButton rbWaigong;
    @BindView(R.id.rb_waipo)
    RadioButton rbWaipo;
    @BindView(R.id.rb_define_four)
    RadioButton rbDefineFour;
    @BindView(R.id.rg_group_four)
    com.jalnorio.ui.RadioGroup rgGroupFour;
    @BindView(R.id.edt_custom_nikename)
    EditText edtCustomNikename;
    @BindView(R.id.img_allow_scene)
    ImageView imgAllowScene;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;//ll_share
    
    /**
     * Family title sent as familyName. It is set from a preset button's label by the listener,
     * from the familyName extra in onCreate, or from the custom field when the share button is
     * pressed. It stays null if none of these runs.
     */
    private String selectVaule4;
    private InputMethodManager imm;
    private String devId;
    private String devName;
    /**
     * Target account id from the intent. When non-empty, the screen edits an existing share
     * instead of creating one.
     */
    private String TUID;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dev);
        // Binding has to follow setContentView so the annotated view fields exist before the
        // listener and prefill steps below use them.
        ButterKnife.bind(this);
        // Kept for the radio listener, which hides the soft keyboard after each title choice.
        imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);

        // Owner account sent as user_id in both requests. It is empty when nothing is stored.
        username = SharedPrefereceHelper.getString("username","");
        devId = getIntent().getStringExtra("dev_uid");
        devName = getIntent().getStringExtra("devName");
        TUID = getIntent().getStringExtra("TUID");
        String ToUserName = getIntent().getStringExtra("toUserName");
        String familyRelation = getIntent().getStringExtra("familyRelation");
        String familyName = getIntent().getStringExtra("familyName");
        String isAllowedRealTimeView = getIntent().getStringExtra("isAllowedRealTimeView");
        rgGroupFour.setOnCheckedChangeListener(listen_four);
        // In edit mode the phone number is the identity of the existing share, so it is shown but
        // made unfocusable and cannot be changed.
        if (!Tool.isEmpty(TUID)) {
            edtPhone.setText(TUID);
            edtPhone.setFocusable(false);
            edtPhone.setFocusableInTouchMode(false);
        }
        if (!Tool.isEmpty(ToUserName)) {
            edtNikename.setText(ToUserName);
        }

        // The stored value defaults to "0". It must be a numeric string because parseInt throws on
        // anything else.
        String typeStr = SharedPrefereceHelper.getString(Contrast.devType, "0");
        int type = Integer.parseInt(typeStr);
        if (type == 6) {
            mLlShare.setVisibility(View.VISIBLE);
        }

        // A familyName that equals one of the six preset titles checks that button. Any other
        // text, for example "Auntie", checks the custom option and puts the text into the visible
        // custom field.
        if (!Tool.isEmpty(familyName)) {
            if ("爸爸".equals(familyName)) {
                rbBaba.setChecked(true);
            } else if ("妈妈".equals(familyName)) {
                rbMama.setChecked(true);
            } else if ("爷爷".equals(familyName)) {
                rbYeye.setChecked(true);
            } else if ("奶奶".equals(familyName)) {
                rbNainai.setChecked(true);
            } else if ("外公".equals(familyName)) {
                rbWaigong.setChecked(true);
            } else if ("外婆".equals(familyName)) {
                rbWaipo.setChecked(true);
            }  else  {
                rbDefineFour.setChecked(true);
                edtCustomNikename.setText(familyName);
                edtCustomNikename.setVisibility(View.VISIBLE);
            }
            // Assigned directly so a prefilled title is sent even if the user never touches the
            // radio group.
            selectVaule4 = familyName;
        }
        // A missing flag defaults to allowed. A present flag counts as allowed only when it is
        // exactly "1", so "0" or "true" both leave it off.
        if (!Tool.isEmpty(isAllowedRealTimeView)) {
            if ("1".equals(isAllowedRealTimeView)) {
                imgAllowScene.setSelected(true);
            } else {
                imgAllowScene.setSelected(false);
            }
        } else {
            imgAllowScene.setSelected(true);
        }

    }

    /**
     * 授权
     */
    private void AutHorize(String TID, String name) {
        showProgressDialog("上传中", true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", username);
        map.put("devId", devId);
        // With no device name in the intent, the name is built from the username plus a fixed
        // suffix.
        if (Tool.isEmpty(devName)) {
            map.put("devName", username+"的手机");
        } else {
            map.put("devName", devName);
        }
        
        map.put("familyName", selectVaule4);
        map.put("familyRelation", "0");
        map.put("authorizeUserId", TID);
        map.put("authorizeUserName", name);
        // The selected state of the image is the live-view permission, sent as "1" or "0".
        if (imgAllowScene.isSelected()) {
            map.put("isAllowedRealTimeView", "1");
        } else {
            map.put("isAllowedRealTimeView", "0");
        }

        util3.HttpUtil3(map, Global.AutHorize_URL, new MyCallBack(ShareDevActivity.this) {
            @Override
            public void OnFail() {
                super.OnFail();
                ShareDevActivity.this.dismissProgressDialog();
            }

            @Override
            public void onSuccess(String s) {
                super.OnSuccess(s);
                ShareDevActivity.this.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    // optString returns "" when the key is missing, so a reply without a result
                    // falls into the final generic failure message.
                    String result = object.optString("result");
                    if (result.equals("ok")) {
                        ShowToast("分享成功");
                        // Posted before finish so that listeners on the bus can reload the share
                        // list.
                        BusEven.getInstance().post("RefreshData");
                        ShareDevActivity.this.finish();
                    } else if (result.equals("notLoginYet")) {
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
                    }else {
                        ShowToast("共享失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 修改授权信息
     */
    private void ChangeAuthorInfo(String TID, String name) {
        showProgressDialog("上传中", true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", username);
        map.put("devId", devId);
        map.put("familyName", selectVaule4);
        map.put("familyRelation", "0");
        map.put("authorizeUserId", TID);
        map.put("authorizeUserName", name);
        if (imgAllowScene.isSelected()) {
            map.put("isAllowedRealTimeView", "1");
        } else {
            map.put("isAllowedRealTimeView", "0");
        }
        util3.HttpUtil3(map, Global.ChangeAuthorInfo, new MyCallBack(ShareDevActivity.this) {
            @Override
            public void OnFail() {
                super.OnFail();
                ShareDevActivity.this.dismissProgressDialog();
            }

            @Override
            public void onSuccess(String s) {
                super.OnSuccess(s);
                ShareDevActivity.this.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.optString("result");
                    if (result.equals("ok")) {
                        ShowToast("修改成功");
                        BusEven.getInstance().post("RefreshData");
                        ShareDevActivity.this.finish();
                    } else if (result.equals("notLoginYet")) {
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
     * Single click handler for the back area, the share button and the live-view toggle, wired by
     * the binding class.
     */
    @OnClick({R.id.base_back, R.id.btn_share, R.id.img_allow_scene})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.btn_share:
                // The custom text is read only at submit time. This is because choosing a preset
                // title clears the custom field and the listener never copies custom text itself.
                if (rbDefineFour.isChecked()) {
                    if (Tool.isEmpty(edtCustomNikename.getText().toString())) {
                        showToast("请输入自定义名称");
                        return;
                    } else {
                        selectVaule4 = edtCustomNikename.getText().toString();
                    }

                }
                // Checks run in order: custom title, nickname, phone. The first empty field shows
                // its message and stops the request.
                if (Tool.isEmpty(edtNikename.getText().toString())) {
                    showToast("请输入您家人好友的昵称");
                    return;
                }
                if (Tool.isEmpty(edtPhone.getText().toString())) {
                    showToast("请输入您家人好友的联系电话");
                    return;
                }
                // In edit mode the phone text equals TUID because the field was locked in
                // onCreate.
                if (!Tool.isEmpty(TUID)) {
                    ChangeAuthorInfo(edtPhone.getText().toString(), edtNikename.getText().toString());
                } else {
                    AutHorize(edtPhone.getText().toString(), edtNikename.getText().toString());
                }
                break;
            case R.id.img_allow_scene:
                // Flips the selected state that both requests read as the live-view permission.
                if (imgAllowScene.isSelected()) {
                    imgAllowScene.setSelected(false);
                } else {
                    imgAllowScene.setSelected(true);
                }
                break;
        }
    }

    /**
     * Each preset case clears and hides the custom field and copies the button label into
     * selectVaule4. The custom case only shows the field and leaves selectVaule4 unchanged until
     * submit.
     */
    private RadioGroup.OnCheckedChangeListener listen_four = new RadioGroup.OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {  //得到选择的值
            // Switches on the group's current checked id, not the checkedId argument.
            switch (group.getCheckedRadioButtonId()) {

                case R.id.rb_baba:
                    edtCustomNikename.setText("");
                    selectVaule4 = rbBaba.getText().toString();
                    edtCustomNikename.setVisibility(View.GONE);
                    // The phone field's window token is used only to reach this window's keyboard.
                    imm.hideSoftInputFromWindow(edtPhone.getWindowToken(),0);
                    break;

                case R.id.rb_mama:
                    edtCustomNikename.setText("");
                    selectVaule4 = rbMama.getText().toString();
                    edtCustomNikename.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(edtPhone.getWindowToken(),0);
                    break;

                case R.id.rb_yeye:
                    edtCustomNikename.setText("");
                    selectVaule4 = rbYeye.getText().toString();
                    edtCustomNikename.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(edtPhone.getWindowToken(),0);
                    break;
                case R.id.rb_nainai:
                    edtCustomNikename.setText("");
                    selectVaule4 = rbNainai.getText().toString();
                    edtCustomNikename.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(edtPhone.getWindowToken(),0);
                    break;
                case R.id.rb_waigong:
                    edtCustomNikename.setText("");
                    selectVaule4 = rbWaigong.getText().toString();
                    edtCustomNikename.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(edtPhone.getWindowToken(),0);
                    break;
                case R.id.rb_waipo:
                    edtCustomNikename.setText("");
                    selectVaule4 = rbWaipo.getText().toString();
                    edtCustomNikename.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(edtPhone.getWindowToken(),0);
                    break;
                case R.id.rb_define_four:
                    edtCustomNikename.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(edtPhone.getWindowToken(),0);
                    break;
            }
        }
    };
}
