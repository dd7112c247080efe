/*
 * Shows one video's detail page: it plays the video passed in the intent, shows the author,
 * counters and comments, and lets the user like, follow, save, comment, sign up and share.
 * onCreate binds the views and sends three requests: the author's profile, the video's counters
 * and the first comment page, each with its own callback. Like, follow, save and comment requests
 * go through the shared callBack. Each of them sets a tag with ChangeParam, and follow and save
 * also store the prior state with putParam; HttpSuccess reads these later to pick its branch. The
 * counters and states are kept as strings, mostly "0" and "1", in fields that both the click
 * handlers and HttpSuccess read and write.
 */
package com.DalmeLix;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.log.Log;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.AdvertisementInfos;
import com.jalnorio.Model.CommentsModel;
import com.jalnorio.Model.ContactInfos;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.Model.UserExtendInfo;
import com.jalnorio.activity.HomepageActivity;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.CircularImage;
import com.jalnorio.ui.ListViewForScrollView;
import com.jalnorio.ui.ListViewUtil;
import com.jalnorio.ui.NewTextView;
import com.jalnorio.utils.ImageDownload;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.WXSendUtils;
import com.jalnorio.utils.Xutils3ImageView;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    作品详情
 */
public class VideoPlayActivity extends NBActivity implements View.OnClickListener {
        private JCVideoPlayerStandard mVideoPlay;//视频控件
        private ListView mEnterpriseListView;//垂直广告集合
        private LinearLayout mCompanyLinear;//垂直广告是否显示

        private CircularImage mAuthorHeadImgUrl;//头像
        private TextView mThumbUpCount;//点赞数
        private TextView mViewCount;//浏览数
        private ImageView mIsFanOfAuthor;//是否关注
        private ImageView mIsAlreadyCherish;//是否收藏
        private TextView mCommentCount;//评论数
        private ImageView mImgthumbUpCount;//点赞按钮
        private TextView mCompanyOneSentenceDesc;//商家详情
        private TextView mCompanyFullName;//商家名称
        private EditText mVideoComment;//评论
        private TextView mCommentSend;//发送评论
        private LinearLayout mLinearIntro;//视频简介和名称
        private LinearLayout mLinearMsg;//视频名称
        private TextView mNameIntro;//视频名称详情
        private TextView mVideoIntro;//视频简介
        private TextView mBaseTitle;
        private LinearLayout mCommentLinear;

        /**
         * Id of the signed-in user, read from preferences under username with an empty default. It
         * is compared with the author id to hide the follow icon on the user's own video.
         */
        private String userid;
        /**
         * Video from the tagInfos extra. onCreate uses it at once, so the activity cannot start
         * without that extra.
         */
        private TagVideoInfos infos;
        /**
         * Author profile; stays null until HttpSuccess parses the getUserExtendInfo reply.
         */
        private UserExtendInfo info;
        private ImageDownload imageDownload;//图片下载保存方法

        private WXSendUtils wxsendUtils;

        private InputMethodManager imm;

        /**
         * Follow state as the server sent it: "0" not following, "1" following. It is null until
         * GetOneVideoExtendInfo returns, and taps on the follow icon do nothing until then.
         */
        private String isFanOfAuthor;

        /**
         * Save state, "0" or "1" like isFanOfAuthor. ChangeLoveScore sends its opposite, and
         * HttpSuccess flips it when the request succeeds.
         */
        private String isAlreadyCherish;

        private String VideoID;

        private VideoEnterpriseAdapter enterpriseAdapter;
        private List<String> list;
    /**
     * Ad image URLs for the company list. HttpSuccess appends to it and never clears it.
     */
    private ArrayList<String> advertisementList = new ArrayList<String>();
        private ArrayList<ContactInfos> contactList = new ArrayList<ContactInfos>();
    /**
     * All loaded comments, with the user's own new ones inserted at the front. The comment adapter
     * reads this same list, so changes show after notifyDataSetChanged.
     */
    private ArrayList<CommentsModel> commemtsList = new ArrayList<CommentsModel>();
        /**
         * Counters hold the server's strings, "0" until loaded. The like, comment and view
         * handlers parse them with Integer.valueOf, so a non-numeric value throws
         * NumberFormatException there.
         */
        private String thumbUpCount = "0";
        private String viewCount = "0";
        private String commentCount = "0";
        /**
         * While this is "0", a tap on the like area sends AddThumbUp. It becomes "1" from the
         * server reply or after a like succeeds.
         */
        private String isAlreadyThumbUp = "0";
        /**
         * Number of the last comment page requested, starting at 1. The show-more handler
         * increments it before each further request.
         */
        private int commentindex = 1;
    private ListViewForScrollView mListView;
         private VideoCommentAdapter myAdapter;
        /**
         * Footer holding the show-more and collapse links. It is added to the list once more than
         * three comments are loaded.
         */
        private View footView;
        private TextView mCommentMore;
        private TextView mCommentPickUp;
        private RelativeLayout mCommentfoot;
    private ScrollView mVideoScrollView;

