/*
 * Opens the xUtils database, reads the user name and device uid from shared preferences, sets up
 * two vertical RecyclerViews and loads up to 50 stored SceneAudioModel rows for that user and
 * device into audiolist. Butter Knife injects the views in onCreateView, and initView dereferences
 * them, so binding has to happen before initView runs. Taps on the send, speak and close views
 * reach onViewClicked, and both lists report scrolling to one shared listener.
 */
package com.jalnorio.ScenePage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.db.SceneAudioModel;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.application.AppApplication;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * <p>多场景中玩起来</p>
 */

public class ScenePlayWithItFragment extends SuperFragment {
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  @BindView(R.id.play_recyclerview)
  RecyclerView playRecyclerview;
  @BindView(R.id.close_message)
  RelativeLayout closeMessage;
  @BindView(R.id.edt_play)
  EditText edtPlay;
  @BindView(R.id.btn_speak)
  TextView btnSpeak;
  @BindView(R.id.btn_send)
  TextView btnSend;
  @BindView(R.id.img_changyongyu)
  ImageView imgChangyongyu;
  @BindView(R.id.img_change_record)
  ImageView imgChangeRecord;
  @BindView(R.id.relative_toast)
  RelativeLayout relativeToast;
  @BindView(R.id.img_texiao)
  ImageView imgTexiao;
  /**
   * Starts empty and is replaced by GetAudioList; the null check there keeps it non-null when the
   * query returns null.
   */
  List<SceneAudioModel> audiolist = new ArrayList<>();
  private DbManager db;
  /**
   * userID and mDevUids are filled in initView and serve as the two filter values in GetAudioList,
   * so they must be set before it runs.
   */
  private String userID;
  private String mDevUids;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_scene_play_with_it;
  }

  @Override
  public void initView() {
    super.initView();
    db = x.getDb(AppApplication.daoConfig);
    userID = SharedPrefereceHelper.getString("username", "");
    mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));  //设置显示布局样式
    recyclerview.addItemDecoration(new DividerGridItemDecoration(getActivity()));  //设置分隔线
    recyclerview.setItemAnimator(new DefaultItemAnimator());  //设置增加或删除条目的动画
    // The same listener instance is added to both lists; its callback receives whichever
    // RecyclerView scrolled.
    recyclerview.addOnScrollListener(mOnScrollListener);

    // This list gets no divider. Change animations for both lists are turned off below, so an item
    // update redraws in place instead of cross-fading.
    playRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    playRecyclerview.setItemAnimator(new DefaultItemAnimator());
    playRecyclerview.addOnScrollListener(mOnScrollListener);

    ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
    ((SimpleItemAnimator) playRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);

    // Called last because the query needs db, userID and mDevUids, which are assigned above.
    GetAudioList();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }


  /**
   * 滑动到底部的监听
   */
  private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      // canScrollVertically(1) is false once the list cannot move further down, that is, when its
      // end is shown.
      if (!recyclerView.canScrollVertically(1)) {
      }
    }
  };

  /**
   * Butter Knife routes taps on these three views here; the switch tells them apart by id.
   */
  @OnClick({R.id.btn_send, R.id.btn_speak, R.id.close_message})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_send:
        //发送
        break;

      case R.id.btn_speak:
        //录音
        break;
      case R.id.close_message:
        break;
    }
  }


  /**
   * 读取多场景中数据
   */
  public void GetAudioList() {
    try {
      // orderBy("id", true) sorts descending, so limit(50) keeps the 50 rows with the highest ids,
      // and reversing restores ascending order. Example: with ids 1 to 80 stored, the query yields
      // 80 down to 31 and the list ends as 31 up to 80.
      audiolist =
          db.selector(SceneAudioModel.class).where("deviceId", "=", mDevUids).and("userID", "=", userID)
              .orderBy("id", true).limit(50).findAll();
      if (audiolist != null && audiolist.size() > 0) {
        Collections.reverse(audiolist);
      } else if (audiolist == null) {
        audiolist = new ArrayList<>();
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }
}
