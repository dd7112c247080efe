/*
 * Edits a company's one-sentence description and short introduction and sends both to the user's
 * extended profile. initUI fills both fields from intent extras and limits the short introduction
 * to 500 characters. A text watcher keeps a remaining-character counter up to date. The title-bar
 * right button checks that neither field is empty and posts them with the user id from
 * preferences. On success the activity returns the one-sentence text under "introduce" with result
 * code 8 and finishes.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;

import java.util.WeakHashMap;

/**
 * 简介修改
 */
public class IntroduceInfoActivity extends NBActivity implements View.OnClickListener {
    private EditText edt_companyOneSentenceDesc,edt_companyShortDesc;
    /**
     * These fields hold the intent values used to fill the form; addData declares locals with the
     * same names that hold the edited text.
     */
    private String userid,companyOneSentenceDesc,companyShortDesc;
    private TextView txtCounts;
    //最大输入长度
    private static final int MAX_LENGTH = 500;
    /**
     * The counter subtracts from this value and the LengthFilter uses MAX_LENGTH. Both are 500, so
     * the counter reaches 0 when the input filter stops accepting characters.
     */
    private static final int MAX_INPUT_LENGTH = 500;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_info);

        initUI();
    }
    public void initUI() {
        TextView mTvTitle= (TextView) findViewById(R.id.base_title);
        mTvTitle.setText("介绍信息");
        TextView mTvRight= (TextView) findViewById(R.id.base_tv_right);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(this);
        companyOneSentenceDesc=getIntent().getStringExtra("companyOneSentenceDesc");
        companyShortDesc=getIntent().getStringExtra("companyShortDesc");
        userid = SharedPrefereceHelper.getString("username", "");
        edt_companyOneSentenceDesc = (EditText) findViewById(R.id.edt_companyOneSentenceDesc);
        edt_companyOneSentenceDesc.setText(companyOneSentenceDesc);
        // txtCounts shows how many characters can still be typed into the short introduction.
        txtCounts=(TextView)super.findViewById(R.id.tv_chars_counts);
        edt_companyShortDesc = (EditText) findViewById(R.id.edt_companyShortDesc);
        // The watcher and the filter are attached before setText below. Prefilled text is cut to
        // 500 characters, and the counter already shows the right count when the screen opens.
        edt_companyShortDesc.addTextChangedListener(mTextWatcher);
        InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(MAX_LENGTH);
        edt_companyShortDesc.setFilters(new InputFilter[]{lengthfilter});
        edt_companyShortDesc.setText(companyShortDesc);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.base_tv_right:
                addData();
                break;
        }
    }
    //定义一个EditText的监听器
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            updateCharsRemain();
        }
    };
    // 计算剩余字符数
    private void updateCharsRemain() {
        // Example: with 120 characters entered, 500 - 120 gives 380, and the counter shows "380"
        // in white.
        int nCharsRemain = MAX_INPUT_LENGTH - edt_companyShortDesc.length();
        if (nCharsRemain < 0) {
            txtCounts.setTextColor(Color.RED);
        } else {
            txtCounts.setTextColor(Color.WHITE);
        }
        txtCounts.setText(nCharsRemain+"");
    }
    //添加
    private void addData() {
        String companyOneSentenceDesc = edt_companyOneSentenceDesc.getText().toString();
        String companyShortDesc = edt_companyShortDesc.getText().toString();
        // The one-sentence field is checked first, so only one message shows even when both fields
        // are empty.
        if (Tool.isEmpty(companyOneSentenceDesc))
        {
            showToast("请输入一句话描述！");
            return;
        }
        if (Tool.isEmpty(companyShortDesc))
        {
            showToast("请输入简短介绍！");
            return;
        }
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userid);
        map.put("companyOneSentenceDesc", companyOneSentenceDesc);
        map.put("companyShortDesc", companyShortDesc);
        // Both descriptions are sent in one request, tagged "add".
        util3.HttpUtil3(map, Global.Set_UserExtendInfo_URl, callBack);
        ChangeParam("add");
    }
    @Override
    public void HttpSuccess(String result) {
        super.HttpSuccess(result);
        // The response body is not inspected; reaching this callback is treated as a successful
        // save.
        showToast("保存成功！");
        Intent intent = new Intent();
        intent.putExtra("introduce", edt_companyOneSentenceDesc.getText().toString());
        // The caller receives result code 8 and only the one-sentence text. The short introduction
        // is not returned.
        setResult(8, intent);
        finish();

    }
}