    private NewTextView newTextView;
    @Override
       protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
     setContentView(R.layout.activity_video_play);
        // infos must be read before anything below, because the video id, labels and URLs all come
        // from it.
        infos = (TagVideoInfos) getIntent().getSerializableExtra("tagInfos");
        userid = SharedPrefereceHelper.getString("username", "");
        VideoID = infos.getVideoId();
        mListView = (ListViewForScrollView) findViewById(R.id.comment_listview);
        footView = getLayoutInflater().inflate(R.layout.videocomment_foot_view, null);
        mCommentMore = (TextView) footView.findViewById(R.id.tv_comment_more);
        mCommentPickUp = (TextView) footView.findViewById(R.id.tv_comment_pack_up);
        mCommentfoot=(RelativeLayout) footView.findViewById(R.id.comment_foot);
        mVideoScrollView=(ScrollView)findViewById(R.id.video_scrollview);
        TextView mVideoDesc=(TextView)findViewById(R.id.videoDesc);
        TextView mAuthorUserName=(TextView)findViewById(R.id.authorUserName);
        TextView mShairTimeStamp=(TextView)findViewById(R.id.shairTimeStamp);
        mVideoPlay=(JCVideoPlayerStandard) findViewById(R.id.video_play);//视频控件
        mEnterpriseListView=(ListView)findViewById(R.id.enterprise_listview);//垂直广告集合
        mCompanyLinear=(LinearLayout)findViewById(R.id.company_linear);//垂直广告是否显示
        mAuthorHeadImgUrl=(CircularImage)findViewById(R.id.authorHeadImgUrl);//头像
        mThumbUpCount=(TextView)findViewById(R.id.thumbUpCount);//点赞数
        mViewCount=(TextView)findViewById(R.id.viewCount);//浏览数
        mIsFanOfAuthor=(ImageView)findViewById(R.id.isFanOfAuthor);//是否关注
        mIsAlreadyCherish=(ImageView)findViewById(R.id.isAlreadyCherish);//是否收藏
        mCommentCount=(TextView)findViewById(R.id.commentCount);//评论数
        mImgthumbUpCount=(ImageView)findViewById(R.id.img_thumbUpCount);//点赞按钮
        mCompanyOneSentenceDesc=(TextView)findViewById(R.id.companyOneSentenceDesc);//商家详情
        mCompanyFullName=(TextView)findViewById(R.id.tv_companyFullName);//商家名称
        mVideoComment=(EditText)findViewById(R.id.video_comment);//评论
        mCommentSend=(TextView)findViewById(R.id.comment_send);//发送评论
        mLinearIntro=(LinearLayout)findViewById(R.id.video_linear_intro);//视频简介名称
        mLinearMsg=(LinearLayout)findViewById(R.id.video_linear_msg);//视频名称详情
        mNameIntro=(TextView)findViewById(R.id.video_name_intro);//视频名称
        mVideoIntro=(TextView)findViewById(R.id.video_intro);//视频简介
        mBaseTitle=(TextView)findViewById(R.id.base_title);//标题
        ImageView mBaseImgRight=(ImageView)findViewById(R.id.base_img_right);//右显示
          mCommentLinear=(LinearLayout)findViewById(R.id.comment_linear);

        findViewById(R.id.video_intro_back).setOnClickListener(this); //简介详情返回
        findViewById(R.id.SignUpClass).setOnClickListener(this);//课程报名
        findViewById(R.id.userinfo_relative).setOnClickListener(this);//作者主页
        findViewById(R.id.thumbUpCount_linear).setOnClickListener(this);//点赞
        findViewById(R.id.video_intro_rela).setOnClickListener(this);//简介展开
        mCommentSend.setOnClickListener(this);//评论
        mIsAlreadyCherish.setOnClickListener(this);//收藏
        mIsFanOfAuthor.setOnClickListener(this);//关注

