/*
 * Shows hot videos as a stack of swipeable cards and loads them page by page, ten per request.
 * initView requests page 1 and installs a slide listener whose onShow asks for the next page once
 * the last loaded card is shown. Each response is parsed into modelList, which the adapter renders
 * and curIndex indexes. String events from the bus become handler messages that update the follow
 * flag or view count of cards from curIndex on. Videos are released when a card vanishes, when the
 * fragment pauses or is hidden, or when a stop event arrives.
 */
package com.DalmeLix;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Tools.log.Log;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.application.SuperFragment;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;
import com.huxq17.swipecardsview.SwipeCardsView;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotPlayFragment extends SuperFragment {

    // 当前显示的是第几条视频
    private int curIndex;
    private SwipeCardsView swipeCardsView;
    private ArrayList<VideoInfo> todayVideoList = new ArrayList<VideoInfo>();
    private HotAdapter adapter = null;
    /**
     * Starts at 1 to match the first request. Each later request increments it before use, so
     * pages are requested in the order 2, 3, and so on.
     */
    private int indexe = 1;//页数

    /**
     * The same handler is also handed to HotAdapter.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Has the same value as the handler's view-count code.
     */
    private int VIDEOPLAY = 4;//视频播放次数

    private String userID;

    /**
     * Holds every card loaded so far, in page order. Card positions reported by SwipeCardsView
     * index straight into it.
     */
    private ArrayList<TagVideoInfos> modelList;

    public boolean isplay = true;//判断界面是否停留在热 门界面

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotplay_mainview;
    }

    @Override
    public void initView() {
        super.initView();

        userID = SharedPrefereceHelper.getString("username", "");
        modelList = new ArrayList<TagVideoInfos>();
        adapter = null;
        getHotVideo("1");
        swipeCardsView = (SwipeCardsView) mBaseView.findViewById(R.id.swipCardsView);
        swipeCardsView.retainLastCard(true);
        swipeCardsView.enableSwipe(true);
        swipeCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {

            @Override
            public void onShow(int index) {
                // Reaching the last loaded card requests the next page. With 10 cards loaded,
                // showing index 9 bumps indexe from 1 to 2 and asks for page 2. With an empty
                // list, size - 1 is -1, so any shown index triggers a request.
                if (index >= modelList.size() - 1) {
                    indexe++;
                    getHotVideo(indexe + "");
                }
                // curIndex is the card that every handler message acts on.
                HotPlayFragment.this.curIndex = index;
                Log.e("cardsIndex11111", curIndex);
            }

            @Override
            public void onItemClick(View cardImageView, int index) {

            }

            @Override
            public void onCardVanish(int index, SwipeCardsView.SlideType type) {
                // Stops the video of the card that was just swiped away.
                JCVideoPlayer.releaseAllVideos();
                Log.e("cardsIndex22222", index);
            }
        });
        // The dialog is closed in getHotVideo's success callback.
        showProgressDialog("加载中...", true);
        // The setter is static on JCVideoPlayer, so the listener applies to all players, not just
        // this fragment's.
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
    }

    // 分页加载热门视频
    private void getHotVideo(String index) {
        WeakHashMap<String, String> mCommonHashMap = new WeakHashMap<String, String>();
        // Asks for 10 items at the given page number, with both values sent as strings.
        mCommonHashMap.put("count", "10");
        mCommonHashMap.put("pageIndex", index);
        util3.HttpUtil3(mCommonHashMap, Global.GetNHotVideo_URL, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray jsonArray) {
                super.OnSuccess(jsonArray);
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        // Each element is turned back into a JSON string, mapped onto
                        // TagVideoInfos by Gson and appended, so modelList grows across pages in
                        // the order the responses arrive.
                        TagVideoInfos model = gson.fromJson(jsonObject.toString(), TagVideoInfos.class);
                        modelList.add(model);
                    }
                    // A page of fewer than 3 items, while fewer than 3 cards are loaded, fetches
                    // the following page at once instead of showing cards. For example, page 1
                    // returns 2 items, so page 2 is requested. This only stops once a page has 3
                    // or more items, a page comes back empty, or the list reaches 3.
                    if (jsonArray.length() > 0 && jsonArray.length() < 3 && modelList.size() < 3) {
                        indexe++;
                        getHotVideo(indexe + "");
                    } else if (adapter == null) {
                        adapter = new HotAdapter(getActivity(), modelList, myHandler);
                        swipeCardsView.setAdapter(adapter);
                    } else if (jsonArray.length() > 0) {
                        // An empty page adds nothing; re-stacking would fire onShow and ask again.
                        adapter.changeData(modelList);
                        swipeCardsView.notifyDatasetChanged(curIndex);
                    }
                    // Also reached after a follow-up request is issued, so the dialog can close
                    // before that page arrives. It is skipped if parsing throws.
                    dismissProgressDialog();//关闭加载框
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void BusEvens(String bus) {
        // Follow and unfollow events become handler codes 0 to 3. Other strings, including the
        // IsFanOfAuthorRefresh that the handler posts, match nothing and are ignored.
        if ("attention".equals(bus)) {
            myHandler.sendEmptyMessage(0);
        } else if ("unattention".equals(bus)) {
            myHandler.sendEmptyMessage(1);
        } else if ("attentions".equals(bus)) {
            myHandler.sendEmptyMessage(2);
        } else if ("unattentions".equals(bus)) {
            myHandler.sendEmptyMessage(3);
        }else if ("StopHotVideo".equals(bus)){
            JCVideoPlayer.releaseAllVideos();
            // Nothing in this class sets isplay back to true.
            isplay = false;
        }

    }

    /**
     * 监听Fragment显示的状态 隐藏时释放视频播放
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding comes from DalmeLix.switchContent. Showing the tab again restarts nothing
        // here.
        if (hidden) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MyHandler extends Handler {
        // 持有弱引用HotPlayFragment,GC回收时会被回收
        private final WeakReference<HotPlayFragment> mFragment;

        public MyHandler(HotPlayFragment fragment) {
            mFragment = new WeakReference<HotPlayFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HotPlayFragment fragment = mFragment.get();
            switch (msg.what) {
                case 0://首页当前页关注
                    // Needs a loaded card at curIndex. The current card's author is marked as
                    // followed on that card and on every later loaded card by the same author,
                    // while earlier cards keep their flag. For example, with curIndex 3 and author
                    // A at 3, 5 and 8, those three cards get "1".
                    String AuthorUserID = modelList.get(curIndex).getAuthorUserId();
                    for (int i = curIndex; i < modelList.size(); i++) {
                        TagVideoInfos playModel = modelList.get(i);
                        if (AuthorUserID.equals(playModel.getAuthorUserId())) {
                            playModel.setIsFanOfAuthor("1");
                        }
                    }
                    // Cases 0 and 1 only update the adapter's data. Cases 2 and 3 also call
                    // isNotify(true) and re-stack the cards at curIndex.
                    adapter.changeData(modelList);
                    BusEven.getInstance().post("IsFanOfAuthorRefresh");
                    break;
                case 1://首页当前页取消关注
                    String AuthorUserIDs = modelList.get(curIndex).getAuthorUserId();
                    for (int i = curIndex; i < modelList.size(); i++) {
                        TagVideoInfos playModel = modelList.get(i);
                        if (AuthorUserIDs.equals(playModel.getAuthorUserId())) {
                            playModel.setIsFanOfAuthor("0");
                        }
                    }
                    BusEven.getInstance().post("IsFanOfAuthorRefresh");
                    adapter.changeData(modelList);
                    break;
                case 2://当前页关注播放
                    String AuthorUserID1 = modelList.get(curIndex).getAuthorUserId();
                    for (int i = curIndex; i < modelList.size(); i++) {
                        TagVideoInfos playModel = modelList.get(i);
                        if (AuthorUserID1.equals(playModel.getAuthorUserId())) {
                            playModel.setIsFanOfAuthor("1");
                        }
                    }
                    adapter.changeData(modelList);
                    adapter.isNotify(true);
                    swipeCardsView.notifyDatasetChanged(curIndex);
                    BusEven.getInstance().post("IsFanOfAuthorRefresh");
                    break;
                case 3://当前页取消关注播放
                    String AuthorUserID2 = modelList.get(curIndex).getAuthorUserId();
                    for (int i = curIndex; i < modelList.size(); i++) {
                        TagVideoInfos playModel = modelList.get(i);
                        if (AuthorUserID2.equals(playModel.getAuthorUserId())) {
                            playModel.setIsFanOfAuthor("0");
                        }
                    }
                    BusEven.getInstance().post("IsFanOfAuthorRefresh");
                    adapter.changeData(modelList);
                    adapter.isNotify(true);
                    swipeCardsView.notifyDatasetChanged(curIndex);
                    break;
                case 4://观看人数
                    // An empty count is left alone. A non-empty count must be a decimal integer;
                    // it is incremented and stored back as a string, so "12" becomes "13", and
                    // then the stack is redrawn from curIndex.
                    if (!Tool.isEmpty(modelList.get(curIndex).getViewCount())) {
                        int count = Integer.valueOf(modelList.get(curIndex).getViewCount());
                        count++;
                        modelList.get(curIndex).setViewCount(count + "");
                        swipeCardsView.notifyDatasetChanged(curIndex);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
