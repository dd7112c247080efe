/*
 * Device-reset step: shows the reset page, and its next button opens Wi-Fi setup, passing on
 * whether this screen was started with a NewscenePageFragment extra.
 */
package com.jalnorio.CameraList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.EasySettingWIFI.NOWAPActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.Tool;

public class DeviceSettingActivity2 extends NBActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting3);

        // Read once at creation and final so the anonymous listener can use it;
        // DeviceSettingActivity1 starts this screen without the extra.
        final String NewscenePageFragment = getIntent().getStringExtra("NewscenePageFragment");

        TextView tv_title = (TextView) findViewById(R.id.base_title);
        tv_title.setText("设备复位");

        findViewById(R.id.device_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceSettingActivity2.this, NOWAPActivity.class);
                if(!Tool.isEmpty(NewscenePageFragment)) {
                    // Only the marker "1" is forwarded, not the received value.
                    intent.putExtra("NewscenePageFragment", "1");
                }
                startActivity(intent);
            }
        });
    }
}