        // initData creates myAdapter before GetVideoComments, AddVideoComment or initEvent's
        // handlers can use it.
        initData();
        initEvent();

        mBaseTitle.setText("作品详情");
        mNameIntro.setText("名称："+infos.getVideoLabel());
        mVideoIntro.setText(infos.getVideoDesc());
        mBaseImgRight.setVisibility(View.VISIBLE);
        mBaseImgRight.setImageResource(R.drawable.xiangqingye_fenxiang);
        mBaseImgRight.setOnClickListener(this);//分享
        mEnterpriseListView.setDivider(null);//去掉listview的白色分割线

        mVideoDesc.setText(infos.getVideoLabel());
        mAuthorUserName.setText(infos.getAuthorUserName());
        // The server sends seconds and TimeUtils gets milliseconds, so 1500000000 becomes
        // 1500000000000. A null or non-numeric value throws out of onCreate.
        mShairTimeStamp.setText(TimeUtils.getDateToStrings(Long.valueOf(infos.getShairTimeStamp())*1000));
        getUserExtendInfo(infos.getAuthorUserId());//获取商家图

        // setUp gets the video URL and id. The player's thumbnail is then loaded from the jpg path
        // so it shows before playback starts.
        mVideoPlay.setUp(infos.getVideoFilePath(),0,"",infos.getVideoId());
        Xutils3ImageView.getIntstance().bind(mVideoPlay.thumbImageView, infos.getJpgFilePath());
       if(Tool.isEmpty(infos.getAuthorHeadImgUrl())) {//显示头像
           mAuthorHeadImgUrl.setImageResource(R.drawable.morentouxiang);
       } else {
           Xutils3ImageView.getIntstance().bind(mAuthorHeadImgUrl,infos.getAuthorHeadImgUrl());//头像
       }
        // Fills the counters and the follow, save and like icons when the reply arrives. Until
        // then the views keep their layout defaults and the fields stay "0" or null.
        GetOneVideoExtendInfo(infos.getVideoId(),infos.getAuthorUserId());//点赞。。。。。
        imageDownload = new ImageDownload(this);//图片下载保存方法
        wxsendUtils=new WXSendUtils(this);
        // Loads page 1 of the comments, ten per page.
        GetVideoComments(""+commentindex);
        imm =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mVideoComment, InputMethodManager.SHOW_FORCED);
        mVideoScrollView.smoothScrollTo(0, 0);//让scrollerview定位到顶部
        // A user cannot follow themselves, so the follow icon is removed when the signed-in id
        // equals the author id.
        if(userid.equals(infos.getAuthorUserId())){
            mIsFanOfAuthor.setVisibility(View.GONE);
        }
        newTextView=new NewTextView();
        // setJcUserAction is static, so this listener applies to every player. The simulated tap
        // on start then begins playback without user input.
        JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());
        mVideoPlay.startButton.performClick();

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    //获取视频作者信息
    public void getUserExtendInfo(String AuthorUserId){
       final WeakHashMap<String, String> map = new WeakHashMap<>();//获取企业信息
        map.put("user_id", AuthorUserId);
        // HttpSuccess branches on the shared tag (MyUtil3CallBack.getArges()) that each request
        // sent through callBack sets. A like, follow or comment sent before this reply moves it, so
        // the reply comes through its own callback, is handled under its own tag, and the other
        // tag is put back.
        util3.HttpUtil3(map, Global.Get_UserExtendInfo_URl, new MyCallBack(this) {
            @Override
            public void onSuccess(String result) {
                String tag = MyUtil3CallBack.getArges();
                ChangeParam("getUserExtendInfo");
                HttpSuccess(result);
                ChangeParam(tag);
            }
        });
    }
    //获取1个视频的评论，观众，点赞等信息
    public void GetOneVideoExtendInfo(String videoId,String authorUserId){
        WeakHashMap<String, String> map = new WeakHashMap<>();//获取作品点赞，观看，评论等数量
        map.put("videoId", videoId);
        map.put("authorUserId", authorUserId);
        // Uses its own callback, so the shared tag that HttpSuccess reads is neither read nor
        // changed here.
        util3.HttpUtil3(map,Global.GetOneVideoExtendInfo_URL,new MyCallBack(this){
            @Override
            public void OnSuccess(String result) {
                super.OnSuccess(result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Only a result of ok updates anything. Any other reply leaves the counters,
                    // icons and fields as they were.
                    if(jsonObject.optString("result").equals("ok")){
                        viewCount=jsonObject.optString("viewCount");
                        thumbUpCount=jsonObject.optString("thumbUpCount");
                        commentCount=jsonObject.optString("commentCount");
                        isFanOfAuthor=jsonObject.optString("isFanOfAuthor");
                        isAlreadyCherish=jsonObject.optString("isAlreadyCherish");
                        isAlreadyThumbUp=jsonObject.optString("isAlreadyThumbUp");
                        // NewTextViews formats each count for display. The fields keep the raw
                        // strings, so later increments parse the server's number, not the
                        // formatted text.
                        String viewCounts=newTextView.NewTextViews(viewCount);
                        mViewCount.setText(viewCounts);
                        String thumbUpCounts=newTextView.NewTextViews(thumbUpCount);
                        mThumbUpCount.setText(thumbUpCounts);
                        String commentCounts=newTextView.NewTextViews(commentCount);
                        mCommentCount.setText("评论（" + commentCounts + "）");
                        // Each icon changes only for "0" or "1". Any other value keeps the current
                        // image, although the field still stores that value.
                        if("0".equals(isFanOfAuthor)){
                            mIsFanOfAuthor.setImageResource(R.drawable.xiangqingye_guanzhu);
                        } else if("1".equals(isFanOfAuthor)){
                            mIsFanOfAuthor.setImageResource(R.drawable.xiangqingye_yiguanzhu);
                        }
                        if("0".equals(isAlreadyCherish)){
                            mIsAlreadyCherish.setImageResource(R.drawable.xiangqingye_shoucang_n);
                        } else if("1".equals(isAlreadyCherish)){
                            mIsAlreadyCherish.setImageResource(R.drawable.xiangqingye_shoucang_s);
                        }
                        if("0".equals(isAlreadyThumbUp)){
                            mImgthumbUpCount.setImageResource(R.drawable.xiangqingye_dianzan_n);
                        } else if("1".equals(isAlreadyThumbUp)){
                            mImgthumbUpCount.setImageResource(R.drawable.xiangqingye_dianzan_s);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //获取评论信息
    public void GetVideoComments(String pageindex){//评论获取
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userid);
        map.put("videoId", VideoID);
        map.put("pageIndex",pageindex);
        // Page size is 10. The fewer-than-10 check below treats a short page as the last one.
        map.put("count","10");
        util3.HttpUtil3(map, Global.GetVideoComments_URL, new MyCallBack(this){
            @Override
            public void OnSuccess(JSONArray array) {
                super.OnSuccess(array);
                try {
                    // Each item is parsed with Gson into a CommentsModel and appended, so pages
                    // build up in load order behind any locally added comments.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Gson gson = new Gson();
                        CommentsModel model = gson.fromJson(jsonObject.toString(), CommentsModel.class);
                        commemtsList.add(model);

                    }
                    // On page 1 with more than three comments, the footer is added and the else
                    // skips the short-page check. So a first page of 5 gets the footer with
                    // show-more still visible. On later pages, a page of fewer than 10 swaps
                    // show-more for collapse.
                    if(commemtsList.size()>3&&commentindex==1){
                        mListView.addFooterView(footView);
                    }else if(array.length()<10){
                        mCommentMore.setVisibility(View.GONE);
                        mCommentPickUp.setVisibility(View.VISIBLE);
                    }
                    // Once more than ten comments are loaded, every page passes the full list size
                    // to the adapter before the refresh.
                    if(commemtsList.size()>10) {
                        myAdapter.addItemNum(commemtsList.size());
                    }
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }

            }
        });
    }

    /*
        添加评论
     */
    public void AddVideoComment(String content){
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userid);
        map.put("videoId", VideoID);
        map.put("comment", content);
        // The tag is set right after the request is sent, and HttpSuccess reads it only when the
        // reply arrives. Its AddVideoComment branch does nothing, so the screen is updated here
        // without waiting for the server.
        util3.HttpUtil3(map, Global.AddVideoComment_RUL,callBack);
        ChangeParam("AddVideoComment");
        CommentsModel model = new CommentsModel();
        // The text is read from the box again rather than taken from content. From onClick both
        // are the same, because the box is cleared only further down.
        model.setOperationContent(mVideoComment.getText().toString());
        model.setOperatorId(userid);
        model.setUser_name(SharedPrefereceHelper.getString("user_name", ""));
        model.setHeadimgurl(SharedPrefereceHelper.getString("headimgurl",""));
        // Index 0 puts the new comment at the top, before the loaded pages.
        commemtsList.add(0, model);
        // A size of exactly 4 means the list has just passed three, the point where
        // GetVideoComments would add the footer. A longer list already has the footer.
        if (commemtsList.size() == 4){
            mListView.addFooterView(footView);
        }
        // Adds one to the stored count, so "12" becomes "13". The label shows the raw number, not
        // the NewTextViews form.
        int count=Integer.valueOf(commentCount);
        count++;
        commentCount=""+count;
        mCommentCount.setText("评论（"+commentCount+"）");
        mVideoComment.setText("");
        imm.hideSoftInputFromWindow(mVideoComment.getWindowToken(), 0);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void HttpSuccess(String result) {
        super.HttpSuccess(result);
        // The tag is whatever ChangeParam set last. getUserExtendInfo's callback sets it to
        // getUserExtendInfo around its own call.
        String arges = MyUtil3CallBack.getArges();
        try {
            if ("getUserExtendInfo".equals(arges)) {
                JSONObject jsonObject = new JSONObject(result);
                Gson gson = new Gson();
                info = gson.fromJson(jsonObject.toString(), UserExtendInfo.class);
                // A userType of "0" hides the company block and "1" fills it. Any other value
                // leaves its visibility as laid out.
                if("0".equals(info.getUserType())){//个人隐藏
                    mCompanyLinear.setVisibility(View.GONE);
                } else if("1".equals(info.getUserType())) {//机构显示
                    mCompanyLinear.setVisibility(View.VISIBLE);
                    //垂直广告集合
                    for(int i=0;i<info.getAdvertisementInfos().size();i++){
                        advertisementList.add(((AdvertisementInfos) info.getAdvertisementInfos().get(i)).getAdvertiseJpgUrl());
                    }
                    //联系方式集合
                    contactList=info.getContactInfos();
                 enterpriseAdapter = new VideoEnterpriseAdapter(VideoPlayActivity.this, advertisementList, contactList);
                    mEnterpriseListView.setAdapter(enterpriseAdapter);
                    // Runs after setAdapter, once the new rows are in place, to set the list's
                    // height.
                    new ListViewUtil().setListViewHeightBasedOnChildren(mEnterpriseListView);
                    // Name and description are written only when non-empty; otherwise the layout's
                    // text stays.
                    if(!Tool.isEmpty(info.getCompanyFullName())){
                        mCompanyFullName.setText("企业全称："+info.getCompanyFullName());
                    }
                    if(!Tool.isEmpty(info.getCompanyOneSentenceDesc())){
                        mCompanyOneSentenceDesc.setText("企业简介："+info.getCompanyOneSentenceDesc());
                    }
                }
            } else if("AddThumbUp".equals(arges)){
                // The like is shown by adding one to a local copy: a thumbUpCount of "7" shows 8
                // while the field stays "7". isAlreadyThumbUp becomes "1", so onClick refuses
                // further likes.
                if(!Tool.isEmpty(thumbUpCount)) {
                    int thumb=Integer.valueOf(thumbUpCount);
                    thumb++;
                    isAlreadyThumbUp="1";
                    mThumbUpCount.setText(thumb + "");
                    mImgthumbUpCount.setImageResource(R.drawable.xiangqingye_dianzan_s);
                }
            }else if("AddVideoComment".equals(arges)){
            }else if("FanToUser".equals(arges)){
                // The param is the prior state that FanToUser stored. "0" means the user was not
                // following and now is; "1" is the reverse. Each case posts attention or
                // unattention on the event bus.
                String param=(String) MyUtil3CallBack.getPAram();
                if("0".equals(param)){
                    isFanOfAuthor="1";
                    mIsFanOfAuthor.setImageResource(R.drawable.xiangqingye_yiguanzhu);
                    Toast.makeText(this,"关注成功",Toast.LENGTH_SHORT).show();
                    BusEven.getInstance().post("attention");
                } else if("1".equals(param)){
                    isFanOfAuthor="0";
                    Toast.makeText(this,"取消关注成功",Toast.LENGTH_SHORT).show();
                    mIsFanOfAuthor.setImageResource(R.drawable.xiangqingye_guanzhu);
                    BusEven.getInstance().post("unattention");
                }
            }else if("ChangeLoveScore".equals(arges)){//收藏的值
                // As with following, the param is the save state from before the tap, stored by
                // ChangeLoveScore.
                String param=(String) MyUtil3CallBack.getPAram();
                if("0".equals(param)){//收藏
                    showToast("收藏成功");
                    isAlreadyCherish="1";
                    mIsAlreadyCherish.setImageResource(R.drawable.xiangqingye_shoucang_s);
                } else if("1".equals(param)){
                    isAlreadyCherish="0";
                    showToast("取消收藏成功");
                    mIsAlreadyCherish.setImageResource(R.drawable.xiangqingye_shoucang_n);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        myAdapter = new VideoCommentAdapter(this, commemtsList);
        mListView.setAdapter(myAdapter);
    }

    private void initEvent() {
        mCommentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 3 is the collapsed view. The first tap widens the adapter to every
                // loaded comment.
                if (myAdapter.getCount() == 3) {
                    myAdapter.addItemNum(commemtsList.size());
                    myAdapter.notifyDataSetChanged();
                }
                // When every comment the server counted is loaded, show-more turns into collapse.
                // Otherwise the next page is fetched: with 10 of 25 loaded, page 2 is requested.
                if(commemtsList.size()==Integer.valueOf(commentCount)){
                    mCommentMore.setVisibility(View.GONE);
                    mCommentPickUp.setVisibility(View.VISIBLE);
                }else{
                    commentindex=commentindex+1;
                    GetVideoComments(""+commentindex);

                }

            }
        });

        mCommentPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collapse passes 3 to the adapter. The comments stay loaded, and show-more
                // becomes visible again.
                myAdapter.addItemNum(3);
                myAdapter.notifyDataSetChanged();
                mCommentMore.setVisibility(View.VISIBLE);
                mCommentPickUp.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_intro_back:
               mLinearMsg.setVisibility(View.VISIBLE);
               mCommentLinear.setVisibility(View.VISIBLE);
               mLinearIntro.setVisibility(View.GONE);
               // Going back, the intro slides out to the right and the info slides in from the
               // left. The video_intro_rela case below does the mirror image.
               mLinearIntro.setAnimation(AnimationUtils.makeOutAnimation(this,true));
               mLinearMsg.setAnimation(AnimationUtils.makeInAnimation(this,true));
               break;
            case R.id.video_intro_rela:
                mLinearMsg.setVisibility(View.GONE);
                mCommentLinear.setVisibility(View.GONE);
                mLinearIntro.setVisibility(View.VISIBLE);
                mLinearIntro.setAnimation(AnimationUtils.makeInAnimation(this,false));
                mLinearMsg.setAnimation(AnimationUtils.makeOutAnimation(this,false));
                break;
            case R.id.SignUpClass:
                Intent intent=new Intent(this,ApplyActivity.class);
                intent.putExtra("videoID",infos.getVideoId());
                intent.putExtra("AuthorUserId",infos.getAuthorUserId());
                // info is set only when the getUserExtendInfo response arrives; until then, or
                // when it failed, the form opens without the company's description.
                intent.putExtra("companyShortDesc", info == null ? null : info.getCompanyShortDesc());
                startActivity(intent);
                break;
            case R.id.userinfo_relative:
                Intent share = new Intent(this, HomepageActivity.class);
                share.putExtra("UserId", infos.getAuthorUserId());
                startActivity(share);
                break;
            case R.id.thumbUpCount_linear:
                // A like is sent only while isAlreadyThumbUp is "0". That is also its starting
                // value, so a tap before the counters load still sends one.
                if("0".equals(isAlreadyThumbUp)){
                    AddThumbUp();
                }else{
                    showToast("已经点赞");
                }
                break;
            case R.id.base_img_right:
                showPopu();
                break;
            case R.id.comment_send:
                // Empty text is not sent; the user gets a toast instead.
                if(Tool.isEmpty(mVideoComment.getText().toString())){
                    showToast("请输入评论内容！");
                }else{
                   AddVideoComment(mVideoComment.getText().toString());
                }
                break;

            case R.id.isAlreadyCherish:
                // Passes the current state, and ChangeLoveScore sends the opposite. Before the
                // counters load, the state is null: loveScore "1" is sent, and HttpSuccess,
                // finding neither "0" nor "1", leaves the icon alone.
                ChangeLoveScore(isAlreadyCherish);
                break;
            case R.id.isFanOfAuthor:
                // Does nothing until isFanOfAuthor is "0" or "1".
                if("0".equals(isFanOfAuthor)){
                    FanToUser(infos.getAuthorUserId(),"0");
                } else if("1".equals(isFanOfAuthor)){
                    FanToUser(infos.getAuthorUserId(),"1");
                }
                break;
        }

    }
    //收藏
    public void ChangeLoveScore(String lovescore){
        WeakHashMap<String,String> map = new WeakHashMap<>();
        map.put("user_id",userid);
        map.put("videoId",VideoID);
        // Requests the opposite of the given state: "1" sends loveScore "0", and anything else
        // sends "1".
        if("1".equals(lovescore)){
            map.put("loveScore","0");
        } else{
            map.put("loveScore","1");
        }
        util3.HttpUtil3(map, Global.ChangeLoveScore,callBack);
        // The tag and the prior state are set after the request goes out. HttpSuccess reads both
        // when the reply returns.
        ChangeParam("ChangeLoveScore");
        putParam(lovescore);
    }
    public void FanToUser(String idolUserId,String isfans){
        WeakHashMap<String,String> map = new WeakHashMap<>();
        map.put("user_id", userid);
        map.put("idolUserId", idolUserId);
        // "0" calls the become-fan endpoint and "1" the cancel endpoint. Any other value sends
        // nothing and leaves the tag as it was.
        if("0".equals(isfans)){
            util3.HttpUtil3(map, Global.BecomeFanToUser_URL,callBack);
            ChangeParam("FanToUser");
            putParam("0");
        } else if("1".equals(isfans)){
            util3.HttpUtil3(map, Global.CancelFanToUser_URL,callBack);
            ChangeParam("FanToUser");
            putParam("1");
        }

    }
    public void AddThumbUp(){
        WeakHashMap<String,String> map = new WeakHashMap<>();
        map.put("user_id", userid);
        map.put("videoId", VideoID);
        util3.HttpUtil3(map, Global.AddThumbUp_URL,callBack);
        // No param is stored, because HttpSuccess needs only the tag for likes.
        ChangeParam("AddThumbUp");
    }
  //分享视频
    public void showPopu(){
        View contentView= LayoutInflater.from(this).inflate(R.layout.wxshare_item,null);
        final PopupWindow popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // A background drawable, here fully transparent, is set together with setOutsideTouchable
        // so that a touch outside closes the popup.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // mBaseTitle only supplies the window. The popup appears at the bottom of the screen,
        // centered and full width.
        popupWindow.showAtLocation(mBaseTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        TextView mShareWXcirlce=(TextView) contentView.findViewById(R.id.share_wxcircle);
        TextView mShareWXfriend=(TextView) contentView.findViewById(R.id.share_wxfriend);
        TextView mShareShowfield=(TextView)contentView.findViewById(R.id.share_showfield);
        TextView mShareQQFriend=(TextView)contentView.findViewById(R.id.share_qqfriend);
        TextView mShareQZone=(TextView)contentView.findViewById(R.id.share_qzone);
        TextView mShareSina=(TextView)contentView.findViewById(R.id.share_sina);
        // Only the five share targets wired below stay visible.
        contentView.findViewById(R.id.share_FamilyCircle).setVisibility(View.GONE);
        mShareShowfield.setVisibility(View.GONE);

        // The video id is stored in preferences before any target is chosen.
        SharedPrefereceHelper.putString("wxShareVideoID",VideoID);

        mShareWXcirlce.setOnClickListener(new View.OnClickListener() {//分享朋友圈
            @Override
            public void onClick(View v) {
                // The title falls back to the wxShairTitle preference when the label is empty. The
                // description always comes from the wxShairDesc preference.
                if(!Tool.isEmpty(infos.getVideoLabel())){
                    wxShairTitle=infos.getVideoLabel();
                }else{
                    wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle","");
                }
                String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc","");
                // The shared link is a web page for this video id, with the video's jpg as
                // thumbnail. video and wxShairTitle are fields, overwritten on every share.
                video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+infos.getVideoId()); // 视频的网络地址
        //视频的缩略图
        video.setThumb(new UMImage(VideoPlayActivity.this, infos.getJpgFilePath()));
        video.setTitle(wxShairTitle);  //视频的标题
        video.setDescription(wxShairDesc);//视频的描述

                // Shares through the Umeng ShareAction to WEIXIN_CIRCLE, with results going to
                // shareListener. The popup closes right after the call.
                new ShareAction(VideoPlayActivity.this)
                .withMedia(video)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .share();
                popupWindow.dismiss();
            }
        });

        // Same steps as above, with WEIXIN as the target.
        mShareWXfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Tool.isEmpty(infos.getVideoLabel())){
                    wxShairTitle=infos.getVideoLabel();
                }else{
                    wxShairTitle= SharedPrefereceHelper.getString("wxShairTitle","");
                }
                String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc","");
                video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+infos.getVideoId()); // 视频的网络地址
                //视频的缩略图
                video.setThumb(new UMImage(VideoPlayActivity.this, infos.getJpgFilePath())); // 视频的缩略图
                video.setTitle(wxShairTitle);  //视频的标题
                video.setDescription(wxShairDesc);//视频的描述

                new ShareAction(VideoPlayActivity.this)
                        .withMedia(video)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        // Same steps, with QQ as the target.
        mShareQQFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Tool.isEmpty(infos.getVideoLabel())){
                    wxShairTitle=infos.getVideoLabel();
                }else{
                    wxShairTitle= SharedPrefereceHelper.getString("wxShairTitle","");
                }
                String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc","");
                video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+infos.getVideoId());
                video.setThumb(new UMImage(VideoPlayActivity.this, infos.getJpgFilePath())); // 视频的缩略图
                video.setTitle(wxShairTitle);  //视频的标题
                video.setDescription(wxShairDesc);//视频的描述
                new ShareAction(VideoPlayActivity.this)
                        .withMedia(video)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        // Same steps, with QZONE as the target.
        mShareQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Tool.isEmpty(infos.getVideoLabel())){
                    wxShairTitle=infos.getVideoLabel();
                }else{
                    wxShairTitle= SharedPrefereceHelper.getString("wxShairTitle","");
                }
                String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc","");
                video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+infos.getVideoId());
                video.setThumb(new UMImage(VideoPlayActivity.this, infos.getJpgFilePath())); // 视频的缩略图
                video.setTitle(wxShairTitle);  //视频的标题
                video.setDescription(wxShairDesc);//视频的描述
                new ShareAction(VideoPlayActivity.this)
                        .withMedia(video)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        // Same steps, with SINA as the target.
        mShareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Tool.isEmpty(infos.getVideoLabel())){
                    wxShairTitle=infos.getVideoLabel();
                }else{
                    wxShairTitle= SharedPrefereceHelper.getString("wxShairTitle","");
                }
                String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc","");
                video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+infos.getVideoId());
                video.setThumb(new UMImage(VideoPlayActivity.this, infos.getJpgFilePath())); // 视频的缩略图
                video.setTitle(wxShairTitle);  //视频的标题
                video.setDescription(wxShairDesc);//视频的描述
                new ShareAction(VideoPlayActivity.this)
                        .withMedia(video)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the screen leaves the foreground. onResume starts
        // nothing, so playback does not restart on return.
        JCVideoPlayer.releaseAllVideos();
    }
    private UMVideo video;

    public String wxShairTitle;
    /**
     * Logs each share callback. None of them changes the screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

            Log.e("shareListener", share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {


            Log.e("shareListener", platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Log.e("shareListener", platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("shareListener", platform+"分享取消");
        }
    };
   /**
    * Otto handler for string events. On ChangeViewCount it shows viewCount plus one without
    * storing it, so "41" shows 42 however many events arrive.
    */
   @Subscribe
    public void BusEvens(String str){
        if("ChangeViewCount".equals(str)){
            int count=Integer.valueOf(viewCount);
            count++;
            mViewCount.setText(count+"");
        }
    }
    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the back press itself, and then the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts notifyDatasetChanged on the event bus as the screen is destroyed.
        BusEven.getInstance().post("notifyDatasetChanged");
    }
}
