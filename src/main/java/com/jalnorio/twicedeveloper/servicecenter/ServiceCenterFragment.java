/*
 * Shows the service center home: a white toolbar with a search menu, above a list of five rows
 * that carry no data. Tapping rows 0 to 3 opens the album list for that category, passing its
 * title and position. Row 4 opens the video center, unless the stored device type is 4 or 5, in
 * which case a toast appears instead. The menu opens audio search. The light status bar flags are
 * reapplied whenever the fragment's hidden state changes.
 */
package com.jalnorio.twicedeveloper.servicecenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.MainFragment.AudioSearchActivity;
import com.jalnorio.base.BaseOtherFragment;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.servicecenter.adapter.ServiceCenterAdapter;
import com.jalnorio.twicedeveloper.videocenter.VideoCenterActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心Fragment
 */
public class ServiceCenterFragment extends BaseOtherFragment implements BaseQuickAdapter.OnItemClickListener, Toolbar.OnMenuItemClickListener {


    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    private ServiceCenterAdapter mAdapter;
    /**
     * Indexed by the tapped row. Rows 0 to 3 pass their position to AudioListActivity, which maps
     * the same index to its own category name.
     */
    private String[] title = new String[]{"宝宝儿歌", "童话故事", "名人国学", "英语学习", "智力启蒙"};

    @Override
    public int setLayout() {
        return R.layout.fragment_service_center;
    }

    @Override
    public void init() {
        setStatusView(mIvBg);

        // The menu is inflated twice: once directly on the toolbar, where this fragment handles
        // the clicks, and once through onCreateOptionsMenu into the activity's options menu.
        setHasOptionsMenu(true);
        getActivity().supportInvalidateOptionsMenu();
        mToolbar.inflateMenu(R.menu.menu_audio_list);
        mToolbar.setBackgroundColor(Color.WHITE);
        mIvBg.setBackgroundColor(Color.WHITE);
        mToolbar.setNavigationIcon(null);
        mTvToolbarTitle.setText("服务中心");
        mTvToolbarTitle.setTextColor(Color.parseColor("#232326"));
        mToolbar.setOnMenuItemClickListener(this);
        mAdapter = new ServiceCenterAdapter(getData());
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, hence the version check. It makes the
        // status bar icons dark so they show over the white background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_audio_list, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The window flags belong to the host activity, so they are set again each time this
        // fragment is shown or hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Five empty strings: only the count matters, because the adapter makes one row per entry,
     * giving positions 0 to 4.
     */
    private List<String> getData() {
        List<String> mlist = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            mlist.add("");
        }
        return mlist;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position != 4) {
            Intent intent = new Intent(mActivity, AudioListActivity.class);
            intent.putExtra(Contrast.TITLE_NAME, title[position]);
            intent.putExtra(Contrast.POSITION, position);
            startActivity(intent);
        } else {
            // The device type defaults to "0" when none is stored. Integer.parseInt throws
            // NumberFormatException if a non-numeric value was saved.
            String devType = SharedPrefereceHelper.getString(Contrast.devType, "0");
            int type = Integer.parseInt(devType);
            if (type == 4 || type == 5) {
                showToast("您当前的产品不支持视频功能，请联系公司咨询支持视频功能的产品");
            } else {
                Intent intent = new Intent(mActivity, VideoCenterActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item id is not checked, so any menu item opens the search screen. Returning true
        // marks the click as handled.
        Intent intents = new Intent(getActivity(), AudioSearchActivity.class);
        startActivity(intents);
        return true;
    }

}
