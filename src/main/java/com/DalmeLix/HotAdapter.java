/*
 * Supplies the cards of a swipeable card stack, one per TagVideoInfos. Each card shows a video
 * player, the author's photo and name, the video label, a view count and a follow button.
 * onBindData fills a card and wires its taps: the photo opens HomepageActivity, the author area
 * opens VideoPlayActivity, and the follow button calls FanToUser. FanToUser posts a follow or
 * unfollow request, and the inner MyCallBack reports success with a toast and a message to the
 * owner's Handler. The isNotify flag lets the owner skip resetting the video player for exactly
 * one bind.
 */
package com.DalmeLix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.activity.HomepageActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.CircularImage;
import com.jalnorio.ui.NewTextView;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.huxq17.swipecardsview.BaseCardAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HotAdapter extends BaseCardAdapter {
    private ArrayList<TagVideoInfos> mDatas;
    private Context mContext;
    private final MyCallBack callBack;
    private final HttpUtil3 util3;
    /**
     * Read once at construction from shared preferences under "username", with an empty string as
     * default. It is sent in follow requests and compared with each author id to hide the follow
     * button.
     */
    private final String userID;
    private Handler mHandler;
    private final NewTextView newTextView;
    private int mCurIndex;
    public ArrayList<JCVideoPlayerStandard> playList = new ArrayList<>();
    private ImageView mAttention;
    /**
     * When true, the next onBindData leaves the player untouched instead of calling setUp, then
     * resets the flag to false.
     */
    private boolean isNotify = false;

    public HotAdapter(Context context, ArrayList<TagVideoInfos> datas, Handler handler) {
        mContext = context;
        mDatas = datas;
        userID = SharedPrefereceHelper.getString("username","");
        util3 = new HttpUtil3();
        callBack = new MyCallBack();
        mHandler = handler;
        newTextView =new NewTextView();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.hot_adapter_item;
    }

    @Override
    public void onBindData(final int position, View cardview) {
        // An empty or missing list binds nothing and leaves the card's views as inflated.
        if (mDatas == null || mDatas.size() == 0){
            return;
        }
        final TagVideoInfos model = mDatas.get(position);
        JCVideoPlayerStandard mVideoPlay = (JCVideoPlayerStandard) cardview.findViewById(R.id.video_play);
        CircularImage mUserPhoto = (CircularImage) cardview.findViewById(R.id.cover_user_photo);
        TextView mUserName = (TextView) cardview.findViewById(R.id.hot_user_name);
        TextView mVideoDesc = (TextView) cardview.findViewById(R.id.hot_videoDesc);
        TextView mViewCount = (TextView) cardview.findViewById(R.id.hot_viewCount);
        mAttention = (ImageView)cardview.findViewById(R.id.hot_attention);
        RelativeLayout mUserInfo =(RelativeLayout) cardview.findViewById(R.id.userinfo_relative);
        // A head image URL that Tool.isEmpty rejects falls back to a bundled icon.
        if (Tool.isEmpty(model.getAuthorHeadImgUrl())){
            mUserPhoto.setImageResource(R.drawable.icon_information);
        }else {
            Xutils3ImageView.getIntstance().bind(mUserPhoto,model.getAuthorHeadImgUrl());
        }

        //播放视频
        if (!isNotify){
            // Only the bind right after isNotify(true) skips this. Example: isNotify(true)
            // followed by two binds leaves the player as it was on the first and calls setUp again
            // on the second.
            mVideoPlay.setUp(model.getVideoFilePath()
                    , 1,
                    "", model.getVideoId());
        }else {
            this.isNotify = false;
        }
        // The thumbnail, texts and follow state below are refreshed on every bind, including one
        // that skipped setUp.
        Xutils3ImageView.getIntstance().bind(mVideoPlay.thumbImageView,model.getJpgFilePath());
        mUserName.setText(model.getAuthorUserName());
        mVideoDesc.setText(model.getVideoLabel());
        String count = newTextView.NewTextViews(model.getViewCount());
        mViewCount.setText(count);
        // INVISIBLE rather than GONE keeps the button's space in the layout on the user's own
        // videos.
        if (userID.equals(model.getAuthorUserId())){
            mAttention.setVisibility(View.INVISIBLE);
        }else {
            mAttention.setVisibility(View.VISIBLE);
        }

        // "0" is the state in which FanToUser sends a follow request, so it gets one image; any
        // other value gets the other.
        if (model.getIsFanOfAuthor().equals("0")){
            mAttention.setImageResource(R.drawable.xiangqingye_guanzhu);
        }else {
            mAttention.setImageResource(R.drawable.xiangqingye_yiguanzhu);
        }

        mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the follow state captured at bind time; FanToUser sends nothing unless it
                // is "0" or "1".
                FanToUser(model.getAuthorUserId(),model.getIsFanOfAuthor());
            }
        });
        mUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,HomepageActivity.class);
                intent.putExtra("UserId", model.getAuthorUserId());
                mContext.startActivity(intent);
            }
        });
        mUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole model travels as the "tagInfos" extra, the same key FindPlayAdapter
                // uses, so VideoPlayActivity receives data from either screen the same way.
                Intent intent = new Intent(mContext,VideoPlayActivity.class);
                intent.putExtra("tagInfos",model);
                mContext.startActivity(intent);
                mHandler.sendEmptyMessage(4);
            }
        });
        // Registered again on every bind; it is a static setting shared by all players.
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
    }

    @Override
    public int getVisibleCardCount() {
        // Number of cards the stack shows at once.
        return 3;
    }

    /**
     * Swaps the backing list without notifying anything; the owner must trigger any redraw.
     */
    public void changeData(ArrayList<TagVideoInfos> data){
        mDatas = data;
    }
    public void isNotify(boolean isNotify){
        this.isNotify = isNotify;
    }
    /**
     * Sends user_id and idolUserId. "0" posts to the follow URL and "1" to the unfollow URL, and
     * ChangeArges records the same code for the callback to read back.
     */
    public void FanToUser(String idolUserId, String isfans) {
        WeakHashMap<String,String> map = new WeakHashMap<>();
        map.put("user_id",userID);
        map.put("idolUserId",idolUserId);
        if("0".equals(isfans)) {
            util3.HttpUtil3(map, Global.BecomeFanToUser_URL, callBack);
            callBack.ChangeArges("0");
        }else if("1".equals(isfans)){
            util3.HttpUtil3(map, Global.CancelFanToUser_URL,callBack);
            callBack.ChangeArges("1");
        }
    }
    class MyCallBack extends MyUtil3CallBack {

        @Override
        public void onSuccess(String s) {
            try {
                JSONObject object = new JSONObject(s);
                String result = object.optString("result");
                // Only an "ok" result gets a response. The code read back selects message 2 after
                // following or message 3 after unfollowing, each with its own toast.
                if ("ok".equals(result)){
                    String arges = MyUtil3CallBack.getArges();
                    if ("0".equals(arges)){
                        Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(2);
                    }else if("1".equals(arges)){
                        Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(3);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors, cancellation and completion are ignored, so a failed request shows nothing to
         * the user.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    }


}
