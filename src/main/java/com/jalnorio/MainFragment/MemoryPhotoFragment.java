/*
 * Shows a screen with two swipeable pages, each a pull-to-refresh list of header rows followed by
 * four-column grids, under a title naming the chosen device or a fixed label for all devices.
 * initView wires the pages, pager, underline and recyclers and starts the device-list request;
 * initData fills both pages, and every refresh repeats it. The device list is kept in mDatas,
 * which the popup opened from the title displays. A popup choice is written to SharedPreferences
 * and announced on the bus as "memorychange", and BusEven reads the preferences back to reset the
 * title.
 */
package com.jalnorio.MainFragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.adapter.MemoryDevPopuAdapter;
import com.jalnorio.adapter.MemoryPhotoAdapter;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for pull-to-refresh on both pages; whichever page is pulled, onRefresh rebuilds both of
 * them.
 */
public class MemoryPhotoFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.base_back)
    LinearLayout baseBack;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.memory_tv_news)
    TextView memoryTvNews;
    @BindView(R.id.memory_tv_collect)
    TextView memoryTvCollect;
    @BindView(R.id.memory_undline)
    ImageView memoryUndline;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.to_top)
    ImageView toTop;
    /**
     * Rebuilt on every page selection to slide the underline between tabs; it is kept only so the
     * switch in onPageSelected can assign it before it is started.
     */
    private TranslateAnimation animation;
    private SwipeRefreshLayout mRefresh_news, mRefresh_collect;
    private RecyclerView mNewRecycler, mCollectRecycler;
    private DelegateAdapter delegateAdapter, delegateAdapters;
    /**
     * one is a quarter of the display width and is how far the underline slides, so a 1080 px
     * display gives displayWidth 540, one 270 and two 540; zero stays 0, and currIndex records the
     * selected page (0 or 1) so the next slide can start from the right offset.
     */
    private int two, one, zero = 0, currIndex = 0;
    private List<View> listViews = new ArrayList<>();
    private PopupWindow window;
    /**
     * Sub-adapters for the first and second page, emptied and rebuilt by each initData call.
     */
    private List<DelegateAdapter.Adapter> Newadapters = new LinkedList<>();
    private List<DelegateAdapter.Adapter> Collectadapters = new LinkedList<>();
    /**
     * Device list shared with the popup adapter; popup row 0 is the all-devices entry, so popup
     * row pos maps to mDatas.get(pos - 1).
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    /**
     * Stays null until showDevPopu runs for the first time, which is why initDev checks it before
     * notifying.
     */
    private MemoryDevPopuAdapter popuAdapter;
    private String userID;
    private String isAllowedRealTimeView;
    private String MemoryDevuid;
    private String MemoryDevName;
    private String AllVideoChose;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_memory_photo;
    }

    @Override
    public void initView() {
        super.initView();
        // Restores the device choice last saved by the popup, so the title matches that choice
        // when the view is built again.
        userID=SharedPrefereceHelper.getString("username", "");
        AllVideoChose=SharedPrefereceHelper.getString("AllVideoChose","");
        MemoryDevuid =SharedPrefereceHelper.getString("MemoryDevuid","");
        MemoryDevName =SharedPrefereceHelper.getString("MemoryDevName","");
        // "1" marks the all-devices choice; any other value, including the empty default, shows
        // the saved device name.
        if ("1".equals(AllVideoChose)) {
            baseTitle.setText("全部");
        }else {
            baseTitle.setText(MemoryDevName);
        }
        // Both pages inflate the same layout, but each lookup searches only its own tree, so the
        // two refresh layouts and recyclers are separate widgets.
        LinearLayout photo_news = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memoryphotolayout, null);
        LinearLayout photo_collect = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memoryphotolayout, null);
        mRefresh_news = (SwipeRefreshLayout) photo_news.findViewById(R.id.refresh_layout);
        mRefresh_collect = (SwipeRefreshLayout) photo_collect.findViewById(R.id.refresh_layout);
        mRefresh_news.setOnRefreshListener(this);
        mRefresh_collect.setOnRefreshListener(this);
        mNewRecycler= (RecyclerView) photo_news.findViewById(R.id.recyclerview);
        mCollectRecycler= (RecyclerView) photo_collect.findViewById(R.id.recyclerview);
        listViews.add(photo_news);
        listViews.add(photo_collect);
        // The pager adapter holds listViews itself, so page 0 is the first page and page 1 is the
        // second.
        MyAdapter myAdapter=new MyAdapter(listViews);
        viewPager.setAdapter(myAdapter);
        Display currDisplay= getActivity().getWindowManager().getDefaultDisplay();
        // Example: a display width of 1080 gives 540 here, 270 for one and 540 for two, and the
        // underline is made 270 wide.
        int displayWidth = currDisplay.getWidth() / 2;
        one = displayWidth / 2;
        two = one * 2;
        ViewGroup.LayoutParams lp = memoryUndline.getLayoutParams();
        lp.width=one;
        lp.height=2;
        memoryUndline.setLayoutParams(lp);

        // Each RecyclerView gets its own VirtualLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Allows up to 20 recycled views of view type 0 in each page's pool.
        viewPool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        mNewRecycler.setLayoutManager(layoutManager);
        mNewRecycler.setRecycledViewPool(viewPool);
        mNewRecycler.setAdapter(delegateAdapter);

        final VirtualLayoutManager layoutManagers = new VirtualLayoutManager(getActivity());
        RecyclerView.RecycledViewPool viewPools = new RecyclerView.RecycledViewPool();
        viewPools.setMaxRecycledViews(0, 20);
        delegateAdapters = new DelegateAdapter(layoutManagers, true);
        mCollectRecycler.setRecycledViewPool(viewPools);
        mCollectRecycler.setLayoutManager(layoutManagers);
        mCollectRecycler.setAdapter(delegateAdapters);
        // The listeners are added before initDev starts the network request, and the request's
        // callback fills mDatas later.
        ViewPagerChange();
        OnScrollListener();
        initDev();
    }

    private void OnScrollListener() {
        mNewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        mCollectRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }


    @Override
    public void initData() {
        // Clearing first keeps a refresh from appending a second set of sections to the old ones.
        Newadapters.clear();
        Collectadapters.clear();

        // Each pass adds two sub-adapters, a one-row header labelled i and an 18-cell grid, so 10
        // passes give 20; for example i = 2 gives header "2" and cells "20" through "217".
        for (int i = 0; i < 10; i++) {
            ArrayList<String> list = new ArrayList<>();
            LinearLayoutHelper layoutHelper1 = new LinearLayoutHelper();
            layoutHelper1.setMargin(10,0,0,0);
            // The header gets the same list object that the loop below fills, so it sees all 18
            // entries by the time it is bound.
            Newadapters.add(new MemoryPhotoAdapter(getActivity(), layoutHelper1, 1, 0, "" + i,list));
            for (int j = 0; j < 18; j++) {
                list.add(""+i+j);
            }
            GridLayoutHelper layoutHelper = new GridLayoutHelper(4);
            layoutHelper.setHGap(3);
            layoutHelper.setMargin(10,0,0,0);
            // With 18 cells in 4 columns the last row holds only 2; auto-expand is off so those
            // two keep their column width.
            layoutHelper.setAutoExpand(false);
            Newadapters.add(new MemoryPhotoAdapter(getActivity(), layoutHelper, 18, 1, "",list));
        }
        delegateAdapter.setAdapters(Newadapters);
        // initData fills the lists without waiting on anything, so the spinner can be stopped
        // right after the adapters are set.
        mRefresh_news.setRefreshing(false);



        // Builds the second page in the same way, with its own adapter list and its own
        // DelegateAdapter.
        for (int i = 0; i < 10; i++) {
            ArrayList<String> list = new ArrayList<>();
            LinearLayoutHelper layoutHelper1 = new LinearLayoutHelper();
            layoutHelper1.setMargin(10,0,0,0);
            Collectadapters.add(new MemoryPhotoAdapter(getActivity(), layoutHelper1, 1, 0, "" + i,list));
            for (int j = 0; j < 18; j++) {
                list.add(""+i+j);
            }
            GridLayoutHelper layoutHelper = new GridLayoutHelper(4);
            layoutHelper.setHGap(3);
            layoutHelper.setMargin(10,0,0,0);
            layoutHelper.setAutoExpand(false);
            Collectadapters.add(new MemoryPhotoAdapter(getActivity(), layoutHelper, 18, 1, "",list));
        }
        delegateAdapters.setAdapters(Collectadapters);
        mRefresh_collect.setRefreshing(false);
    }

    /**
     * Sends the stored user id to GetUserDevList and, on success, replaces mDatas with the
     * returned devices.
     */
    protected void initDev() {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(data, Global.GetUserDevList, new com.jalnorio.utils.MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    // Clearing first lets a repeated request replace the list instead of growing
                    // it.
                    mDatas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);
                        // Devices whose type is "99" are left out, so the popup never lists them.
                        if (!model.getDevType().equals("99")) {
                            mDatas.add(model);
                        }
                    }
                    // The popup adapter only exists once the device popup has been shown
                    if (popuAdapter != null) {
                        popuAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {

                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @BindView fields stay null until ButterKnife binds them to the root view here.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @OnClick({R.id.base_back, R.id.base_title, R.id.memory_tv_collect, R.id.memory_tv_news, R.id.to_top, R.id.img_search})
    public void onViewClicked(View view) {
        // Back finishes the activity and the title opens the device popup; the tab labels only
        // move the pager, and onPageSelected then updates tab selection and the underline.
        switch (view.getId()) {
            case R.id.base_back:
                getActivity().finish();
                break;
            case R.id.base_title:
                showDevPopu();
                break;
            case R.id.memory_tv_collect:
                viewPager.setCurrentItem(1);
                break;
            case R.id.memory_tv_news:
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Rebuilds both pages, whichever page was pulled.
        initData();
    }
    //viewpager切换
    private void ViewPagerChange() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The slide starts at the previous page's offset; with one = 270, going from page
                // 0 to page 1 slides 0 to 270 and going back slides 270 to 0, while selecting the
                // current page again keeps the underline where it is.
                switch (position){
                    case 0:
                        memoryTvNews.setSelected(true);
                        memoryTvCollect.setSelected(false);
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else {
                            animation = new TranslateAnimation(zero, zero, 0, 0);
                        }
                        currIndex = 0;
                        break;
                    case 1:
                        memoryTvNews.setSelected(false);
                        memoryTvCollect.setSelected(true);
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, one, 0, 0);
                        } else {
                            animation = new TranslateAnimation(one, one, 0, 0);
                        }
                        currIndex=1;
                        break;
                }
                // A TranslateAnimation does not move the view's layout, so fill-after is what
                // keeps the underline at its end position once the animation finishes.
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
     * Pages over a fixed list of views; each page's key object is the view itself, which is why
     * isViewFromObject can compare the two by identity.
     */
    public class MyAdapter extends PagerAdapter {

        List<View> viewLists;

        public MyAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }
    }

    /**
     * Each call builds a new PopupWindow and a new adapter over the shared mDatas, drops the popup
     * below the title, and assigns popuAdapter so initDev can refresh it.
     */
    public void showDevPopu() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.memory_dev_popu, null);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with focus and outside touches enabled, a tap
        // outside the popup dismisses it.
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
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
        popuAdapter.setOnlickLitener(new MemoryDevPopuAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(int pos) {
                // Row 0 selects all devices and clears the saved uid and name; initData does not
                // read these preferences, so calling onRefresh before writing them is harmless.
                if(pos==0){
                    baseTitle.setText("全部");
                    onRefresh();
                    window.dismiss();
                    SharedPrefereceHelper.putString("AllVideoChose","1");
                    SharedPrefereceHelper.putString("MemoryDevuid", "");
                    SharedPrefereceHelper.putString("MemoryDevName", "");
                }else {
                    SharedPrefereceHelper.putString("AllVideoChose","0");
                    // Rows after 0 are shifted by one, so row 3 picks mDatas.get(2).
                    DeviceModel model = mDatas.get(pos -1);
                    MemoryDevuid = model.getIPC_id();
                    baseTitle.setText(model.getIPC_name());
                    SharedPrefereceHelper.putString("MemoryDevuid", MemoryDevuid);
                    SharedPrefereceHelper.putString("MemoryDevName", model.getIPC_name());
                    onRefresh();
                    window.dismiss();
                    isAllowedRealTimeView = model.getIsAllowedRealTimeView();
                    if (isAllowedRealTimeView.equals("0")) {

                    }
                }
                // Posted after the preferences are written, so a subscriber such as BusEven below
                // reads the new choice.
                BusEven.getInstance().post("memorychange");
            }
        });
    }

    @Subscribe
    public void BusEven(String data) {
       if("memorychange".equals(data)){
           AllVideoChose =SharedPrefereceHelper.getString("AllVideoChose","");
           MemoryDevuid =SharedPrefereceHelper.getString("MemoryDevuid","");
           MemoryDevName =SharedPrefereceHelper.getString("MemoryDevName","");
           if ("1".equals(AllVideoChose)) {
               baseTitle.setText("全部");
           }else {
               baseTitle.setText(MemoryDevName);
           }
       }
    }
}
