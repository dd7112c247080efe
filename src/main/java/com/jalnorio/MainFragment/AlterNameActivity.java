/*
 * Sets up a screen from its layout, sets the header title to "修改设备标签", makes the right-hand header
 * text view visible, and keeps the EditText in a field so other methods can read the typed name.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;

public class AlterNameActivity extends NBActivity {

    private EditText mAlterName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_name);
        TextView title= (TextView) findViewById(R.id.base_title);
        title.setText("修改设备标签");
        TextView right= (TextView) findViewById(R.id.base_tv_right);
        right.setVisibility(View.VISIBLE);
        mAlterName= (EditText) findViewById(R.id.alter_name);

    }
}
