/*
 * Shows a bottom share sheet for one video and sends the video to WeChat moments or friends, QQ,
 * QZone, Sina, an in-app show page, or the family circle. Each public ChangeVideoShair method
 * first posts the video id to the server under a progress dialog, and it opens the sheet only when
 * the reply's result is ok. showPopu can also be called directly. One showPopu overload takes a
 * VideoInfo; the other takes a FamilyCircleModel, copies it into a fresh VideoInfo, and hides the
 * show-page and family-circle entries. Every social entry builds a UMVideo whose title and
 * description come from the video label or from shared preferences, and each share casts the
 * context to an Activity.
 */
package com.jalnorio.istudy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.log.Log;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.FamilyCircleModel;
import com.jalnorio.activity.ShareShowfieldActivity;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.ImageDownload;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.WXSendUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Holds one context and reuses it for every popup, dialog and toast. The user name and device uid
 * are read once at construction, so later preference changes are not seen by this instance.
 */
public class WXSharePopu {
	private String userId;
	private final String mDevUid;
	/**
	 * Tracks at most one progress dialog: showProgressDialog replaces it, and
	 * dismissProgressDialog clears it to null.
	 */
	private ProgressDialog m_progressDialog;
	
	private HttpUtil3 util3;
	/**
	 * Overwritten by every social share click with the label or the stored fallback title, so it
	 * holds the last title used.
	 */
	public String wxShairTitle;
	/**
	 * Rebuilt on every social share click; the field keeps only the most recent media object.
	 */
	private UMVideo video;
	/**
	 * Fetched in showPopu, so it is null until a popup has been shown. The family-circle OK button
	 * depends on that order.
	 */
	private InputMethodManager imm;
	private Context mContext;
	
	private WXSendUtils wxsendUtils;
	private ImageDownload imageDownload;
	
	/**
	 * A single listener serves every social entry. It only logs the platform on start, result,
	 * error and cancel, and shows nothing to the user.
	 */
	private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("shareListener",platform);

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("shareListener", platform);

        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable error) {
            Log.e("shareListener",platform);
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("shareListener",platform + "分享取消");
        }
    };
	
	/**
	 * Reads the user name and device uid from preferences, each defaulting to empty when absent,
	 * and builds the helper objects once for reuse across calls.
	 */
	public WXSharePopu(Context context){
		mContext = context;
		userId = SharedPrefereceHelper.getString("username","");
		mDevUid = SharedPrefereceHelper.getString("dev_uid", "");
		imageDownload = new ImageDownload(mContext);
		wxsendUtils = new WXSendUtils(mContext);
		util3 = new HttpUtil3();
	}
	
	/**
	 * 弹出微信分享popupwindow
	 */
