/*
 * Checks the three fields, then posts them to the contact-info endpoint. When the intent's tag is
 * "update", it sends optType "update" plus the record id; otherwise it sends "add". On success it
 * returns RESULT_OK and closes. On failure it stays open with the text kept. onClick is registered
 * only on the right title-bar button, so it does not check the view.
 */
package com.jalnorio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import java.util.WeakHashMap;

/**
 * 添加（tag=add）或修改（tag=update，带 id 和原值）一条联系方式：联系人、电话、地址。
 */
public class AddAddressActivity extends NBActivity implements View.OnClickListener {

    private EditText mEdtName, mEdtPhone, mEdtAddr;
    private String tag, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Any tag other than "update", including none, is handled as adding a new entry.
        tag = getIntent().getStringExtra("tag");
        id = getIntent().getStringExtra("id");
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("update".equals(tag) ? "修改联系方式" : "添加联系方式");
        TextView right = (TextView) findViewById(R.id.base_tv_right);
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
        right.setOnClickListener(this);
        mEdtName = (EditText) findViewById(R.id.edt_contact_name);
        mEdtPhone = (EditText) findViewById(R.id.edt_contact_phone);
        mEdtAddr = (EditText) findViewById(R.id.edt_contact_addr);
        // Update mode pre-fills the fields with the values passed in; a missing extra leaves its
        // field empty.
        if ("update".equals(tag)) {
            mEdtName.setText(getIntent().getStringExtra("contactName"));
            mEdtPhone.setText(getIntent().getStringExtra("contactPhoneNum"));
            mEdtAddr.setText(getIntent().getStringExtra("contactAddr"));
        }
    }

    @Override
    public void onClick(View v) {
        // Values are trimmed, so whitespace-only input counts as empty.
        String name = mEdtName.getText().toString().trim();
        String phone = mEdtPhone.getText().toString().trim();
        String addr = mEdtAddr.getText().toString().trim();
        // Checks run in field order and stop at the first empty field, so only one toast appears.
        if (Tool.isEmpty(name)) {
            showToast("请输入联系人！");
            return;
        }
        if (Tool.isEmpty(phone)) {
            showToast("请输入联系电话！");
            return;
        }
        if (Tool.isEmpty(addr)) {
            showToast("请输入地址！");
            return;
        }
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // user_id is the stored "username", or an empty string when none is stored.
        map.put("user_id", SharedPrefereceHelper.getString("username", ""));
        map.put("optType", "update".equals(tag) ? "update" : "add");
        if ("update".equals(tag)) {
            map.put("id", id);
        }
        map.put("contactName", name);
        map.put("contactPhoneNum", phone);
        map.put("contactAddr", addr);
        // MyCallBack receives this activity. Success toasts, returns the result and closes;
        // failure only toasts.
        new HttpUtil3().HttpUtil3(map, Global.Set_MyOwnUserExtendInfo_contactInfo_URl, new MyCallBack(this) {
            @Override
            public void OnSuccess(String result) {
                showToast("保存成功！");
                // A caller that used startActivityForResult sees RESULT_OK only after the server
                // accepted the save.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void OnFail() {
                showToast("保存失败，请检查网络");
            }
        });
    }
}
