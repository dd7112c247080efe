/*
 * Hosts the discovery list: a swipe-to-refresh layout around a RecyclerView driven by
 * FindPlayAdapter. Both the first display and every pull-down call onRefresh, which requests the
 * discovery data and parses the reply into a banner list and a tag list. Tags are regrouped so
 * that those sharing a father tag id sit together, which the adapter's father heading relies on.
 * The adapter is created once over the fragment's own lists; later loads clear and refill those
 * same lists and only notify it.
 */
package com.DalmeLix;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnorio.Model.Data_tagDiscoveryInfos;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.RecyclerView.DividerGridItemDecoration;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyCallBack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPlayVideoFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefresh;
    private SimpleImageBanner banner;
    private RecyclerView mRecycler;

    private ArrayList<Integer> resList;
    private int[] resIds = new int[]{R.drawable.item1,
            R.drawable.item2,
            R.drawable.item3,
            R.drawable.item4};
    private FindPlayAdapter adapter;
    private ArrayList<TagVideoInfos> BannerList = new ArrayList<>();
    private ArrayList<Data_tagDiscoveryInfos> infosList = new ArrayList<>();

    /**
     * Groups tags by father tag id. LinkedHashMap keeps keys in first-seen order, which fixes the
     * group order in infosList. It is cleared at the start of each parse, so groups never carry
     * over between loads.
     */
    LinkedHashMap<String,ArrayList<Data_tagDiscoveryInfos>> maps = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_findplay_mainview;
    }
    @Override
    public void initView() {
        super.initView();
        mRefresh = (SwipeRefreshLayout) mBaseView.findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);
        mRecycler = (RecyclerView)mBaseView.findViewById(R.id.FindPlay_Recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        // The dialog is closed in both the success path and the JSON-error path of the request
        // callback.
        showProgressDialog("加载中...",true);
        // Runs the first load directly, so the spinner and the request start without a pull
        // gesture.
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }



    @Override
    public void onRefresh() {
        // Sets the spinner explicitly so the initial load from initView shows it too; the success
        // callback turns it off.
        mRefresh.setRefreshing(true);
        initDatas();
    }

    private void initDatas() {
        super.initData();
        // The request carries no parameters.
        WeakHashMap<String,String> map = new WeakHashMap<>();
        util3.HttpUtil3(map,Global.GetDiscoveryInfos_URL,new MyCallBack(getActivity()){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {

                    // Stops the spinner before parsing, so it is off even when the reply is not
                    // valid JSON.
                    mRefresh.setRefreshing(false);
                    JSONObject object = new JSONObject(s);

                    JSONArray gameInfosarray = object.getJSONArray("data_gameInfos");
                    // These are the lists the adapter holds, so they are cleared in place instead
                    // of being replaced.
                    BannerList.clear();
                    infosList.clear();
                    for (int i = 0; i < gameInfosarray.length(); i++){
                        JSONObject gameobj = gameInfosarray.getJSONObject(i);
                        TagVideoInfos  gameModel = new Gson().fromJson(gameobj.toString(),TagVideoInfos.class);
                        BannerList.add(gameModel);
                    }
                    JSONArray DiscoverInfosArray = object.getJSONArray("data_tagDiscoveryInfos");
                    maps.clear();
                    // group the tags by father tag, keeping the first-seen order
                    for (int i = 0; i < DiscoverInfosArray.length(); i++) {
                        JSONObject  infosObj = DiscoverInfosArray.getJSONObject(i);
                        Data_tagDiscoveryInfos infosModel = new Gson().fromJson(infosObj.toString(),Data_tagDiscoveryInfos.class);
                        // Example: tags with father ids A, B, A arrive in that order, and the map
                        // ends as A → [1st, 3rd], B → [2nd].
                        ArrayList<Data_tagDiscoveryInfos> list = maps.get(infosModel.getFatherTagId());
                        if (list == null){
                            list = new ArrayList<Data_tagDiscoveryInfos>();
                            list.add(infosModel);
                            maps.put(infosModel.getFatherTagId(),list);
                        }else {
                            list.add(infosModel);
                            maps.put(infosModel.getFatherTagId(),list);
                        }
                    }

                    // Flattens the groups in key order, so in the example above infosList becomes
                    // 1st, 3rd, 2nd.
                    Iterator<String> iter = maps.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        ArrayList<Data_tagDiscoveryInfos> val = maps.get(key);
                        infosList.addAll(val);
                    }
                    dismissProgressDialog();
                    // The first success creates the adapter over these same lists; later successes
                    // only notify it.
                    if (adapter == null){
                        adapter = new FindPlayAdapter(getActivity(), BannerList,infosList);
                        mRecycler.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    // A parse error can leave the lists cleared or partly filled; notifying keeps
                    // the rows in step with what the lists now hold.
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void HttpSuccess(JSONArray array) {
        super.HttpSuccess(array);


    }

    @Override
    public void HttpSuccess(String s) {
        super.HttpSuccess(s);
    }
}
