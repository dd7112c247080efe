/*
 * Add-device entry screen: onCreate lays out the page and wires its two buttons, then immediately
 * starts the Wi-Fi setup screen NOWAPActivity and finishes, so creating it hands the user straight
 * on.
 */
package com.jalnorio.CameraList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.AddDeviceActivity;
import com.jalnorio.istudy.EasySettingWIFI.NOWAPActivity;
import com.jalnorio.istudy.R;

public class DeviceSettingActivity extends NBActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);

        TextView tv_title = (TextView) findViewById(R.id.base_title);
        tv_title.setText("添加设备");

        findViewById(R.id.device_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other button, this one leaves this screen on the back stack.
                startActivity(new Intent(DeviceSettingActivity.this, NOWAPActivity.class));
            }
        });

        findViewById(R.id.device_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setClass(DeviceSettingActivity.this, AddDeviceActivity.class);

                startActivity(intent);

                // Finishing here means Back from AddDeviceActivity does not come back to this
                // screen.
                finish();

            }
        });

        // Runs on every creation, after the listeners are set, so the activity forwards at once
        // and finish takes it off the back stack.
        startActivity(new Intent(DeviceSettingActivity.this, NOWAPActivity.class));
        finish();
    }
}
