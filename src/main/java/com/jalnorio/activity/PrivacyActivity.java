/*
 * Shows the privacy policy screen: inflates activity_privacy, looks up the content view and sets
 * the shared title bar to 隐私政策.
 */
package com.jalnorio.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;

/**
 * 隐私政策
 */
public class PrivacyActivity extends NBActivity {

    private TextView tvTitle;
    private TextView tvContent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTitle= (TextView) findViewById(R.id.base_title);
        tvTitle.setText("隐私政策");
    }
}
