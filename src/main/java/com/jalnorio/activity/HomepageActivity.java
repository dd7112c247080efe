/*
 * Shows one user's profile page: a header with avatar, name and counts, and three tabs listing
 * that user's videos, the users they follow and their fans. It first decides whether the profile
 * is the signed-in user's own or someone else's, and for another user it checks the follow state
 * before loading the header. Loading the header then loads the first page of the current tab.
 * Plain requests route their replies through HttpSuccess, which branches on the tag string passed
 * to ChangeParam. Each tab list has its own callback that either replaces or appends rows, driven
 * by per-tab refresh and load-more flags plus a page counter.
 */
package com.jalnorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.Model.UserInfos;
import com.jalnorio.adapter.MyFansAdapter;
import com.jalnorio.adapter.MyShowFielAdapters;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.ui.CircularImage;
import com.jalnorio.ui.ListViewForScrollView;
import com.jalnorio.ui.PullDownView;
import com.jalnorio.ui.PullToRefreshView;
import com.jalnorio.utils.ImageDownload;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.WXSendUtils;
import com.jalnorio.utils.Xutils3ImageView;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares one PullToRefreshView across all three tabs, so header and footer gestures always act on
 * whichever tab currIndex names.
 */
public class HomepageActivity extends NBActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private LinearLayout ll_information, ll_my_fans , ll_my_attention, ll_show_field ;
	private PullToRefreshView Refresh;
	private TextView mShowfieldTv, mAttentionTv, mFanTv, mTitle, tv_fan_num, tv_attention_num, tv_showfield_num, tv_username;
	private ImageView mUndline;
	private ImageView mBaseRight;
	private ListViewForScrollView mListView, mListView1, mListView2;
	private ScrollView mScrollView;
	private ArrayList<TagVideoInfos> showfieldlist = new ArrayList<TagVideoInfos>();
	private ArrayList<UserInfos> attentionlist = new ArrayList<UserInfos>();
	private ArrayList<UserInfos> fanlist = new ArrayList<UserInfos>();
	
	private MyShowFielAdapters adapter_showfield;
	private MyFansAdapter adapter_attention,adapter_fan;
	
	/**
	 * currIndex is the selected tab: 0 videos, 1 following, 2 fans. zero, one and two are the
	 * matching left offsets of the underline.
	 */
	private int zero = 0;
	private int currIndex = 0;
	private int one, two, three;
	private TranslateAnimation animation = null;
	
	private String userID;// 其它用户ID
	/**
	 * Each refresh flag is set to "1" before a first-page request and cleared by its callback,
	 * which then empties the list. Each load-more flag does the same for footer requests. The type
	 * values are sent as orderType.
	 */
	private String refresh_showfield,loadmore_showfield,showfieldType = "0"; //刷新标识，下拉加载更多标识，显示类型
	private String refresh_attention,loadmore_attention,attentionType = "0"; //刷新标识，下拉加载更多标识，显示类型
	private String refresh_fan,loadmore_fan,fanType = "0"; //刷新标识，下拉加载更多标识，显示类型
	/**
	 * "0" means the signed-in user does not follow this profile and "1" means they do. It picks
	 * the follow or unfollow request and the button image.
	 */
	private String isFanOfAuthor,defUserID = ""; // 是否已关注该用户
	/**
	 * These hold the next page number to request for each tab. They are reset to 1 on refresh and
	 * incremented after each successful page.
	 */
	private int showfieldNum,attentionNum,fanNum; // 显示页数
	private String mDevUid, userid; //设备ID，个人ID
	private String headimgurl,user_name;  //用户头像，用户名
	private CircularImage cover_user_photo; // 用户头像
	
	// ListView刷新变量
	private PullDownView mListView_attention,mListView_fan;
	private SwipeMenuRecyclerView mListView_showfield;
	private SwipeRefreshLayout mRefresh_attention,mRefresh_fan;
	private ImageDownload imageDownload;
	
	private WXSendUtils wxsendUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		wxsendUtils = new WXSendUtils(getApplicationContext());
		imageDownload = new ImageDownload(getApplicationContext());
		// userID is the profile being viewed, taken from the "UserId" extra. userid, read from
		// preferences, is the signed-in user's name and is compared with it in onInit.
		userID = getIntent().getStringExtra("UserId");
		mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
		userid = SharedPrefereceHelper.getString("username", "");
		mTitle = (TextView) findViewById(R.id.base_title);
		isFanOfAuthor = "0";
		cover_user_photo = (CircularImage)findViewById(R.id.cover_user_photo); // 用户头像资源
		cover_user_photo.setImageResource(R.drawable.icon_information);
		mBaseRight = (ImageView) findViewById(R.id.base_img_guanzhu);
		mBaseRight.setVisibility(View.VISIBLE);
		mBaseRight.setImageResource(R.drawable.xiangqingye_guanzhu);
		mBaseRight.setOnClickListener(this);
		
		ll_information = (LinearLayout) findViewById(R.id.ll_information);
		ll_my_fans = (LinearLayout) findViewById(R.id.ll_my_fans);
		ll_my_attention = (LinearLayout) findViewById(R.id.ll_my_attention);
		ll_show_field = (LinearLayout) findViewById(R.id.ll_show_field);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		ll_my_fans.setOnClickListener(this);
		ll_my_attention.setOnClickListener(this);
		ll_show_field.setOnClickListener(this);
		ll_information.setOnClickListener(this);
		mShowfieldTv = (TextView) findViewById(R.id.tv_showfield);
		mAttentionTv = (TextView) findViewById(R.id.tv_attention);
		mFanTv = (TextView) findViewById(R.id.tv_fan);
		tv_showfield_num = (TextView) findViewById(R.id.tv_showfield_num);
		tv_attention_num = (TextView) findViewById(R.id.tv_attention_num);
		tv_fan_num = (TextView) findViewById(R.id.tv_fan_num);
		
		// 下拉刷新控件初始化
		Refresh = (PullToRefreshView)findViewById(R.id.refresh_layout);
		Refresh.setOnHeaderRefreshListener(this);
		Refresh.setOnFooterRefreshListener(this);
		
		// Starts with the videos tab highlighted, matching currIndex 0.
		mShowfieldTv.setSelected(true);
		mAttentionTv.setSelected(false);
		mFanTv.setSelected(false);
		tv_showfield_num.setSelected(true);
		tv_attention_num.setSelected(false);
		tv_fan_num.setSelected(false);
		tv_username = (TextView) findViewById(R.id.tv_username);
		mUndline = (ImageView) findViewById(R.id.memory_undline);
		mListView = (ListViewForScrollView) findViewById(R.id.listView);
		mListView1 = (ListViewForScrollView) findViewById(R.id.listView1);
		mListView2 = (ListViewForScrollView) findViewById(R.id.listView2);
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 手机屏幕的宽度
		int screenHeigh = dm.heightPixels;// 手机屏幕的高度
		// 实例化adapter
		adapter_attention = new MyFansAdapter(HomepageActivity.this, attentionlist);
		adapter_fan = new MyFansAdapter(HomepageActivity.this, fanlist);
		// The video adapter is given the screen height and width measured just above.
		adapter_showfield = new MyShowFielAdapters(HomepageActivity.this, screenHeigh, screenWidth, showfieldlist);
		mListView1.setAdapter(adapter_attention);
		mListView2.setAdapter(adapter_fan);
		mListView.setAdapter(adapter_showfield);
		
		Display currDisplay = getWindowManager().getDefaultDisplay();
		int displayWidth = currDisplay.getWidth();
		// Each tab takes a third of the screen. For example, with 1080 px width, one = 360 and two
		// = 720, and the underline is 360 px wide and 2 px high.
		one = displayWidth / 3;
		two = one * 2;
		three = one * 3;
		ViewGroup.LayoutParams lp = mUndline.getLayoutParams();
		lp.width = one;
		lp.height = 2;
		mUndline.setLayoutParams(lp);
		
		// Called after the adapters are attached, because the request callbacks notify these
		// adapters when data arrives.
		onInit();
		OnItemClick();
	}

	/**
	 * Tapping a row in the following or fans list opens the profile of the user at that position.
	 */
	public void OnItemClick(){
		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfos infos = attentionlist.get(position);
				// Starts a fresh profile for the tapped user and finishes this one, so the back
				// stack does not grow with each profile visited.
				Intent intent = new Intent(HomepageActivity.this,HomepageActivity.class);
				intent.putExtra("UserId", infos.getUser_id());
				startActivity(intent);
				HomepageActivity.this.finish();
			}
		});
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfos infos = fanlist.get(position);
				Intent intent = new Intent(HomepageActivity.this,HomepageActivity.class);
				intent.putExtra("UserId", infos.getUser_id());
				startActivity(intent);
				HomepageActivity.this.finish();
			}
		});
	}
	/**
	 * 获取个人基本信息
	 */
	public void getUserBaseInfo(String userid) {
		// The "getUserBaseInfo" tag is what HttpSuccess matches to fill the header and then load
		// the current tab.
		WeakHashMap<String,String> map = new WeakHashMap<String, String>();
		map.put("user_id", userid);
		util3.HttpUtil3(map, Global.Get_UserBaseInfo_URl, callBack);
		ChangeParam("getUserBaseInfo");
	}
	
	/**
	 * 获取视频列表信息
	 */
	public void initShowFieldData(String index,String userid){
		// Requests 20 videos for the given page, sorted by showfieldType. The reply goes to its
		// own callback instead of HttpSuccess.
		showProgressDialog("加载中...", true);
		WeakHashMap<String,String> map = new WeakHashMap<String, String>();
		map.put("authorUserId", userid);
		map.put("num", "20");
		map.put("pageIndex", index);
		map.put("orderType", showfieldType);
		util3.HttpUtil3(map, Global.GetNVideos_URL, new MyCallBack(this){
			@Override
			public void OnSuccess(JSONArray array) {
				super.OnSuccess(array);
				// On a refresh, the old rows are dropped before the new page is appended, so
				// pull-down replaces the list rather than doubling it.
				if("1".equals(refresh_showfield)){
					refresh_showfield = "";
					showfieldlist.clear();
					Refresh.onHeaderRefreshComplete();
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					TagVideoInfos infos = new Gson().fromJson(object.toString(), TagVideoInfos.class);
					showfieldlist.add(infos);
					Log.e("showfieldlist", showfieldlist.size()+"");
				}
				if("1".equals(loadmore_showfield)){
					Refresh.onFooterRefreshComplete();
					loadmore_showfield = "";
				}
				// Advances to the next page. After a refresh sets showfieldNum to 1 and page 1
				// arrives, it becomes 2, so the next footer pull asks for page 2.
				showfieldNum++;
				adapter_showfield.notifyDataSetChanged();
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 获取关注列表信息
	 * @param index
	 */
	public void initAttentionData(String param,String index,String userid) {
		// Asks for 10 followed users per page, within the time window from 0 to the current
		// milliseconds.
		long time = System.currentTimeMillis();
		WeakHashMap<String,String> map = new WeakHashMap<String, String>();
		map.put("user_id", userid);
		map.put("startTimeStamp", "0");
		map.put("endTimeStamp", time+"");
		map.put("num", "10");
		map.put("pageIndex", index);
		map.put("orderType",param);
		util3.HttpUtil3(map, Global.Get_IdolList_URl, new MyCallBack(this){
			@Override
			public void OnSuccess(JSONArray array) {
				super.OnSuccess(array);
				try{
					if("1".equals(refresh_attention)){
						refresh_attention = "";
						attentionlist.clear();
						Refresh.onHeaderRefreshComplete();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						UserInfos ui = new UserInfos();
						// Rows are built from the idol-side keys (idolUserId, remark_idol,
						// headImgUrl_idol). The fan list reads the matching fan-side keys.
						ui.setUser_id(obj.optString("idolUserId"));
						ui.setFollowTimeStamp(obj.optString("followTimeStamp"));
						ui.setRemark(obj.optString("remark_idol"));
						ui.setHeadimgurl(obj.optString("headImgUrl_idol"));
						attentionlist.add(ui);
					}
					if("1".equals(loadmore_attention)){
						loadmore_attention = "";
						Refresh.onFooterRefreshComplete();
					}
					attentionNum++;
					// setData hands the whole accumulated list to the adapter, both after a
					// refresh and after an append.
					adapter_attention.setData(attentionlist);
				}catch(JSONException e) {
				}
			}
		});
		ChangeParam("getAttentionList");
	}

	/**
	 * 获取粉丝列表信息
	 * @param index
	 */
	public void initFansData(String param,String index,String userid) {
		long time = System.currentTimeMillis();
		WeakHashMap<String,String> map = new WeakHashMap<String, String>();
		map.put("user_id", userid);
		map.put("startTimeStamp", "0");
		map.put("endTimeStamp", time+"");
		map.put("num", "10");
		map.put("pageIndex", index);
		map.put("orderType", param);
		util3.HttpUtil3(map, Global.Get_FansList_URl, new MyCallBack(this){
			@Override
			public void OnSuccess(JSONArray array) {
				super.OnSuccess(array);
				try{
					if("1".equals(refresh_fan)){
						refresh_fan = "";
						fanlist.clear();
						Refresh.onHeaderRefreshComplete();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						UserInfos ui = new UserInfos();
						// Same parsing as the following list, but read from the fansUserId,
						// remark_fan and headImgUrl_fan keys.
						ui.setUser_id(obj.optString("fansUserId"));
						ui.setFollowTimeStamp(obj.optString("followTimeStamp"));
						ui.setRemark(obj.optString("remark_fan"));
						ui.setHeadimgurl(obj.optString("headImgUrl_fan"));
						fanlist.add(ui);
					}
					if("1".equals(loadmore_fan)){
						loadmore_fan = "";
						Refresh.onFooterRefreshComplete();
					}
					fanNum++;
					adapter_fan.setData(fanlist);
				}catch(JSONException e){
				}
			}
		});
		ChangeParam("getFanList");
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.base_img_guanzhu: // 关注、取消关注
			// Sends a follow request when not yet following and an unfollow request when already
			// following. The state only flips when HttpSuccess reports the reply.
			if ("0".equals(isFanOfAuthor)) {
				FanToUser(userID, "0");
				break;
			}
			if ("1".equals(isFanOfAuthor)) {
				FanToUser(userID, "1");
			}
			break;
		case R.id.ll_information: {
			Intent intent = new Intent(HomepageActivity.this,UserinfoActivity.class);
			// Passes the viewed user's ID, plus the name and avatar URL from the last base-info
			// reply, to the info screen. Both are null if that reply has not arrived yet.
			intent.putExtra("Click", "1");
			intent.putExtra("userid", userID);
			intent.putExtra("username", user_name);
			intent.putExtra("headimgurl", headimgurl);
			startActivity(intent);
			break;
			}
		case R.id.ll_my_attention:{   //关注列表
			mShowfieldTv.setSelected(false);
			mAttentionTv.setSelected(true);
			mFanTv.setSelected(false);
			tv_showfield_num.setSelected(false);
			tv_attention_num.setSelected(true);
			tv_fan_num.setSelected(false);
			// Slides the underline from the current tab's offset to this tab's offset. For
			// example, from videos (0) to following it moves from 0 to one; tapping the same tab
			// gives a zero-length move.
			if (currIndex == 0) {
				animation = new TranslateAnimation(zero, one, 0,
						0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			} else {
				animation = new TranslateAnimation(one, one, 0, 0);
			}
			// currIndex is updated before onRefresh, so the refresh below loads this tab rather
			// than the previous one.
			currIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(150);
			mUndline.startAnimation(animation);
			// A tab's first page is fetched only the first time it is shown, while its list is
			// still empty. Later visits reuse the rows already loaded.
			if(attentionlist.size() == 0 || attentionlist == null){
				onRefresh();
			}
			mListView.setVisibility(View.GONE);
			mListView1.setVisibility(View.VISIBLE);
			mListView2.setVisibility(View.GONE);
			mScrollView.smoothScrollTo(0, 0);
			break;
			}
		case R.id.ll_my_fans:{     //粉丝列表
			mShowfieldTv.setSelected(false);
			mAttentionTv.setSelected(false);
			mFanTv.setSelected(true);
			tv_showfield_num.setSelected(false);
			tv_attention_num.setSelected(false);
			tv_fan_num.setSelected(true);
			if (currIndex == 0) {
				animation = new TranslateAnimation(zero, two, 0,
						0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			} else {
				animation = new TranslateAnimation(two, two, 0, 0);
			}
			currIndex = 2;
			animation.setFillAfter(true);
			animation.setDuration(150);
			mUndline.startAnimation(animation);
			if(fanlist == null || fanlist.size() == 0){
				onRefresh();
			}
			mListView.setVisibility(View.GONE);
			mListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.VISIBLE);
			mScrollView.smoothScrollTo(0, 0);
			break;
			}
			
		case R.id.ll_show_field:{    //视频显示区
			mShowfieldTv.setSelected(true);
			mAttentionTv.setSelected(false);
			mFanTv.setSelected(false);
			tv_showfield_num.setSelected(true);
			tv_attention_num.setSelected(false);
			tv_fan_num.setSelected(false);
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, zero, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, zero, 0, 0);
			} else {
				animation = new TranslateAnimation(zero, zero, 0, 0);
			}
			currIndex = 0;
			animation.setFillAfter(true);
			animation.setDuration(150);
			mUndline.startAnimation(animation);
			if(showfieldlist.size() == 0){
				onRefresh();
			}
			mListView.setVisibility(View.VISIBLE);
			mListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.GONE);
			mScrollView.smoothScrollTo(0, 0);
			break;
			}
		}
	}

	
	
	public void onInit() {
		// For the user's own profile, the header loads at once and the follow button is hidden.
		// For another user, the follow check runs first and its reply triggers the header load.
		if (userid.equals(userID)){ // 判断是否是自己
			getUserBaseInfo(userID);
			mBaseRight.setVisibility(View.GONE);
		}else {
			isFanOfUser(userid, userID); // 判断是否是自己的粉
			mBaseRight.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 是否粉丝用户
	 */
	public void isFanOfUser(String user_id,String checkUserId) {
		WeakHashMap<String,String> map = new WeakHashMap<String, String>();
		// Asks whether user_id follows checkUserId. HttpSuccess reads the "result" field of the
		// reply.
		map.put("user_id", user_id);
		map.put("checkUserId", checkUserId);
		util3.HttpUtil3(map, Global.IsFanOfUser_URl, callBack);
		ChangeParam("isFanOfUser");
	}
	
	/**
	 * to 关注、取消关注用户
	 */
	public void FanToUser(String idolUserId,String isfans) {
		WeakHashMap<String,String> map = new WeakHashMap<String, String>();
		// The signed-in user is always the follower and idolUserId is the profile being followed
		// or unfollowed.
		map.put("user_id", userid);
		map.put("idolUserId", idolUserId);
		if ("0".equals(isfans)) {
			util3.HttpUtil3(map, Global.BecomeFanToUser_URL, callBack);
			ChangeParam("FanToUser");
			// Records which action was sent, so HttpSuccess can read it back through getPAram and
			// know whether a follow or an unfollow succeeded.
			putParam("0");
		}else if ("1".equals(isfans)){
			util3.HttpUtil3(map, Global.CancelFanToUser_URL, callBack);
			ChangeParam("FanToUser");
			putParam("1");
		}
		
	}
	
	/**
	 * 进入页面请求数据
	 */
	public void onRefresh() {
		// Resets the current tab to page 1 and marks it for replacement. Any other value of
		// currIndex requests nothing.
		if (currIndex == 0) {
			refresh_showfield = "1";
			showfieldNum = 1;
			initShowFieldData(showfieldNum +"", userID);
		} else if (currIndex == 1) {
			refresh_attention = "1";
			attentionNum = 1;
			initAttentionData(attentionType, attentionNum+"", userID);
		} else if (currIndex == 2) {
			refresh_fan = "1";
			fanNum = 1;
			initFansData(fanType, fanNum +"", userID);
		}
	
	}
	
	
	@Override
	public void HttpSuccess(String s) {
		super.HttpSuccess(s);
		try {
			// getArges returns the tag of the reply being handled. Only "getUserBaseInfo",
			// "FanToUser" and "isFanOfUser" are handled here.
			String arges = MyUtil3CallBack.getArges();
			if ("getUserBaseInfo".equals(arges)) {
				JSONObject jsonObject = new JSONObject(s);
				headimgurl = jsonObject.optString("headimgurl");
				user_name = jsonObject.optString("user_name");
				// optString yields the text "null" for a JSON null, so it is blanked to keep it
				// out of the title and the avatar URL.
				if("null".equals(user_name)){
					user_name = "";
				}
				if("null".equals(headimgurl)){
					headimgurl = "";
				}
				mTitle.setText(user_name);
				tv_attention_num.setText(jsonObject.optString("idolCount"));
				tv_fan_num.setText(jsonObject.optString("fanCount"));
				tv_showfield_num.setText(jsonObject.optString("showPlaceVideoCount"));
				tv_username.setText(userID);
				
				// With no avatar URL, the default icon stays; otherwise the image is loaded from
				// the URL.
				if(Tool.isEmpty(headimgurl)){
					cover_user_photo.setImageResource(R.drawable.icon_information);
				}else{
					Xutils3ImageView.getIntstance().bind(cover_user_photo,headimgurl);
				}
				
				// Loads the current tab only once the header has arrived, so the first tab load
				// follows the base-info reply.
				onRefresh();
			} else if ("FanToUser".equals( arges)) {
				// "0" means a follow succeeded and "1" means an unfollow succeeded, as set by
				// putParam in FanToUser.
				String param = (String) MyUtil3CallBack.getPAram();
				if ("0".equals(param)) {
					isFanOfAuthor = "1";
					mBaseRight.setImageResource(R.drawable.xiangqingye_yiguanzhu);
					Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
					BusEven.getInstance().post("attentions");
				} else if ("1".equals(param)) {
					isFanOfAuthor = "0";
					Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
					mBaseRight.setImageResource(R.drawable.xiangqingye_guanzhu);
					BusEven.getInstance().post("unattentions");
				}
				// Fetches the header again so the fan count reflects the change. That reply also
				// reloads the current tab through onRefresh.
				getUserBaseInfo(userID);
			} else if ("isFanOfUser".equals(arges)) {
				JSONObject jsonObject = new JSONObject(s);
				String result = jsonObject.optString("result");
				// "notLoginYet" leaves the follow state at its initial "0". In every branch, the
				// header is then loaded below.
				if ("notLoginYet".equals(result)) {
					showToast("用户还未登录！");
				} else if ("yes".equals(result)) {
					isFanOfAuthor = "1";
					mBaseRight.setImageResource(R.drawable.xiangqingye_yiguanzhu);
					BusEven.getInstance().post("attention");
				} else if ("no".equals(result)) {
					isFanOfAuthor = "0";
					mBaseRight.setImageResource(R.drawable.xiangqingye_guanzhu);
				}
				getUserBaseInfo(userID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page counter's current value without clearing anything. The callback
		// appends the rows and then increments the counter.
		if (currIndex == 0) {
			loadmore_showfield = "1";
			initShowFieldData(showfieldNum +"", userID);
		} else if (currIndex == 1) {
			loadmore_attention = "1";
			initAttentionData(attentionType, attentionNum+"", userID);
		} else if (currIndex == 2) {
			loadmore_fan = "1";
			initFansData(fanType, fanNum +"", userID);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Does the same as onRefresh: it resets the current tab to page 1 and marks its list to be
		// replaced when the reply arrives.
		if (currIndex == 0) {
			refresh_showfield = "1";
			showfieldNum = 1;
			initShowFieldData(showfieldNum +"", userID);
		} else if (currIndex == 1) {
			refresh_attention = "1";
			attentionNum = 1;
			initAttentionData(attentionType, attentionNum+"", userID);
		} else if (currIndex == 2) {
			refresh_fan = "1";
			fanNum = 1;
			initFansData(fanType, fanNum +"", userID);
		}
	}
}
