/*
 * Indicator-light choice screen: the activity is the click listener for three buttons, red, green
 * and black, and onClick sends each one down a different setup path. None of the paths finishes
 * this screen, so Back returns to the choice.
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

public class DeviceSettingActivity1 extends NBActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting1);

        TextView tv_title = (TextView) findViewById(R.id.base_title);
        tv_title.setText("选择指示灯状态");

        findViewById(R.id.device_red).setOnClickListener(this);
        findViewById(R.id.device_green).setOnClickListener(this);
        findViewById(R.id.device_black).setOnClickListener(this);

    }


    /**
     * Red goes straight to Wi-Fi setup, green to the device-reset screen DeviceSettingActivity2,
     * and black to AddDeviceActivity; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.device_red: {
                startActivity(new Intent(this, NOWAPActivity.class));
                break;
            }
            case R.id.device_green: {
                startActivity(new Intent(this, DeviceSettingActivity2.class));
                break;
            }
            case R.id.device_black: {
                Intent intent = new Intent();
                // addMode 1 is passed on to AddDeviceActivity; MainCameraListActivity sends the
                // same value when it opens the add flow.
                intent.putExtra("addMode", 1);
                intent.setClass(this, AddDeviceActivity.class);
                startActivity(intent);
                break;
            }
        }
    }
}