public void showPopu(final VideoInfo info,View view2){
		
		// Inflated without a parent, so the popup's own size (full width, content height) decides
		// the layout.
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.wxshare_item, null);
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		final PopupWindow window = new PopupWindow(inflate, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// ColorDrawable(0) is fully transparent. Setting a background drawable together with
		// outside-touchable lets a tap outside the sheet dismiss it, and focusable lets the sheet
		// receive keys such as back.
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);  
		window.setFocusable(true); 
		window.setOutsideTouchable(true);
		// Placed at the bottom centre with no offset. view2 only supplies the window to attach to,
		// not the position.
		window.showAtLocation(view2,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		TextView mShareWXcirlce = (TextView) inflate.findViewById(R.id.share_wxcircle);
		TextView mShareWXfriend = (TextView) inflate.findViewById(R.id.share_wxfriend);
		TextView mShareShowfield = (TextView) inflate.findViewById(R.id.share_showfield);
		TextView mShareFamilyCircle = (TextView) inflate.findViewById(R.id.share_FamilyCircle);
		TextView mShareQQFriend = (TextView) inflate.findViewById(R.id.share_qqfriend);
		TextView mShareQZone = (TextView) inflate.findViewById(R.id.share_qzone);
		TextView mShareSina = (TextView) inflate.findViewById(R.id.share_sina);
		
		// Written before any choice is made, so each call overwrites it and it holds the id of the
		// most recently opened sheet, even if the user cancels.
		SharedPrefereceHelper.putString("wxShareVideoID", info.getVideoId());
		/**
		 * 分享到微信朋友圈
		 */
		mShareWXcirlce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Title rule: a non-empty label wins; otherwise the stored wxShairTitle preference
				// is used, defaulting to empty. For the label "Piano lesson" the shared title is
				// "Piano lesson".
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				// The description always comes from preferences; the video adds nothing to it.
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				// Shares a web page link, not the file: the video id is appended as the videoId
				// query value, so id 123 makes the link end with videoId=123.
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				// The thumbnail is built from the video's jpg path; the same path is sent as
				// contentJpgPath in the family-circle request.
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				// The cast requires mContext to be an Activity; any other Context throws
				// ClassCastException here. The share outcome arrives later at shareListener.
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
				
				// Dismissed as soon as share() returns, without waiting for the share result.
				window.dismiss();
				
			}
		});
		/**
		 * 分享给微信好友
		 */
		mShareWXfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same steps as the moments entry; only the target platform differs.
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
		/**
		 * 分享到秀场
		 */
		mShareShowfield.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The whole VideoInfo travels as the VideoInfo extra, which compiles only if it is
				// Serializable or Parcelable.
				Intent intent = new Intent(mContext,ShareShowfieldActivity.class);
				intent.putExtra("VideoInfo", info);
				mContext.startActivity(intent);
				
				window.dismiss();
			}
		});
		/**
		 * 分享到家庭圈
		 */
		mShareFamilyCircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				
				
				LayoutInflater inflater = LayoutInflater.from(mContext);
				// A fresh dialog is built on every tap. Its layout's checkbox is hidden because
				// this flow only asks for a label.
				final View layout = inflater.inflate(R.layout.alerdialog_item, null);
				final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(layout).create();
				TextView mTitle = (TextView) layout.findViewById(R.id.alerdialog_title);
				final EditText mEdt = (EditText) layout.findViewById(R.id.alerdialog_edt);
				Button mCancel = (Button) layout.findViewById(R.id.alerdialog_cancel);
				Button mOk = (Button) layout.findViewById(R.id.alerdialog_ok);
				View mCheckBox = layout.findViewById(R.id.checkBox);
				mCheckBox.setVisibility(View.GONE);
					
				mTitle.setText("分享到家庭圈");
				dialog.show();
				
				mOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the keyboard using the imm fetched when the sheet opened.
						imm.hideSoftInputFromWindow(mEdt.getWindowToken(), 0);
						
						WeakHashMap<String,String> map = new WeakHashMap<String, String>();
						map.put("userId", userId);
						// Picks devId: an isPhoneRecord of "1" sends the stored dev_uid, while any
						// other value, or an empty one, sends the ipc id. For example, "0" sends
						// getIpc_id().
						if(!Tool.isEmpty(info.getIsPhoneRecord())){
							if(info.getIsPhoneRecord().equals("1")){
								map.put("devId", mDevUid);
							}else{
								map.put("devId", info.getIpc_id());
							}
						}else{
							map.put("devId", info.getIpc_id());
						}
						// The typed text becomes the label, so an empty field is sent as an empty
						// label.
						map.put("label", mEdt.getText().toString());
						map.put("contentType", info.getMediaType());
						map.put("contentJpgPath", info.getJpgFilePath());
						map.put("contentPath", info.getVideoPath());
						map.put("videoId", info.getVideoId());
						map.put("fileSize", info.getVideoFileSize());
						map.put("timeLength", info.getVideoTimeLength());
						
						// The request is asynchronous. The dialogs below close at once, and the
						// toast and bus event appear only if OnSuccess runs.
						util3.HttpUtil3(map, Global.ShairToFamilyCircle, new MyCallBack(mContext){
							@Override
							public void OnSuccess(String result) {
								super.OnSuccess(result);
								Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
								// After a successful share, posts the Phpto_Video_Send string on
								// the shared bus for any subscriber.
								BusEven.getInstance().post("Phpto_Video_Send");
							}
						});
						
						dialog.dismiss();
						window.dismiss();
					}
				});
				// Cancel closes both the dialog and the sheet, so choosing another target means
				// reopening the sheet.
				mCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						window.dismiss();
					}
				});
				
			}
		});
		/**
		 * 分享到QQ好友
		 */
		mShareQQFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same title, description and link rules as the WeChat entries, sent to QQ.
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
		/**
		 * 分享到QZone
		 */
		mShareQZone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
		/**
		 * 分享到sina
		 */
		mShareSina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
	
	}

	/**
	 * 改变视频分享属性
	 */
	public void ChangeVideoShair(final VideoInfo info,final View view){
		
		// Cancelable progress dialog that replaces any one already showing. Every callback path
		// below dismisses it except onFinished.
		showProgressDialog("请稍等",true);
		// The request identifies the user by the name read at construction and the video by its
		// id.
		WeakHashMap<String,String> map = new WeakHashMap<String, String>();
		map.put("user_id", userId);
		map.put("videoId", info.getVideoId());
		
		util3.HttpUtil3(map, Global.ChangeVideoShair,new MyUtil3CallBack(){
			@Override
			public void onSuccess(String result) {
				
				try {
					JSONObject object = new JSONObject(result);
					// optString gives an empty string when result is missing, so such replies
					// match no branch and only close the dialog.
					String result1 = object.optString("result");
					
					// Only ok opens the sheet, anchored to the view passed in; the other known
					// codes show a toast or nothing.
					if(result1.equals("ok")){
						showPopu(info,view);
					}else if(result1.equals("notLoginYet")){
						// not logged in: nothing to show
					}else if(result1.equals("videoNotBelongsToYou")){
						Toast.makeText(mContext, "这个视频不属于您", Toast.LENGTH_SHORT).show();
					}else if(result1.equals("videoNotFound")){
						Toast.makeText(mContext, "视频未找到", Toast.LENGTH_SHORT).show();
					}
					
					// Dismissed after the branch runs, so on ok the sheet is already shown when
					// the progress dialog goes away.
					dismissProgressDialog();
				} catch (JSONException e) {
					// A reply that is not JSON is logged and otherwise ends like an unknown
					// result.
					e.printStackTrace();
					dismissProgressDialog();
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network failure or cancellation only closes the dialog; no message is shown.
				dismissProgressDialog();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				dismissProgressDialog();
			}

			@Override
			public void onFinished() {
			}
			
		});
		
	}
	/**
	 * Same flow as the VideoInfo version, but an ok reply opens the FamilyCircleModel sheet.
	 */
	public void ChangeVideoShair(final FamilyCircleModel info,final View view){
		
		showProgressDialog("请稍等",true);
		WeakHashMap<String,String> map = new WeakHashMap<String, String>();
		map.put("user_id", userId);
		map.put("videoId", info.getVideoId());
		
		util3.HttpUtil3(map, Global.ChangeVideoShair,new MyUtil3CallBack(){
			@Override
			public void onSuccess(String result) {
				
				try {
					JSONObject object = new JSONObject(result);
					String result1 = object.optString("result");
					
					if(result1.equals("ok")){
						showPopu(info,view);
					}else if(result1.equals("notLoginYet")){
						// not logged in: nothing to show
					}else if(result1.equals("videoNotBelongsToYou")){
						Toast.makeText(mContext, "这个视频不属于您", Toast.LENGTH_SHORT).show();
					}else if(result1.equals("videoNotFound")){
						Toast.makeText(mContext, "视频未找到", Toast.LENGTH_SHORT).show();
					}
					
					dismissProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressDialog();
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgressDialog();
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				dismissProgressDialog();
			}
			
			@Override
			public void onFinished() {
			}
			
		});
		
	}
	
	/**
	 * 弹出微信分享popupwindow
	 */
	public void showPopu(final FamilyCircleModel model,View view2){
		
		// Copies only the id, thumbnail path, video path, device id and label. This method sets no
		// other VideoInfo fields, such as isPhoneRecord or media type.
		final VideoInfo info = new VideoInfo();
		info.setVideoId(model.getVideoId());
		info.setJpgFilePath(model.getContentJpgPath());
		info.setVideoPath(model.getContentPath());
		info.setIpc_id(model.getDevId());
		info.setVideoLabel(model.getLabel());
		
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.wxshare_item, null);
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		final PopupWindow window = new PopupWindow(inflate, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);  
		window.setFocusable(true); 
		window.setOutsideTouchable(true);
		window.showAtLocation(view2,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		TextView mShareWXcirlce = (TextView) inflate.findViewById(R.id.share_wxcircle);
		TextView mShareWXfriend = (TextView) inflate.findViewById(R.id.share_wxfriend);
		TextView mShareShowfield = (TextView) inflate.findViewById(R.id.share_showfield);
		TextView mShareFamilyCircle = (TextView) inflate.findViewById(R.id.share_FamilyCircle);
		TextView mShareQQFriend = (TextView) inflate.findViewById(R.id.share_qqfriend);
		TextView mShareQZone = (TextView) inflate.findViewById(R.id.share_qzone);
		TextView mShareSina = (TextView) inflate.findViewById(R.id.share_sina);
		
		// Hides the show-page and family-circle entries, so only the five social targets are
		// offered in this sheet.
		mShareFamilyCircle.setVisibility(View.GONE);
		mShareShowfield.setVisibility(View.GONE);
		
		SharedPrefereceHelper.putString("wxShareVideoID", info.getVideoId());
		/**
		 * 分享到微信朋友圈
		 */
		mShareWXcirlce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same title rule as the VideoInfo sheet, applied to the label copied from the
				// model.
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
		/**
		 * 分享给微信好友
		 */
		mShareWXfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
		/**
		 * 分享给QQ好友
		 */
		mShareQQFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// QQ entry of the model sheet; link, thumbnail and fallback rules match the
				// VideoInfo sheet.
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
		/**
		 * 分享到QZone
		 */
		mShareQZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
		/**
		 * 分享到sina
		 */
		mShareSina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Sina entry. Like every social entry, it overwrites the shared wxShairTitle and
				// video fields before sharing.
				if(!Tool.isEmpty(info.getVideoLabel())){
					wxShairTitle =info.getVideoLabel();
				}else{
					wxShairTitle = SharedPrefereceHelper.getString("wxShairTitle", "");
				}
				String wxShairDesc = SharedPrefereceHelper.getString("wxShairDesc", "");
				
				video = new UMVideo("http://videoshare.example/videoShair.php?act=viewWxShairVideo&videoId="+info.getVideoId());
				video.setThumb(new UMImage(mContext, info.getJpgFilePath()));
				video.setTitle(wxShairTitle);
				video.setDescription(wxShairDesc);
				new ShareAction((Activity) mContext).withMedia(video).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
				
				window.dismiss();
			}
		});
		/**
		 * 分享到秀场
		 */
		mShareShowfield.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,ShareShowfieldActivity.class);
				intent.putExtra("VideoInfo", info);
				mContext.startActivity(intent);
				
				window.dismiss();
			}
		});
		/**
		 * 分享到家庭圈
		 */
		mShareFamilyCircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				
				
				LayoutInflater inflater = LayoutInflater.from(mContext);
				final View layout = inflater.inflate(R.layout.alerdialog_item, null);
				final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(layout).create();
				TextView mTitle = (TextView) layout.findViewById(R.id.alerdialog_title);
				final EditText mEdt = (EditText) layout.findViewById(R.id.alerdialog_edt);
				Button mCancel = (Button) layout.findViewById(R.id.alerdialog_cancel);
				Button mOk = (Button) layout.findViewById(R.id.alerdialog_ok);
				View mCheckBox = layout.findViewById(R.id.checkBox);
				mCheckBox.setVisibility(View.GONE);
					
				mTitle.setText("分享到家庭圈");
				dialog.show();
					
				mOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						imm.hideSoftInputFromWindow(mEdt.getWindowToken(), 0);
						
						WeakHashMap<String,String> map = new WeakHashMap<String, String>();
						map.put("userId", userId);
						if(!Tool.isEmpty(info.getIsPhoneRecord())){
							if(info.getIsPhoneRecord().equals("1")){
								map.put("devId", mDevUid);
							}else{
								map.put("devId", info.getIpc_id());
							}
						}
						map.put("label", mEdt.getText().toString());
						// Content type is fixed to "0". Unlike the VideoInfo sheet, file size and
						// time length are not sent.
						map.put("contentType", "0");
						map.put("contentJpgPath", info.getJpgFilePath());
						map.put("contentPath", info.getVideoPath());
						map.put("videoId", info.getVideoId());
						
						util3.HttpUtil3(map, Global.ShairToFamilyCircle, new MyCallBack(mContext){
							@Override
							public void OnSuccess(String result) {
								super.OnSuccess(result);
								Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
								BusEven.getInstance().post("Phpto_Video_Send");
							}
						});
						
						dialog.dismiss();
						window.dismiss();
					}
				});
				mCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						window.dismiss();
					}
				});
				
			}
		});
		
		
	}
	
	/**
	 * dialog
	 * @param msg
	 * @param cancelable
	 */
	public void showProgressDialog(String msg,boolean cancelable) {
		// Dismisses an older dialog that is still showing, so this class tracks and shows at most
		// one at a time.
		if (m_progressDialog != null && m_progressDialog.isShowing()) {
			m_progressDialog.dismiss();
		}
		m_progressDialog = null;
			// Indeterminate spinner. Cancelable lets back close it while the request keeps
			// running; the later callback then skips dismiss and only clears the field.
			m_progressDialog = ProgressDialog.show(mContext, "", msg, true,
					cancelable);
		}
	/**
	 * Works when no dialog exists: the null and isShowing checks skip dismiss, and the field is
	 * always cleared afterwards.
	 */
	public void dismissProgressDialog() {
		if (m_progressDialog != null && m_progressDialog.isShowing()) {
			m_progressDialog.dismiss();
		}
		m_progressDialog = null;
	}
	
}
