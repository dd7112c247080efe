/*
 * Shows the user agreement screen by inflating its layout, finding the content and title views and
 * setting the title text to the agreement heading.
 */
package com.jalnorio.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;

public class UserAgreementActivity extends NBActivity {
    private TextView tvContent,tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTitle = (TextView) findViewById(R.id.base_title);
        tvTitle.setText("用户协议");
    }
}
