/*
 * Single screen for editing one account or device value, chosen by the ChangeSwitch intent extra:
 * a password, a device name, a nickname, a family name, or a company full or short name. onCreate
 * reads the mode and current values from the intent and preferences, adjusts the title and which
 * inputs are visible, and routes the title-bar right-hand button to the matching submit method.
 * Each submit method validates the input, posts a form map to a Global endpoint through the shared
 * HttpUtil3 and tags the shared MyCallback with a mode string. MyCallback.onSuccess parses the
 * JSON reply's result field, branches on that tag, and on ok stores the new value in preferences,
 * returns it to the caller and closes.
 */
package com.jalnorio.istudy.settint;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.login.LoginModel;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ChangePwdActivity extends NBActivity {

    /**
     * Password mode uses all three inputs; every other mode uses only mEdtNew.
     */
    private EditText mEdtNew,mEdtOld,mEdtSure;
    /**
     * One client and one callback serve every request, so the callback's tag alone decides how a
     * reply is handled.
     */
    private HttpUtil3 util3;
    private MyCallback callback;
    /**
     * changeSwitch selects the mode; the other strings are current values used to prefill mEdtNew.
     */
    private String changeSwitch,UserName,abbreviation,companyFullname;
    /**
     * userid is read from the username preference and sent as user_id; uid is the device id, sent
     * only in name mode.
     */
    private String uid,userid,DivName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changedevicepwd);
        TextView mBaseTitle = (TextView) findViewById(R.id.base_title);
        TextView mTvRight = (TextView) findViewById(R.id.base_tv_right);
        mTvRight.setVisibility(View.VISIBLE);
        // A null or unrecognised mode matches no branch below: the title stays as laid out, all
        // three inputs stay visible and the right-hand button does nothing.
        changeSwitch = getIntent().getStringExtra("ChangeSwitch");
        userid = SharedPrefereceHelper.getString("username","");
        uid = getIntent().getStringExtra("UID");
        DivName = getIntent().getStringExtra("div_name");
        UserName = getIntent().getStringExtra("user_name");
        abbreviation = getIntent().getStringExtra("abbreviation");
        companyFullname = getIntent().getStringExtra("company_fullname");

        mEdtNew = (EditText) findViewById(R.id.edt_new);
        mEdtOld = (EditText) findViewById(R.id.edt_old);
        mEdtSure= (EditText) findViewById(R.id.edt_sure);
        // Single-value modes hide the old and confirmation inputs; all but familyname prefill
        // mEdtNew with the value passed in, so the user edits it rather than retyping it.
        if ( "name".equals(changeSwitch) ){
            mBaseTitle.setText("修改名称");
            mEdtSure.setVisibility(View.GONE);
            mEdtNew.setHint("新的名称");
            mEdtNew.setText(DivName);
            mEdtOld.setVisibility(View.GONE);
        }else if ("pwd".equals(changeSwitch )){
            mBaseTitle.setText("修改密码");
        }else if ("username".equals(changeSwitch)){
            mBaseTitle.setText("修改昵称");
            mEdtSure.setVisibility(View.GONE);
            mEdtOld.setVisibility(View.GONE);
            mEdtNew.setHint("新的昵称");
            mEdtNew.setText(UserName);
        }else if ("companyfullname".equals(changeSwitch)){
            mBaseTitle.setText("企业全称");
            mEdtSure.setVisibility(View.GONE);
            mEdtOld.setVisibility(View.GONE);
            mEdtNew.setHint("新的企业全称");
            mEdtNew.setText(companyFullname);
        }else if ( "abbreviation".equals(changeSwitch)){
            mBaseTitle.setText("企业简称");
            mEdtSure.setVisibility(View.GONE);
            mEdtOld.setVisibility(View.GONE);
            mEdtNew.setHint("新的企业简称");
            mEdtNew.setText(abbreviation);
        }else if ("familyname".equals(changeSwitch)){
            mBaseTitle.setText("家庭称呼");
            mEdtSure.setVisibility(View.GONE);
            mEdtOld.setVisibility(View.GONE);
            mEdtNew.setHint("添加其他亲人对您的称呼或者小名绰号等");
        }
        util3 =new HttpUtil3();
        callback=new MyCallback();
        // Dispatches on the same strings as the layout branches above; the modes exclude each
        // other, so at most one submit method runs per tap.
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("name".equals(changeSwitch)){
                    ChangeName();
                }else if ( "pwd".equals(changeSwitch)){
                    ChangePaw();
                }else if ( "username".equals(changeSwitch)){
                    ChangeUserName();
                }else if ("familyname".equals(changeSwitch)){
                    ChangeFamilyName();
                }else if ( "companyfullname".equals(changeSwitch)){
                    ChangeCompanyFullname();
                }else if ("abbreviation".equals(changeSwitch)){
                    ChangeAbbreviation();
                }
            }
        });
    }
    /**
     * Checks in order: all three fields non-empty, old password equal to the copy saved locally
     * under password, then new and confirmation equal; only the first failing check shows a toast.
     * Example: a correct old password with new abc and confirmation abd stops at the mismatch
     * toast and sends nothing.
     */
    private void ChangePaw(){
        String password = SharedPrefereceHelper.getString("password","");
        String OldPwd = mEdtOld.getText().toString();
        String NewPwd = mEdtNew.getText().toString();
        String mSurePwd = mEdtSure.getText().toString();
        if (Tool.isEmpty(OldPwd)){
            showToast("请输入旧密码！");
        }else if (Tool.isEmpty(NewPwd)){
            showToast("请输入新密码！");
        }else if (Tool.isEmpty(mSurePwd)){
            showToast("请确认密码！");
        }else if (!password.equals(OldPwd)){
            showToast("旧密码输入错误，请确认！");
        }else if (!mSurePwd.equals(NewPwd)){
            showToast("两次输入的密码不同，请重新确认！");
        }else {
            // Only user_id and the new password are sent; the old password is checked only against
            // the local copy.
            WeakHashMap<String,String> map =new WeakHashMap<>();
            map.put("user_id",userid);
            map.put("newUserPwd",NewPwd);
            util3.HttpUtil3(map, Global.Update_Pwd_URl,callback);
            // The tag set here selects the changePwd branch in MyCallback.onSuccess.
            callback.ChangeArges("changePwd");
        }
    }
    /**
     * Sends the device id uid with the new name; an empty field only shows a toast.
     */
    private void ChangeName(){
        String name = mEdtNew.getText().toString();
        if (Tool.isEmpty(name)){
            showToast("请输入名字");
        }else {
            WeakHashMap<String,String> map =new WeakHashMap<>();
            map.put("user_id",userid);
            map.put("devId",uid);
            map.put("devName",name);
            util3.HttpUtil3(map, Global.ChangeName_URL,callback);
            callback.ChangeArges("changeName");
        }
    }
    /**
     * Sends the new nickname as user_name for the stored user id.
     */
    private void ChangeUserName(){
        String username = mEdtNew.getText().toString();
        if (Tool.isEmpty(username)){
            showToast("请输入昵称");
        }else {
            WeakHashMap<String,String> map =new WeakHashMap<>();
            map.put("user_id",userid);
            map.put("user_name",username);
            util3.HttpUtil3(map, Global.Update_UserBaseInfo_URl,callback);
            callback.ChangeArges("changeUserName");
        }
    }
    /**
     * Submits familyName; the reply may report that the name already exists, and success closes
     * without returning data.
     */
    private void ChangeFamilyName(){
        String familyname = mEdtNew.getText().toString();
        if (Tool.isEmpty(familyname)){
            showToast("请输入家庭称呼");
        }else {
            WeakHashMap<String,String> map =new WeakHashMap<>();
            map.put("user_id",userid);
            map.put("familyName",familyname);
            util3.HttpUtil3(map, Global.Add_FamilyName_URl,callback);
            callback.ChangeArges("familyname");
        }
    }
    /**
     * Both company fields post to the same endpoint and are told apart by their parameter name and
     * the callback tag.
     */
    private void ChangeCompanyFullname(){
        String companyFullName = mEdtNew.getText().toString();
        if ( Tool.isEmpty(companyFullName)){
            showToast("请输入企业全称");
        }else {
            WeakHashMap<String,String> map =new WeakHashMap<>();
            map.put("user_id",userid);
            map.put("companyFullName",companyFullName);
            util3.HttpUtil3(map,Global.Set_UserExtendInfo_URl,callback);
            callback.ChangeArges("companyFullName");
        }
    }

    /**
     * Matches ChangeCompanyFullname but sends companyShortName, tagged so onSuccess stores it
     * under abbreviation and returns result code 7.
     */
    private void ChangeAbbreviation(){
        String companyShortName = mEdtNew.getText().toString();
        if ( Tool.isEmpty(companyShortName)){
            showToast("请输入企业简称");
        }else {
            WeakHashMap<String,String> map =new WeakHashMap<>();
            map.put("user_id",userid);
            map.put("companyShortName",companyShortName);
            util3.HttpUtil3(map,Global.Set_UserExtendInfo_URl,callback);
            callback.ChangeArges("companyShortName");
        }
    }


    /**
     * Shared by every request; it learns which request a reply belongs to only from the static tag
     * in MyUtil3CallBack, not from the reply itself.
     */
    class MyCallback extends MyUtil3CallBack {

        @Override
        public void onSuccess(String s) {
            String arges = MyUtil3CallBack.getArges();
            try {
                JSONObject jsonObject =new JSONObject(s);
                // A result value not listed under the current tag is ignored: no toast, no save,
                // no finish.
                String result = jsonObject.optString("result");
                Log.e("ChangeName", s);
                if ( "changePwd".equals(arges)){
                    // In every mode notLoginYet calls ShowAlertDialog instead of saving anything.
                    if ("notLoginYet".equals(result)){
                        ShowAlertDialog();
                     }else if ("ok".equals(result)){
                        showToast("密码保存成功");
                        // The stored password comes from the confirmation field, which ChangePaw
                        // required to equal the new one; LoginOut then runs with this activity as
                        // context.
                        SharedPrefereceHelper.putString("password",mEdtSure.getText().toString());
                        LoginModel model = new LoginModel(ChangePwdActivity.this);
                        model.LoginOut();
                    }

                }else if ("changeName".equals(arges)){
                    if ( "notLoginYet".equals(result)){
                        ShowAlertDialog();
                    }else if ("ipcNotExist".equals(result)){
                        showToast("设备不存在！");
                    }else if ("ok".equals(result)){
                        showToast("保存成功");
                        // Result code 2 carries the new device name under name; the name is also
                        // kept in the dev_nickname preference.
                        SharedPrefereceHelper.putString("dev_nickname",mEdtNew.getText().toString());
                        Intent intent =new Intent();
                        intent.putExtra("name",mEdtNew.getText().toString());
                        setResult(2,intent);
                        finish();
                    }
                }else if ("changeUserName".equals(arges)){
                    if ("notLoginYet".equals(result)){
                        ShowAlertDialog();
                    }else if ( "notTheLoginUser".equals(result)){
                        showToast("提交的用户id不是当前登录的用户！");
                    }else if ( "ok".equals(result)){
                        showToast("保存成功");
                        String name = mEdtNew.getText().toString();
                        // Result code 5 returns the nickname under user_name, the same key used
                        // for the preference.
                        SharedPrefereceHelper.putString("user_name",name);
                        Intent intent =new Intent();
                        intent.putExtra("user_name",name);
                        setResult(5,intent);
                        finish();
                    }
                }else if ("familyname".equals(arges)){
                    if ( "notLoginYet".equals(result)){
                        ShowAlertDialog();
                    }else if ( "nameAlreadyExist".equals(result)){
                        showToast("该称呼已经存在！");
                    }else if ( "ok".equals(result)){
                        showToast("保存成功！");
                        // No setResult here, so the caller gets RESULT_CANCELED with no data even
                        // on success.
                        finish();
                    }
                }else if ("companyFullName".equals(arges)){
                    if ( "notLoginYet".equals(result) ){
                        ShowAlertDialog();
                    }else if ( "notTheLoginUser".equals(result)){
                        showToast("提交的用户id不是当前登录的用户！");
                    }else if ( "ok".equals(result)){
                        showToast("保存成功!");
                        // Result code 6 under companyfullname; code 7 below is used for the short
                        // name.
                        SharedPrefereceHelper.putString("companyfullname",mEdtNew.getText()
                                .toString());
                        Intent intent =new Intent();
                        intent.putExtra("companyfullname",mEdtNew.getText().toString());
                        setResult(6,intent);
                        finish();
                    }
                }else if ("companyShortName".equals(arges)){
                    if ("notLoginYet".equals(result)){
                        ShowAlertDialog();
                    }else if ( "notTheLoginUser".equals(result)){
                        showToast("提交的用户id不是当前登录的用户！");
                    }else if ( "ok".equals(result)){
                        showToast("保存成功!");
                        SharedPrefereceHelper.putString("abbreviation",mEdtNew.getText()
                                .toString());
                        Intent intent =new Intent();
                        intent.putExtra("abbreviation",mEdtNew.getText().toString());
                        setResult(7,intent);
                        finish();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                showToast("服务器返回数据异常，请稍后重试！");
            }

        }

        /**
         * Failure, cancellation and completion callbacks do nothing, so an error leaves the screen
         * open with no message.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    }

}
