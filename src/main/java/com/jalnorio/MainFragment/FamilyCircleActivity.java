/*
 * Hosts the fragment declared in its layout. It finds the fragment by id once setContentView has
 * inflated it, and passes every onViewClicked call on to it. The back key goes to the video player
 * first; the activity handles it only when the player does not.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 家庭圈页面：整页内容是布局里的 NewFamilyCircleFragment（家庭圈列表加设备切换、发布等）。
 * 本页的绑定在整个窗口里找到同一批控件，点击都转给该 fragment 处理。
 */
public class FamilyCircleActivity extends NBActivity {

    TextView ChangeDev;
    ImageView imgPhotoVideo;
    ImageView imgUploading;
    SuperRecyclerView recyclervie;
    RelativeLayout relativeToast;
    JCVideoPlayerStandard videoPlay;
    Button btnAddDev;
    TextView howSharedev;
    ConstraintLayout noDevLayout;
    RelativeLayout familyRela;
    ImageView imageView18;
    TextView textView34;
    TextView myMemory;
    RelativeLayout noFamilyData;

    private NewFamilyCircleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_circle);
        // Must come after setContentView, because there is no fragment to find before the layout
        // is inflated.
        mFragment = (NewFamilyCircleFragment) getSupportFragmentManager().findFragmentById(R.id.family_circle_fragment);
        ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        // Relies on onCreate having found the fragment; the fragment's own switch decides what the
        // tap does.
        mFragment.onViewClicked(view);
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the key, and in that case the activity
        // stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }
}
