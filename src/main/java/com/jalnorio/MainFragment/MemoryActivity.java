/*
 * Shows two memory playback views, a video fragment and a photo fragment, in one container and
 * swaps between them with two buttons. initView builds both fragments, treats an empty Fragment as
 * the current content and switches to the video fragment. Each button click recolors both buttons,
 * calls switchContent with the current content and then calls setButton, which disables the
 * pressed button and re-enables the other.
 */
package com.jalnorio.MainFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnorio.istudy.R;

//记忆回放页面
public class MemoryActivity extends FragmentActivity {
    private Fragment MemoryFragment;
    private Fragment MemoryPhotoFragment;
    private FragmentTransaction transaction;
    private View currentButton;
    /**
     * Fragment now shown. It starts as an empty Fragment that is never added, which the first
     * switch only hides.
     */
    private Fragment mContent;


    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.btn_photo)
    Button btnPhoto;

    @BindView(R.id.btn_video)
    Button btnVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are created fresh in initView, so the saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_memory);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        MemoryFragment = new MemoryViewFragment();
        MemoryPhotoFragment = new MemoryPhotoFragment();
        mContent = new Fragment();
        switchContent(mContent, MemoryFragment);
        setButton(btnVideo);

    }

    //切换fragment
    public void switchContent(Fragment from, Fragment to) {
        // Picking the fragment already shown does nothing. mContent is set before the transaction
        // so that later calls compare against the new fragment.
        if (to != mContent) {
            mContent = to;
            transaction = getSupportFragmentManager().beginTransaction();
            FragmentManager fm = getSupportFragmentManager();
            // Pops all back stack entries, starting from the first one inclusive.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // Adds the fragment on its first visit and only shows it afterwards. Plain commit
            // throws IllegalStateException if called after the activity state has been saved.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_container, to)
                        .commit();
            } else {

                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * Disables the pressed button so it cannot fire again, and re-enables the previous one unless
     * it is the same view.
     */
    private void setButton(View v) {
        if ((currentButton != null) && currentButton.getId() != v.getId())
            currentButton.setEnabled(true);
        v.setEnabled(false);
        currentButton = v;
    }

    /**
     * The pressed button turns red with white text and the other turns white with red text; then
     * its fragment is shown and the button is disabled until the other one is pressed.
     */
    @OnClick({R.id.btn_photo, R.id.btn_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_photo:
                btnPhoto.setBackgroundColor(getResources().getColor(R.color.define_red));
                btnVideo.setBackgroundColor(getResources().getColor(R.color.white));
                btnPhoto.setTextColor(getResources().getColor(R.color.white));
                btnVideo.setTextColor(getResources().getColor(R.color.define_red));
                switchContent(mContent, MemoryPhotoFragment);
                setButton(btnPhoto);
                break;
            case R.id.btn_video:
                btnVideo.setBackgroundColor(getResources().getColor(R.color.define_red));
                btnPhoto.setBackgroundColor(getResources().getColor(R.color.white));
                btnVideo.setTextColor(getResources().getColor(R.color.white));
                btnPhoto.setTextColor(getResources().getColor(R.color.define_red));
                switchContent(mContent, MemoryFragment);
                setButton(btnVideo);
                break;
        }
    }
}
