/*
 * Shows recorded camera videos in three swipeable lists (news, hot and collect), together with a
 * device picker, a cloud-plan expiry banner and video downloads. initView builds three
 * pull-to-refresh pages, each a RecyclerView over its own VideoInfo list, and puts them in a
 * ViewPager. It then loads the device list and the first page of the selected tab, and binds
 * DownloadService. The selected state of the three tab TextViews records which tab is current, and
 * onRefresh, the scroll-to-bottom loader and the love-score handler all branch on it. Server
 * replies arrive through MyCallBack and are appended to the lists, while Otto bus events drive the
 * expiry banner, favourite toggles and download results.
 */
package com.jalnorio.MainFragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Search.VideoSearchActivity1;
import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Inteface.OnDownLoadBackListener;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.Model.FileInfo;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.activity.YunPayActivity;
import com.jalnorio.adapter.MemoryDevPopuAdapter;
import com.jalnorio.adapter.MemoryVideoAdapter;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.istudy.WXSharePopu;
import com.jalnorio.service.DownloadService;
import com.jalnorio.ui.MarqueeTextView;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single OnRefreshListener for all three SwipeRefreshLayouts, so one onRefresh call
 * has to work out which page was pulled from the tab selection state rather than from the layout
 * that fired.
 */
public class NewMemoryFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.imageView16)
    ImageView imageView16;
    @BindView(R.id.base_back)
    LinearLayout baseBack;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.textView37)
    TextView textView37;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.video_linear)
    LinearLayout videoLinear;
    @BindView(R.id.memory_tv_news)
    TextView memoryTvNews;
    @BindView(R.id.memory_tv_hot)
    TextView memoryTvHot;
    @BindView(R.id.memory_tv_random)
    TextView memoryTvRandom;
    @BindView(R.id.memory_undline)
    ImageView memoryUndline;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.scene_quanxian)
    ImageView sceneQuanxian;
    @BindView(R.id.video_play)
    JCVideoPlayerStandard videoPlay;
    @BindView(R.id.to_top)
    ImageView toTop;
    @BindView(R.id.no_dev_layout)
    ConstraintLayout noDevLayout;
    @BindView(R.id.btn_add_dev)
    Button btnAddDev;
    @BindView(R.id.how_sharedev)
    TextView howSharedev;
    @BindView(R.id.expire_notifi)
    LinearLayout expireNotifi;
    Unbinder unbinder;
    @BindView(R.id.tv_expire_dev)
    MarqueeTextView tvExpireDev;
    /**
     * Download list handed over by the service when it connects, then passed to all three video
     * adapters.
     */
    private ArrayList<FileInfo> mFileList;
    /**
     * Null until onServiceConnected runs. goToDown checks for null and shows a toast instead of
     * queueing, while the download result handlers call it directly.
     */
    private DownloadService.MyBinder mBinder;
    /**
     * Rebuilt on every page change to slide the underline from the previous tab offset to the new
     * one.
     */
    private TranslateAnimation animation;
    /**
     * Id of the device whose videos are shown. It starts from the "dev_uid" preference, is cleared
     * by the "all" row of the device popup and is sent as devId only while a single device is
     * chosen.
     */
    private String mDevUid;
    /**
     * Stays null until showDevPopu runs for the first time; initDev only refreshes it when it
     * exists.
     */
    private MemoryDevPopuAdapter popuAdapter;
    private RecyclerView mNewsRecyclerView,mHotRecyclerView,mCollectRecyclerView;
    private MemoryVideoAdapter adapter_news;
    private MemoryVideoAdapter adapter_hot;
    private MemoryVideoAdapter adapter_collcet;
    private PopupWindow window;
    /**
     * Backs adapter_news, which keeps a reference to this same object, so the list is cleared and
     * appended in place and never reassigned. The same holds for the hot and collect lists below.
     */
    private ArrayList<VideoInfo> todayVideoList = new ArrayList<VideoInfo>();
    private ArrayList<VideoInfo> hotVideoList = new ArrayList<VideoInfo>();
    private ArrayList<VideoInfo> collectVideoList = new ArrayList<VideoInfo>();
    /**
     * Horizontal pixel offsets of the underline under tabs 0, 1 and 2, filled in by initView.
     * currIndex chooses which of them an animation starts from.
     */
    private int zero = 0;
    private int two;
    private int one;
    private int three;
    private int currIndex = 0;
    /**
     * Devices returned by initDev, excluding type "99". The popup adapter reads it, and popup row
     * N maps to index N-1.
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<DeviceModel>();
    private String userID;
    private String isAllowedRealTimeView;
    private WXSharePopu sharePopu;
    private SwipeRefreshLayout mRefresh_news;
    private SwipeRefreshLayout mRefresh_hot;
    private SwipeRefreshLayout mRefresh_collect;
    /**
     * Last 1-based page number requested for each tab. onRefresh resets it to 1, and the scroll
     * listener increments it before asking for the next page.
     */
    private int NewIndex = 1;
    private int HotIndex = 1;
    private int CollectIndex = 1;
    /**
     * Expiry notice text, rebuilt from scratch on every initDev reply and read by the
     * "changeExpire" bus handler.
     */
    private StringBuilder expireStr;
    /**
     * Running number put in front of each expiry entry, restarting at 1 on every initDev reply.
     */
    private int expirepos;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_memory_view_pager;
    }

    @Override
    public void initView() {
        super.initView();
        // Sent as user_id in every request this fragment makes.
        userID = SharedPrefereceHelper.getString("username", "");
        // An empty value here selects the no-device layout further down in this method.
        mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
        baseTitle.setText("全部");
        if (Tool.isEmpty(mDevUid) && "0".equals(SharedPrefereceHelper.getString("AllVideoChose", ""))) {
        }
        // News starts as the selected tab, so the onRefresh call at the end of initView loads the
        // news list.
        memoryTvNews.setSelected(true);
        memoryTvHot.setSelected(false);
        memoryTvRandom.setSelected(false);
        List<View> listViews = new ArrayList<View>();
        // All three pages come from the same layout. Each findViewById below is scoped to its own
        // page root, so the shared ids do not collide.
        LinearLayout memory_news = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memory_video_layout, null);
        LinearLayout memory_hot = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memory_video_layout, null);
        LinearLayout memory_collect = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memory_video_layout, null);
        mRefresh_news = (SwipeRefreshLayout) memory_news.findViewById(R.id.refresh_layout);
        mRefresh_hot = (SwipeRefreshLayout) memory_hot.findViewById(R.id.refresh_layout);
        mRefresh_collect = (SwipeRefreshLayout) memory_collect.findViewById(R.id.refresh_layout);
        // All three layouts report to this fragment, and onRefresh picks the list to reload from
        // the tab selection.
        mRefresh_news.setOnRefreshListener(this);
        mRefresh_hot.setOnRefreshListener(this);
        mRefresh_collect.setOnRefreshListener(this);
        mNewsRecyclerView = (RecyclerView) memory_news.findViewById(R.id.recyclerview);
        mHotRecyclerView = (RecyclerView) memory_hot.findViewById(R.id.recyclerview);
        mCollectRecyclerView = (RecyclerView) memory_collect.findViewById(R.id.recyclerview);
        ((SimpleItemAnimator) mNewsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mHotRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mCollectRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each list is a vertical LinearLayoutManager with a divider decoration. Item change
        // animations were switched off just above, so single-row notifyItemChanged calls redraw
        // without the cross-fade.
        mNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHotRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCollectRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNewsRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        mHotRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        mCollectRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));

        // One listener is shared by the three lists. It ignores which RecyclerView scrolled and
        // branches on the selected tab.
        mNewsRecyclerView.addOnScrollListener(mOnScrollListener);
        mHotRecyclerView.addOnScrollListener(mOnScrollListener);
        mCollectRecyclerView.addOnScrollListener(mOnScrollListener);

        // Each adapter wraps the list object that the matching loader appends to.
        adapter_news = new MemoryVideoAdapter(getActivity(), todayVideoList);
        adapter_hot = new MemoryVideoAdapter(getActivity(), hotVideoList);
        adapter_collcet = new MemoryVideoAdapter(getActivity(), collectVideoList);
        adapter_collcet.GoneDel("1");
        mNewsRecyclerView.setAdapter(adapter_news);
        mHotRecyclerView.setAdapter(adapter_hot);
        mCollectRecyclerView.setAdapter(adapter_collcet);
        listViews.add(memory_news);
        listViews.add(memory_hot);
        listViews.add(memory_collect);
        // Page order here (news, hot, collect) must match indexes 0, 1 and 2 used by
        // onPageSelected and onViewClicked.
        MyAdapter myAdapter = new MyAdapter(listViews);
        viewPager.setAdapter(myAdapter);
        Display currDisplay = getActivity().getWindowManager()
                .getDefaultDisplay();// 获取屏幕当前分辨率
        // Underline geometry is based on half the screen width split into thirds. For example, a
        // width of 1080 gives displayWidth 540, so one = 180, two = 360 and three = 540.
        int displayWidth = currDisplay.getWidth() / 2;
        one = displayWidth / 3;
        two = one * 2;
        three = one * 3;
        /**
         * 初始化下划线
         * */
        ViewGroup.LayoutParams lp = memoryUndline.getLayoutParams();
        // The underline is one third wide and 2 px tall. It starts at offset 0, under the news
        // tab.
        lp.width = one;
        lp.height = 2;
        memoryUndline.setLayoutParams(lp);

        //微信分享dialog
        sharePopu = new WXSharePopu(getActivity());

        // Asynchronous; the reply fills mDatas and posts "changeExpire" to show or hide the expiry
        // banner.
        initDev();

        // With no device id, the video lists, search and title are hidden, and the no-device
        // layout is shown with a demo clip loaded into the player.
        if (Tool.isEmpty(mDevUid)) {
            videoLinear.setVisibility(View.GONE);
            imgSearch.setVisibility(View.GONE);
            baseTitle.setVisibility(View.GONE);
            noDevLayout.setVisibility(View.VISIBLE);
            videoPlay.setUp("http://media.example/commFiles/userDemo.mp4", 0, "", "");
        } else {
            videoLinear.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);
            baseTitle.setVisibility(View.VISIBLE);
            noDevLayout.setVisibility(View.GONE);

        }

        // The page listener is registered before the first load, and onRefresh loads page 1 of the
        // selected news tab.
        ViewPagerChange();
        onRefresh();

        // The service is bound last. Until onServiceConnected fires, mBinder is null.
        initService();

    }

    public void OnItemClick() {
    }

    /**
     * Requests one page of ten videos, where index is a 1-based page number as a string. Results
     * are appended to todayVideoList, so page 1 must be preceded by a clear, which onRefresh does.
     */
    public void loadNewData(String index) {
        showProgressDialog("加载中...", true);
        long time=System.currentTimeMillis() / 1000;
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        // The title equals the initial "all devices" text unless a device was picked in the popup,
        // so devId filtering follows the title, not mDevUid alone.
        if(!baseTitle.getText().toString().equals("全部")){
            map.put("devId", mDevUid);
        }
        map.put("startTimeInSec","0");
        // The end of the range is this call's time in seconds, and the start is 0. orderType "2"
        // is the only parameter that differs from loadHotData, which sends "1".
        map.put("endTimeInSec",time+"");
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("orderType","2");
        // Each array element is converted back to a JSON string and mapped to VideoInfo by Gson,
        // keeping server order after the rows already in the list.
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                        todayVideoList.add(vi);
                    }
                    // The progress dialog and the news refresh spinner are stopped only after the
                    // rows are added, and then the whole adapter is redrawn.
                    dismissProgressDialog();
                    mRefresh_news.setRefreshing(false);
                    adapter_news.notifyDataSetChanged();
                } catch (JSONException e) {
                }
            }
        });
    }
    /**
     * Same request and append steps as loadNewData, but filling hotVideoList and sending orderType
     * "1".
     */
    public void loadHotData(String index) {
        long time=System.currentTimeMillis() / 1000;

        showProgressDialog("加载中...", true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        if(!baseTitle.getText().toString().equals("全部")){
            map.put("devId", mDevUid);
        }
        map.put("startTimeInSec","0");
        map.put("endTimeInSec",time+"");
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("orderType","1");
        util3.HttpUtil3(map, Global.GetNVideoInfos_URl, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                        hotVideoList.add(vi);
                    }
                    dismissProgressDialog();
                    mRefresh_hot.setRefreshing(false);
                    adapter_hot.notifyDataSetChanged();
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Loads the collect tab from a separate endpoint with ten per page and the same 1-based index
     * paging. It never sends devId, so the device selection does not filter this list.
     */
    public void Collcet(String index) {
        long time = System.currentTimeMillis() / 1000;
        showProgressDialog("加载中...", true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("startTimeInSec", "0");
        map.put("endTimeInSec", time + "");
        map.put("videoRequiredNum", "10");
        map.put("index", index);
        map.put("videoType", "1");
        map.put("orderType","0");
        map.put("contentType", "0");
        util3.HttpUtil3(map, Global.GetNVideoInfosUserCherish, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VideoInfo vi = new Gson().fromJson(obj.toString(), VideoInfo.class);
                        collectVideoList.add(vi);
                    }
                    dismissProgressDialog();
                    mRefresh_collect.setRefreshing(false);
                    adapter_collcet.notifyDataSetChanged();
                } catch (JSONException e) {
                }
            }

        });
    }

    /**
     * Reloads the user's device list and rebuilds the expiry notice. It is called at start-up,
     * when the popup opens, and on the "ChangeDevName" and "PaySuccess" events.
     */
    protected void initDev() {
        // Current time in milliseconds, taken once when the request is sent and compared with
        // every device's expiry.
        long time = System.currentTimeMillis();
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        // Uses its own HttpUtil3 instance for this request.
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(data, Global.GetUserDevList, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    // mDatas is emptied before refilling, so repeated calls replace the devices
                    // instead of duplicating them.
                    mDatas.clear();
                    expireStr = new StringBuilder();
                    expirepos = 1;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);
                        // Devices of type "99" are left out of both the picker list and the expiry
                        // notice.
                        if (!model.getDevType().equals("99")) {
                            mDatas.add(model);
                            // validTime is read as seconds and scaled to milliseconds; for
                            // example, "100" becomes 100000 ms.
                            Long validtime = Long.valueOf(model.getValidTime());
                            validtime = validtime * 1000;
                            String validDate = TimeUtils.getDateToStringse(validtime);
                            // An already expired device and one whose remaining seconds fall under
                            // the threshold each add a numbered entry. The entries differ only in
                            // wording and end with spaces so they stay apart in the marquee.
                            if (time > validtime) {
                                expireStr.append(expirepos + "、");
                                expireStr.append("设备");
                                expireStr.append(model.getIPC_name());
                                expireStr.append("云服务套餐已于");
                                expireStr.append(validDate);
                                expireStr.append("过期");
                                expireStr.append("   ");
                                expirepos++;
                            } else if ((validtime - time) / 1000 < 2678400) {
                                expireStr.append(expirepos + "、");
                                expireStr.append("设备");
                                expireStr.append(model.getIPC_name());
                                expireStr.append("云服务套餐将于");
                                expireStr.append(validDate);
                                expireStr.append("过期");
                                expireStr.append("   ");
                                expirepos++;
                            }
                        }
                    }
                    // Posted after the loop so the bus handler reads the finished expireStr.
                    BusEven.getInstance().post("changeExpire");
                    // the popup adapter only exists once the device popup has been shown
                    if (popuAdapter != null) {
                        popuAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Opens a drop-down of devices under the title. It shows the current mDatas right away, and
     * the initDev reply started here refreshes the rows through popuAdapter.
     */
    public void showDevPopu() {
        initDev();
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.memory_dev_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the window dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(baseTitle);
        RecyclerView mRecyclerView = (RecyclerView) inflate.findViewById(R.id.memory_RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        popuAdapter = new MemoryDevPopuAdapter(getActivity(), mDatas);
        mRecyclerView.setAdapter(popuAdapter);
        // Installs a global user-action listener on JCVideoPlayer each time the popup opens.
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
        popuAdapter.setOnlickLitener(new MemoryDevPopuAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(int pos) {
                // Row 0 is the "all devices" entry. Clearing mDevUid and restoring the initial
                // title makes the news and hot loaders drop the devId parameter.
                if (pos == 0) {
                    mDevUid = "";
                    baseTitle.setText("全部");
                    onRefresh();
                    window.dismiss();
                    // Stores "1" for the all-devices choice and "0" for a single device.
                    SharedPrefereceHelper.putString("AllVideoChose", "1");
                    videoLinear.setVisibility(View.VISIBLE);
                    imgSearch.setVisibility(View.VISIBLE);
                    sceneQuanxian.setVisibility(View.GONE);
                } else {
                    SharedPrefereceHelper.putString("AllVideoChose", "0");
                    // The list is offset by one because of the "all" row, so pos 1 maps to
                    // mDatas[0].
                    DeviceModel model = mDatas.get(pos - 1);
                    mDevUid = model.getIPC_id();
                    baseTitle.setText(model.getIPC_name());
                    window.dismiss();
                    DefaultDevice defaultDevice = new DefaultDevice();
                    // Passes the user and the chosen device id to DefaultDevice.init.
                    defaultDevice.init(getActivity(), userID, model.getIPC_id());
                    isAllowedRealTimeView = model.getIsAllowedRealTimeView();
                    // "0" hides the lists and search and shows the sceneQuanxian image without
                    // loading anything; any other value shows the lists and reloads the current
                    // tab for this device.
                    if (isAllowedRealTimeView.equals("0")) {
                        videoLinear.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        sceneQuanxian.setVisibility(View.VISIBLE);

                    } else {
                        videoLinear.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.VISIBLE);
                        sceneQuanxian.setVisibility(View.GONE);
                        onRefresh();
                    }
                }
            }
        });
    }

    /**
     * Keeps tab selection, underline position and lazy loading in step with the visible page.
     */
    private void ViewPagerChange() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any playing video is released before the page switch.
                JCVideoPlayer.releaseAllVideos();
                switch (position) {
                    case 0:
                        memoryTvNews.setSelected(true);
                        memoryTvHot.setSelected(false);
                        memoryTvRandom.setSelected(false);
                        if (currIndex == 1) {
                            // The animation slides from the previous tab's offset to this one.
                            // With one = 180, moving from tab 2 to tab 0 animates x from 360 to 0.
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        } else {
                            // When currIndex already equals the target, as on a first selection,
                            // the animation starts and ends at the same offset.
                            animation = new TranslateAnimation(zero, zero,
                                    0, 0);
                        }
                        currIndex = 0;
                        // A tab loads only the first time it is shown empty; onRefresh reads the
                        // selection set just above.
                        if (todayVideoList.size() == 0) {
                            onRefresh();
                        }
                        break;
                    case 1:
                        memoryTvNews.setSelected(false);
                        memoryTvHot.setSelected(true);
                        memoryTvRandom.setSelected(false);
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, one, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        } else {
                            animation = new TranslateAnimation(one, one, 0, 0);
                        }
                        currIndex = 1;
                        if (hotVideoList.size() == 0) {
                            onRefresh();
                        }
                        break;

                    case 2:
                        memoryTvNews.setSelected(false);
                        memoryTvHot.setSelected(false);
                        memoryTvRandom.setSelected(true);
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, two, 0, 0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        } else {
                            animation = new TranslateAnimation(two, two, 0, 0);
                        }

                        currIndex = 2;
                        if (collectVideoList.size() == 0) {
                            onRefresh();
                        }
                        break;
                }
                // The animation does not move the view's layout position, so setFillAfter keeps
                // the underline drawn at the end offset. The slide lasts 150 ms.
                animation.setFillAfter(true);
                animation.setDuration(150);
                memoryUndline.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Tab clicks only change the pager page, and onPageSelected then updates selection, underline
     * and loading.
     */
    @OnClick({R.id.base_back, R.id.how_sharedev, R.id.btn_add_dev, R.id.base_title, R.id.memory_tv_news, R.id.memory_tv_hot,
            R.id.memory_tv_random, R.id.img_search, R.id.to_top, R.id.expire_notifi, R.id.tv_expire_dev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_title:
                showDevPopu();
                break;
            case R.id.memory_tv_news:
                viewPager.setCurrentItem(0);
                break;
            case R.id.memory_tv_hot:
                viewPager.setCurrentItem(1);
                break;
            case R.id.memory_tv_random:
                viewPager.setCurrentItem(2);
                break;
            // to_top reloads the current tab from page 1.
            case R.id.to_top:
                onRefresh();
                break;
            case R.id.btn_add_dev:
                Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.how_sharedev:
                Intent intent4 = new Intent(getActivity(), AboutActivity.class);
                intent4.putExtra("flag", 5);
                startActivity(intent4);
                break;
            // Writes "0" to the "devCloudStorageAlarm" preference, announces it on the bus and
            // opens the payment screen.
            case R.id.expire_notifi:
                SharedPrefereceHelper.putString("devCloudStorageAlarm", "0");
                BusEven.getInstance().post("devCloudStorageAlarm");
                startActivity(new Intent(getActivity(), YunPayActivity.class));
                break;
            case R.id.img_search:
                Intent intent1 = new Intent(getActivity(), VideoSearchActivity1.class);
                // Sends the current device id to the search screen; it is empty when all devices
                // are chosen.
                intent1.putExtra("MemoryDevUid", mDevUid);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Only the selected tab is reset: its list is cleared and redrawn empty at once, its page
     * counter goes back to 1 and page 1 is requested. If no tab is selected, nothing happens.
     */
    @Override
    public void onRefresh() {
        if (memoryTvNews.isSelected()) {
            todayVideoList.clear();
            adapter_news.notifyDataSetChanged();
            NewIndex = 1;
            loadNewData("1");
        } else if (memoryTvHot.isSelected()) {
            hotVideoList.clear();
            adapter_hot.notifyDataSetChanged();
            HotIndex = 1;
            loadHotData("1");

        } else if (memoryTvRandom.isSelected()) {
            collectVideoList.clear();
            adapter_collcet.notifyDataSetChanged();
            CollectIndex = 1;
            Collcet("1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound against the root view created by the superclass, and the Unbinder is
        // kept for onDestroyView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinds the service bound in initService before the views are released.
        getActivity().unbindService(mDownLoadConnection);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Handles plain string events posted on the bus.
     */
    @Subscribe
    public void BusEven(String param) {
        // These two events need no action here.
        if (param.equals("Scene_change_devices") || param.equals("StopVideo")) {

        } else if (param.equals("ChangeDevName")) {
            initDev();
        } else if (param.equals("devShair")) {
            videoLinear.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);
            baseTitle.setVisibility(View.VISIBLE);
            noDevLayout.setVisibility(View.GONE);
            onRefresh();
        } else if (param.equals("changeExpire")) {
            // An empty expireStr means no device is expired or near expiry, so the banner is
            // hidden. Otherwise the text is shown underlined in the marquee.
            if (!Tool.isEmpty(expireStr.toString())) {
                expireNotifi.setVisibility(View.VISIBLE);
                tvExpireDev.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvExpireDev.getPaint().setAntiAlias(true);
                tvExpireDev.setText(expireStr.toString());

            } else {
                expireNotifi.setVisibility(View.GONE);
            }

        } else if (param.equals("PaySuccess")) {
            initDev();
        } else if (param.equals("DownLoadUrlSame")) {
            alertDialog("该视频已经下载过，请到相册查看", "确定");
        }
    }
    /**
     * Handles events that carry a row position or payload.
     */
    @Subscribe
    public void BusEven(BusEvenData data) {
        String param = data.getParam();
        // arge is a row index in the currently selected tab's list. The love score flips between
        // "1" and "0", and any value other than "1" becomes "1". Only that row is redrawn.
        if ("LoveScore".equals(param)) {
            int arge = data.getArge();
            if (memoryTvNews.isSelected()) {
                VideoInfo info = todayVideoList.get(arge);
                if (info.getLoveScore().equals("1")) {
                    info.setLoveScore("0");
                } else {
                    info.setLoveScore("1");
                }
                adapter_news.notifyItemChanged(arge);
            } else if (memoryTvHot.isSelected()) {
                VideoInfo info = hotVideoList.get(arge);
                if (info.getLoveScore().equals("1")) {
                    info.setLoveScore("0");
                } else {
                    info.setLoveScore("1");
                }
                adapter_hot.notifyItemChanged(arge);
            } else if (memoryTvRandom.isSelected()) {
                VideoInfo info = collectVideoList.get(arge);
                if (info.getLoveScore().equals("1")) {
                    info.setLoveScore("0");
                } else {
                    info.setLoveScore("1");
                }
                adapter_collcet.notifyItemChanged(arge);
            }
        } else if ("downVideoUrl".equals(param)) {
            // The tag is used as the file name and pos as the row position when queueing the
            // download; an empty URL queues nothing.
            String lable = data.getTag();
            String url = data.getContent();
            int pos = data.getArge();
            if (!Tool.isEmpty(url)) {
                goToDown(url, lable, pos);//开始下载
            }
        } else if (param.equals("DownLoadSuccess")) {
            alertDialog("视频下载成功，请到相册查看", "确定");
            FileInfo info = (FileInfo) data.getObj();
            // The finished file is removed from the service's list. Then every row in all three
            // lists whose video path equals the file URL is redrawn with payload 0, which asks the
            // adapter for a partial rebind.
            mBinder.deleyeCurrentList(info);
            for (int i = 0; i < todayVideoList.size(); i++) {
                if (info.getUrl().equals(todayVideoList.get(i).getVideoPath())) {
                    adapter_news.notifyItemChanged(i, 0);
                }
            }
            for (int i = 0; i < hotVideoList.size(); i++) {
                if (info.getUrl().equals(hotVideoList.get(i).getVideoPath())) {
                    adapter_hot.notifyItemChanged(i, 0);
                }
            }
            for (int i = 0; i < collectVideoList.size(); i++) {
                if (info.getUrl().equals(collectVideoList.get(i).getVideoPath())) {
                    adapter_collcet.notifyItemChanged(i, 0);
                }
            }
        } else if (param.equals("DownLoadFail")) {
            // A failed download gets the same cleanup and row redraw as a successful one, but with
            // a different message.
            alertDialog("下载失败，请重新尝试", "确定");
            FileInfo info = (FileInfo) data.getObj();
            mBinder.deleyeCurrentList(info);
            for (int i = 0; i < todayVideoList.size(); i++) {
                if (info.getUrl().equals(todayVideoList.get(i).getVideoPath())) {
                    adapter_news.notifyItemChanged(i, 0);
                }
            }
            for (int i = 0; i < hotVideoList.size(); i++) {
                if (info.getUrl().equals(hotVideoList.get(i).getVideoPath())) {
                    adapter_hot.notifyItemChanged(i, 0);
                }
            }
            for (int i = 0; i < collectVideoList.size(); i++) {
                if (info.getUrl().equals(collectVideoList.get(i).getVideoPath())) {
                    adapter_collcet.notifyItemChanged(i, 0);
                }
            }
        }
    }

    /**
     * Pages a fixed list of views built once in initView. Pages are detached and re-added, not
     * re-inflated, so each RecyclerView keeps its adapter and scroll state.
     */
    public class MyAdapter extends PagerAdapter {
        List<View> viewLists;

        public MyAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();//页卡数
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        /**
         * The page view is inserted at child index 0 of the pager.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }

    }

    /**
     * 实现滑到底端的阅读更多功能
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false once the list cannot scroll further down. The next
            // page is requested only when every page requested so far came back full (count ==
            // index * 10), so nothing is requested while a page is loading. A short page means
            // the list is complete.
            if (!recyclerView.canScrollVertically(1)) {
                if (memoryTvNews.isSelected()) {
                    if (adapter_news.getItemCount() > 0) {
                        // For example, after page 1 returns ten rows, 10 == 1 * 10, so page 2 is
                        // requested and NewIndex becomes 2. If page 2 then brings only 7 rows, 17
                        // != 20, and paging stops until a refresh.
                        if (adapter_news.getItemCount() == NewIndex * 10) {
                            NewIndex = NewIndex + 1;
                            loadNewData(NewIndex + "");
                        }
                    }

                } else if (memoryTvHot.isSelected()) {
                    if (adapter_hot.getItemCount() > 0) {
                        if (adapter_hot.getItemCount() == HotIndex * 10) {
                            HotIndex = HotIndex + 1;
                            loadHotData(HotIndex + "");
                        }
                    }

                } else if (memoryTvRandom.isSelected()) {
                    if (adapter_collcet.getItemCount() > 0) {
                        if (adapter_collcet.getItemCount() == CollectIndex * 10) {
                            CollectIndex = CollectIndex + 1;
                            Collcet(CollectIndex + "");
                        }
                    }

                }
            }
        }
    };

    /**
     * Any playing video is released when the fragment is hidden; showing it again does nothing
     * here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. The binder arrives later, asynchronously, in
     * mDownLoadConnection.
     */
    private void initService() {
        Intent intent = new Intent(getContext(), DownloadService.class);
        getActivity().bindService(intent, mDownLoadConnection, Context.BIND_AUTO_CREATE);  //绑定服务
    }

    /**
     * Queues one download on the service. The new FileInfo's first field is the current list size,
     * so with two files queued the new one gets 2. The three numeric fields start at 0, and pos is
     * kept so the row can be found again.
     */
    private void goToDown(String url, String name, int pos) {
        if (mBinder == null) {
            Toast.makeText(getContext(), "Service 初始化失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mBinder.appendToCurrentList(new FileInfo(mBinder.getCurrentListSize(), url, name, 0, 0, 0,pos));
    }

    private ServiceConnection mDownLoadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // From here on goToDown can queue downloads.
            mBinder = (DownloadService.MyBinder) service;
            // The listener is registered before the list is read and reset, so later progress
            // updates reach loadBackListener.
            mBinder.registDownLoadListener(loadBackListener);
            mFileList = mBinder.getCurrentList();
            // deleteAll is called after the current list is read and before that list is handed to
            // the three adapters.
            mBinder.deleteAll();
            adapter_hot.setData(mFileList);
            adapter_collcet.setData(mFileList);
            adapter_news.setData(mFileList);
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };
    /**
     * Each callback updates every non-null adapter.
     */
    private OnDownLoadBackListener loadBackListener = new OnDownLoadBackListener() {
        // Pushes each progress list from the service into the adapters so download state shown on
        // rows can update.
        @Override
        public void onDownloadSize(ArrayList<FileInfo> list) {
            if (adapter_news != null) {
                adapter_news.setData(list);
            }
            if (adapter_collcet != null) {
                adapter_collcet.setData(list);
            }
            if (adapter_hot != null) {
                adapter_hot.setData(list);
            }
        }
    };
}
