/*
 * Shows the user's devices and a paged list of live channels in one RecyclerView, with
 * pull-to-refresh, load-more on scroll and a one-time guide overlay. initView runs the guide
 * check, reads the stored user id, wires the list, and calls initDatas. initDatas fetches the
 * device list and on success chains into loadLive, so every load or refresh fetches devices first
 * and then live channels. Paging state (pageIndex, liveLoading) is shared between loadLive, the
 * scroll listener and onRefresh. Item taps store or pass the chosen device's details and open the
 * scene page.
 */
package com.jalnorio.MainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ValreVex.NewSceneAdapter;
import com.Tools.utils.ScreenUtils;
import com.quanerix.httpbase.DefaultDevice;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.BusEvenData;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.Model.LiveModel;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.web.MemoryWebActivity;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSceneFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.base_back)
    LinearLayout baseBack;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.base_img_right)
    ImageView baseImgRight;
    @BindView(R.id.RecyclerView)
    RecyclerView RecyclerView;
    @BindView(R.id.relative_img_right)
    RelativeLayout relativeImgRight;
    @BindView(R.id.RefershLayout)
    SwipeRefreshLayout RefershLayout;

    /**
     * Kept so the guide overlay added in initGudie can be removed on tap or in onDestroyView.
     */
    private WindowManager windowManager;
    private ImageView img;

    private NewSceneAdapter mAdapter;
    /**
     * Both lists are kept as the same instances and refilled in place. Every change is followed by
     * notifyDataSetChanged on the adapter built from them.
     */
    private ArrayList<DeviceModel> mDatas = new ArrayList<>();
    private ArrayList<LiveModel> mLiveData = new ArrayList<>();
    /**
     * 1-based page number of live channels sent with the next loadLive; reset to 1 by onRefresh.
     */
    private int pageIndex = 1;
    /**
     * True while a load-more request is in flight; cleared in both the success and failure
     * callbacks of loadLive.
     */
    private boolean liveLoading = false;
    private String userID;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_scene_fragment;
    }

    @Override
    public void initView() {
        super.initView();
        // Runs before anything else, so on first launch the guide image is laid over the window at
        // once.
        initGudie();

        // The user id must be read before initDatas, because both requests send it.
        userID = SharedPrefereceHelper.getString("username", "");
        baseImgRight.setVisibility(View.VISIBLE);
        baseTitle.setText("现场");

        RefershLayout.setOnRefreshListener(this);
        RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.addOnScrollListener(mOnScrollListener);
        baseBack.setVisibility(View.GONE);

        initDatas();
    }

    public void initGudie(){
        // The flag defaults to true, so the guide shows when the key has never been stored.
        Boolean isFirst = SharedPrefereceHelper.getBoolean("isFirst_NewScene", true);
        if (isFirst){
            SharedPrefereceHelper.putString("isFirst_NewScene", false);

            windowManager = getActivity().getWindowManager();
            img = new ImageView(getActivity());
            // The overlay fills the whole window, stretched with FIT_XY, sized from the screen's
            // width and height.
            img.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(R.drawable.guide_add_dev);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = 1;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = ScreenUtils.getScreenHeight(getActivity());

            windowManager.addView(img, params);

            // A tap anywhere on the overlay removes it; after that img still refers to the view,
            // but it is no longer attached.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    windowManager.removeView(img);
                }
            });
        }
    }

    /**
     * Called after every successful device load. It gives the adapter one handler for device taps,
     * the add, learn and buy entries, and live-channel taps.
     */
    public void OnItemClick(){
        mAdapter.setOnlickLitener(new NewSceneAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(DeviceModel model) {
                // The selected device's connection and sharing details are saved under fixed keys
                // before the scene page is opened.
                SharedPrefereceHelper.putString("dev_uid", model.getIPC_id());
                SharedPrefereceHelper.putString("dev_nickname", model.getIPC_name());
                SharedPrefereceHelper.putString("view_pwd", model.getPwdForP2PConnect());
                SharedPrefereceHelper.putString("relayServerIpAddr", model.getRelayServerIpAddr());
                SharedPrefereceHelper.putString("relayServerPort", model.getRelayServerPort());
                SharedPrefereceHelper.putString("intelligentInteractionIpAddr", model.getIntelligentInteractionIpAddr());
                SharedPrefereceHelper.putString("intelligentInteractionPort", model.getIntelligentInteractionPort());
                SharedPrefereceHelper.putString("lastConnectUserId", model.getLastConnectUserId());
                SharedPrefereceHelper.putString("lastConnectUserName", model.getLastConnectUserName());
                SharedPrefereceHelper.putString("lastConnectTimeStamp", model.getLastConnectTimeStamp());
                SharedPrefereceHelper.putString("videoScoreReference", model.getVideoScoreReference());
                SharedPrefereceHelper.putString("wxShairTitle", model.getWxShairTitle());
                SharedPrefereceHelper.putString("wxShairDesc", model.getWxShairDesc());
                SharedPrefereceHelper.putString("isOwner", model.getIsOwner());
                SharedPrefereceHelper.putString("devType", model.getDevType());

                // A pushRefresh event with isdoing false is posted on the app's event bus before
                // navigation.
                BusEvenData data = new BusEvenData();
                data.setContent("pushRefresh");
                data.setIsdoing(false);
                BusEven.getInstance().post(data);

                Intent intent = new Intent(getActivity(), ScenePageActivity.class);
                intent.setFlags(268435456);
                mContext.startActivity(intent);

                DefaultDevice defaultDevice = new DefaultDevice();
                // After the scene page is started, the tapped device is set up as the default for
                // this user.
                defaultDevice.init(getActivity(), userID, model.getIPC_id());
            }

            @Override
            public void onAddDevice() {
                Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onKonwDevice() {
                Intent intents = new Intent(getActivity(), MemoryWebActivity.class);
                intents.putExtra("title", "了解学习灯");
                intents.putExtra("url", "http://www.company.example");
                startActivity(intents);
            }

            @Override
            public void onBuyDevice() {
                Intent intent2 = new Intent(getActivity(), MemoryWebActivity.class);
                intent2.putExtra("title", "购买学习灯");
                intent2.putExtra("url", "http://shop.company.example");
                startActivity(intent2);
            }

            @Override
            public void onLiveItemClick(LiveModel model) {
                // Unlike a device tap, a live channel's details travel as intent extras. Nothing
                // is saved to preferences, and type liveDev marks the source.
                Intent intent = new Intent(getActivity(), ScenePageActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("dev_uid", model.getDevId());
                intent.putExtra("dev_nickname", model.getTitle());
                intent.putExtra("view_pwd", "admin");
                intent.putExtra("relayServerIpAddr", model.getRelayServerIpAddr());
                intent.putExtra("relayServerPort", model.getRelayServerPort());
                intent.putExtra("lastConnectUserId", model.getLastConnectUserId());
                intent.putExtra("lastConnectUserName", model.getLastConnectUserName());
                intent.putExtra("lastConnectTimeStamp", model.getLastConnectTimeStamp());
                intent.putExtra("type", "liveDev");
                mContext.startActivity(intent);
            }
        });
    }

    public void initDatas(){
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userID);
        data.put("devType", "0");

        HttpUtil3 util3 = new HttpUtil3();
        // Posts user_id and devType 0. A response whose data array is missing or empty leaves the
        // device list empty but still builds the adapter and goes on to loadLive.
        util3.HttpUtil3(data, Global.GetUserDevList, new MyCallBack(getActivity()){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The device list is cleared only once a response arrives, so the old entries stay
                // visible while the request is pending.
                mDatas.clear();
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray array = object.optJSONArray("data");
                    if (array != null && array.length() != 0){
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            DeviceModel model = new Gson().fromJson(data.toString(), DeviceModel.class);
                            mDatas.add(model);
                        }
                    }

                    // The adapter is created on the first successful response only; later
                    // responses reuse it and just notify it.
                    if (mAdapter == null){
                        mAdapter = new NewSceneAdapter(getActivity(), mDatas, mLiveData);
                        RecyclerView.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                    OnItemClick();
                    // Live channels are loaded only after devices succeed, and loadLive is what
                    // stops the refresh spinner on this path.
                    loadLive();
                } catch (JSONException e) {
                   e.printStackTrace();
                   // On a parse error loadLive never runs, so the spinner has to be stopped here.
                   RefershLayout.setRefreshing(false);
                }
            }
        });
    }

    public void loadLive(){
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("userId", userID);
        // num 10 is the page size the scroll listener relies on when it checks for a full last
        // page.
        data.put("num", "10");
        data.put("pageIndex", pageIndex+"");
        data.put("orderType", "0");
        HttpUtil3 util3 = new HttpUtil3();
        util3.HttpUtil3(data, Global.GetNLiveChannels, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(String s) {
                super.OnSuccess(s);
                liveLoading = false;
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray array = object.optJSONArray("data");
                    // The list is cleared for page 1 (a first load or a refresh); later pages are
                    // added after the ones already shown.
                    if (pageIndex == 1) {
                        mLiveData.clear();
                    }
                    // An empty page stops the spinner and ends loading. Because the list stays at
                    // a multiple of 10, scrolling to the bottom again will ask for the next page
                    // again.
                    if (array == null || array.length() == 0){
                        RefershLayout.setRefreshing(false);
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                        return;
                    }else {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            LiveModel model = new Gson().fromJson(data.toString(), LiveModel.class);
                            mLiveData.add(model);
                        }

                        // The refresh spinner is stopped once the page has been parsed.
                        RefershLayout.setRefreshing(false);

                        if (mAdapter == null){
                            mAdapter = new NewSceneAdapter(getActivity(), mDatas, mLiveData);
                            RecyclerView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    RefershLayout.setRefreshing(false);
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void OnFail() {
                super.OnFail();
                liveLoading = false;
                RefershLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fires on every scroll. canScrollVertically(1) is false once the list is at its bottom edge.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(1)) {
                // 加载更多功能的代码
                // liveLoading holds back further pages until the requested one has answered.
                if( !liveLoading && mLiveData.size() > 0 && mLiveData.size() % 10 == 0 ){
                    liveLoading = true;
                    pageIndex++;
                    loadLive();
                }
            }
        };
    };

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes loadLive clear the live list instead of appending, once
        // initDatas has finished.
        pageIndex = 1;
        initDatas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The overlay is removed only if it was created and is still attached, that is, the guide
        // showed and was never tapped away.
        if (img != null && img.getParent() != null) {
            windowManager.removeView(img);
        }
        super.onDestroyView();
    }

    @OnClick({R.id.base_title, R.id.base_img_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_title:
                // The title opens the scene page without extras.
                startActivity(new Intent(getActivity(), ScenePageActivity.class));
                break;
            case R.id.base_img_right:
                Intent intent1 = new Intent(getActivity(), DeviceSettingActivity.class);
                intent1.putExtra("addMode", 1);
                // Opens device setup in add mode 1 with request code 2, expecting a result back.
                startActivityForResult(intent1, 2);
                break;
        }
    }

    @Subscribe
    public void BusData(String data){
        // Any other string event is ignored; a device rename triggers a full reload of devices
        // and, after that, live channels.
        if ("ChangeDevName".equals(data)){
            initDatas();
        }
    }
}
