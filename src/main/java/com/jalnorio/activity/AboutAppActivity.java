/*
 * Shows a feature-introduction page: onCreate inflates the layout, binds the annotated views, then
 * writes the content string and the title.
 */
package com.jalnorio.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;

public class AboutAppActivity extends NBActivity {
  @BindView(R.id.base_title) TextView baseTitle;
  @BindView(R.id.tv_content) TextView tvContent;
  @BindView(R.id.tv_url) TextView tvUrl;
  @BindView(R.id.linear_url) LinearLayout linearUrl;
  @BindView(R.id.base_back) LinearLayout baseBack;
  private String content = "";

  /**
   * 调用相应的生命周期 需要重写相应的方法
   * @param savedInstanceState 保存的状态
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_app);
    //初始化View注解
    ButterKnife.bind(this);

    // ButterKnife.bind above must run before these calls, since the annotated fields stay null
    // until it fills them.
    tvContent.setText(content);
    baseTitle.setText("功能介绍");
  }
}
