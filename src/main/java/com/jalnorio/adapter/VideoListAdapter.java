/*
 * Binds a list of VideoInfo records to rows that each hold a JCVideoPlayerStandard player, a
 * label, a date, a view count, a star rating and buttons for delete, favorite, share and relabel.
 * Row taps go through lvButtonListener. Share and the delete confirmation post Messages to the
 * Handler supplied by the owner, while delete, favorite and relabel call the server through
 * HttpUtil3. Delete and relabel share one MyCallBacks instance. Its onSuccess picks an action from
 * the tag and position stored by ChangeArges and putParam, then edits mData, refreshes the list
 * and reports on the Handler. The mode string mDel, set by GoneDel, hides delete buttons and drops
 * items that are un-favorited.
 */
package com.jalnorio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.application.AppApplication;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.LoginActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.JCVideoPlayAcitonListener;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class VideoListAdapter extends BaseAdapter{

	Context context;
	private String currentTime;
	/**
	 * Holder of the row bound most recently by getView. Click listeners read view ids from it,
	 * which matches any row because every row inflates the same layout.
	 */
	private ViewHolder viewHolder;
	private final HttpUtil3 utils3;
	private final String userID;
	/**
	 * Backing list, replaced by changeData and shrunk in place by successful removals; positions
	 * held by listeners and callbacks index into it.
	 */
	private ArrayList<VideoInfo> mData;
	private String mParam = "1";

	/**
	 * One callback shared by the delete and relabel requests; it knows which request finished only
	 * from the tag and position stored on it.
	 */
	private final MyCallBacks callBack;

	private String mNum = "1";
	/**
	 * "1" hides the delete button and makes a successful un-favorite remove the item from mData;
	 * any other value keeps both.
	 */
	private String mDel = "0";
	private Handler mHandler;
	/**
	 * Reference score from shared preferences; it stays null when none is stored, and a null value
	 * hides every star rating.
	 */
	private Float videoScore;

	String SCREEN_ON = "android.intent.action.SCREEN_ON";
	String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

	private ArrayList<String> imgUrl = new ArrayList<>();

	public VideoListAdapter(Context context, ArrayList<VideoInfo> data, Handler handler) {
		this.context = context;
		mData = data;

		utils3 = new HttpUtil3();
		userID = SharedPrefereceHelper.getString("username", "");

		// An empty preference leaves videoScore null; a non-numeric one makes Float.valueOf throw.
		String videoScoreReference = SharedPrefereceHelper.getString("videoScoreReference", "");
		if (!Tool.isEmpty(videoScoreReference))
			videoScore = Float.valueOf(videoScoreReference);

		callBack = new MyCallBacks();
		mHandler = handler;
	}

	/**
	 * Handles results of requests that pass callBack. Responses are JSON with a result field: "ok"
	 * runs the tagged action and "notLoginYet" asks the user to log in again.
	 */
	class MyCallBacks extends MyUtil3CallBack{

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {

		}

		@Override
		public void onSuccess(String result) {
			Log.e("adapter", result);
			try {
				JSONObject js = new JSONObject(result);
				String res = js.optString("result");

				// Tag set through ChangeArges right after the request was issued; it selects one
				// of the branches below.
				String arges = MyUtil3CallBack.getArges();

				Message msg = new Message();
				if (res.equals("ok")) {
					if ("removeVideo".equals(arges)) {

						if ("ok".equals(res)) {
							JCVideoPlayer.releaseAllVideos();
							// Position stored by putParam when the delete was confirmed. All
							// players are released first, before the row that may be playing is
							// removed.
							int param = (int) MyUtil3CallBack.getPAram();
							mData.remove(param);
							notifyDataSetChanged();
						}

						// what 1 tells the owner a delete succeeded; msg.obj below carries the
						// result string "ok".
						msg.what = 1;
					} else if ("VideoShair".equals(arges)){
						msg.what = 3;
					} else if ("LoveScore".equals(arges)){
						// Toggles the favorite flag. "1" becomes "0" with arg1 0, and the item is
						// dropped when mDel is "1". Any other value becomes "1" with arg1 1. what
						// 4 reports the change.
						int param = (int) MyUtil3CallBack.getPAram();
						VideoInfo videoInfo = mData.get(param);
						if ("1".equals(videoInfo.getLoveScore())) {
							videoInfo.setLoveScore("0");
							msg.arg1 = 0;
							if ("1".equals(mDel)) {
								mData.remove(param);
							}
						} else {
							videoInfo.setLoveScore("1");
							msg.arg1 = 1;
						}
						notifyDataSetChanged();

						msg.what = 4;
					} else if ("ChangeVideoLabel".equals(arges)) {
						int param = (int) MyUtil3CallBack.getPAram();
						// New label stored by putParams, copied into the item so the row shows it
						// without reloading; this branch leaves msg.what at 0.
						String name = (String) MyUtil3CallBack.getPArams();
						if ("ok".equals(res)) {
							VideoInfo info = mData.get(param);
							info.setVideoLabel(name);
							notifyDataSetChanged();
						}
					}
					msg.obj = res;
					mHandler.sendMessage(msg);
				} else if (res.equals("notLoginYet")){
					// The server no longer accepts this session, so the user is sent back to log
					// in.
					ShowAlertDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException e) {
		}

		@Override
		public void onFinished() {

		}

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row gets a fresh holder stored as the view's tag, and a recycled row gets its
		// holder back from that tag.
		viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.memory_item, null);
			viewHolder.jcVideoPlayer = convertView.findViewById(R.id.video_play);
			viewHolder.VideoDel = convertView.findViewById(R.id.video_del);
			viewHolder.VideoEnshrine = convertView.findViewById(R.id.video_enshrine);
			viewHolder.VideoShare = convertView.findViewById(R.id.video_share);
			viewHolder.VideoChangeName = convertView.findViewById(R.id.memory_alter_name);
			viewHolder.VideoName = convertView.findViewById(R.id.video_name);
			viewHolder.VideoTime = convertView.findViewById(R.id.video_time);
			viewHolder.VideoWatch = convertView.findViewById(R.id.video_watch);
			viewHolder.VideoScore = convertView.findViewById(R.id.video_Score);
			viewHolder.LinearAlterName = convertView.findViewById(R.id.linear_alter_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (mData.size() > 0) {

			VideoInfo videoInfo = mData.get(position);

			// createTimeInMilSec is a millisecond timestamp string; an empty one gives an empty
			// date.
			if (!Tool.isEmpty(videoInfo.getCreateTimeInMilSec())) {
				String getmCreate = videoInfo.getCreateTimeInMilSec();
				Long aLong = Long.valueOf(getmCreate);
				currentTime = TimeUtils.getDateToStrings(aLong);
			} else {
				currentTime = "";
			}

			// Strips leading zeros, so "0012" becomes "12" and "000" becomes empty, in which case
			// only the date is kept.
			String viewCount = videoInfo.getViewCount().replaceAll("^(0+)", "");
			StringBuilder builder = new StringBuilder();
			if ("".equals(viewCount)) {
				builder.append(currentTime);
			} else {
				builder.append(currentTime).append("  观看次数：").append(viewCount);
			}

			// Only media types "0" and "2" set up the player and its thumbnail; other types empty
			// both, so a recycled row neither shows nor plays the previous item's video.
			if ("0".equals(videoInfo.getMediaType()) || "2".equals(videoInfo.getMediaType())) {
				viewHolder.jcVideoPlayer.startButton.setVisibility(View.VISIBLE);
				if (!Tool.isEmpty(videoInfo.getVideoId())) {
					// The video id is passed to setUp only when present; otherwise an empty string
					// goes in its place.
					viewHolder.jcVideoPlayer.setUp(videoInfo.getVideoPath(), 1, "", videoInfo.getVideoId());
				} else {
					viewHolder.jcVideoPlayer.setUp(videoInfo.getVideoPath(), 1, "", "");
				}
				Xutils3ImageView.getIntstance().bind(viewHolder.jcVideoPlayer.thumbImageView, videoInfo.getJpgFilePath());
			} else {
				viewHolder.jcVideoPlayer.setUp("", 1, "");
				viewHolder.jcVideoPlayer.startButton.setVisibility(View.GONE);
				viewHolder.jcVideoPlayer.thumbImageView.setImageDrawable(null);
			}

			// New listeners are attached on every bind so a recycled row acts on its current
			// position, not the one it was first bound to.
			viewHolder.VideoDel.setOnClickListener(new lvButtonListener(position));
			viewHolder.VideoEnshrine.setOnClickListener(new lvButtonListener(position));
			viewHolder.VideoShare.setOnClickListener(new lvButtonListener(position));

			viewHolder.LinearAlterName.setOnClickListener(new lvButtonListener(position));

			// Items without a label show the placeholder text instead of an empty name.
			if (!Tool.isEmpty(videoInfo.getVideoLabel()))
				viewHolder.VideoName.setText(videoInfo.getVideoLabel());
			else
				viewHolder.VideoName.setText("命名");
			if (!Tool.isEmpty(videoInfo.getCreateTimeInMilSec()))
				viewHolder.VideoTime.setText(TimeUtils.getDateToStrings(Long.valueOf(videoInfo.getCreateTimeInMilSec())));
			else
				viewHolder.VideoTime.setText("");

			if (!Tool.isEmpty(videoInfo.getViewCount()))
				viewHolder.VideoWatch.setText("" + Integer.valueOf(videoInfo.getViewCount()));
			else
				viewHolder.VideoWatch.setText("");

			// A favorited item ("1") shows the cancel-favorite icon, and all others show the
			// favorite icon.
			if ("1".equals(videoInfo.getLoveScore())) {
				viewHolder.VideoEnshrine.setImageResource(R.drawable.video_collect_cancel);
			} else {
				viewHolder.VideoEnshrine.setImageResource(R.drawable.video_collect);
			}

			// Star rating from the ratio of the video's score to the reference score
			if (!Tool.isEmpty(videoInfo.getVideoScoreFinal())) {
				viewHolder.VideoScore.setVisibility(View.VISIBLE);
				Float videoScoreFinal = Float.valueOf(videoInfo.getVideoScoreFinal());
				// A zero reference would divide by zero, so it hides the bar the same way a
				// missing reference does.
				if (videoScore != null && 0.f != videoScore) {
					// Example: reference 100 and final 92 give 0.92, which is at least 0.9, so 3
					// stars; a final of 79 gives 0.79, below 0.8, so the bar is hidden.
					float score = videoScoreFinal / videoScore;
					if (score >= 1)
						viewHolder.VideoScore.setRating(5);
					else if (score >= 0.95f)
						viewHolder.VideoScore.setRating(4);
					else if (score >= 0.9f)
						viewHolder.VideoScore.setRating(3);
					else if (score >= 0.85f)
						viewHolder.VideoScore.setRating(2);
					else if (score >= 0.8f)
						viewHolder.VideoScore.setRating(1);
					else
						viewHolder.VideoScore.setVisibility(View.GONE);
				} else {
					viewHolder.VideoScore.setVisibility(View.GONE);
				}
			} else {
				viewHolder.VideoScore.setVisibility(View.GONE);
			}

			if ("1".equals(mDel))
				viewHolder.VideoDel.setVisibility(View.GONE);
			else
				viewHolder.VideoDel.setVisibility(View.VISIBLE);

			if ("1".equals(mParam)) {
			}
		}

		// Installs the player's user-action listener globally, again on every bind.
		JCVideoPlayer.setJcUserAction(new JCVideoPlayAcitonListener());

		return convertView;
	}

	/**
	 * Re-reads the reference score so a value saved since construction takes effect, then swaps
	 * the list and rebinds. An empty preference keeps the previous score.
	 */
	public void changeData(ArrayList<VideoInfo> data) {
		String videoScoreReference = SharedPrefereceHelper.getString("videoScoreReference", "");
		if (!Tool.isEmpty(videoScoreReference)) {
			videoScore = Float.valueOf(videoScoreReference);
		}

		mData = data;

		notifyDataSetChanged();
	}

	/**
	 * Stores the mode flag and rebinds all rows.
	 */
	public void stopParam(String param) {
		mParam = param;
		notifyDataSetChanged();
	}

	class ViewHolder{
		ImageView VideoDel;
		ImageView VideoEnshrine;
		ImageView VideoShare;
		ImageView VideoChangeName;
		TextView VideoName;
		TextView VideoTime;
		TextView VideoWatch;
		RatingBar VideoScore;
		LinearLayout LinearAlterName;
		JCVideoPlayerStandard jcVideoPlayer;
	}

	/**
	 * Captures the row position at bind time and dispatches on the id of the tapped view.
	 */
	class lvButtonListener implements View.OnClickListener{
		private int position;
		lvButtonListener(int pos){
			position = pos;
		}
		@Override
		public void onClick(View v) {

			int vid = v.getId();
			final VideoInfo videoInfo = mData.get(position);

			// what 2 marks a row action. arg1 1 is a confirmed delete with obj "del", and arg1 2
			// is a share with obj set to the VideoInfo.
			final Message msg = new Message();
			msg.what = 2;
			final WeakHashMap<String, String> map = new WeakHashMap<>();
			map.put("user_id", userID);
			map.put("videoId", videoInfo.getVideoId());

			if (vid == viewHolder.VideoDel.getId()) {
				new AlertDialog.Builder(context).setTitle("删除")
						.setMessage("是否删除该视频")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The owner is told before the request starts; the removal itself
								// happens in MyCallBacks.onSuccess.
								msg.obj = "del";
								msg.arg1 = 1;
								mHandler.sendMessage(msg);
								utils3.HttpUtil3(map, Global.RemoveVideo_URL, callBack);
								// The tag and position set here are what onSuccess reads to choose
								// the delete branch and the index to remove.
								callBack.ChangeArges("removeVideo");
								callBack.putParam(position);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}) .show();
			} else if (vid == viewHolder.VideoShare.getId()) {
				msg.obj = videoInfo;
				msg.arg1 = 2;
				mHandler.sendMessage(msg);
			} else if (vid == viewHolder.VideoEnshrine.getId()) {
				final String LoveScore = videoInfo.getLoveScore();
				// Already a favorite: it is removed directly without a dialog, sending loveScore 0
				// and no sharing.
				if ("1".equals(LoveScore)) {
					WeakHashMap<String, String> map1 = new WeakHashMap<>();
					map1.put("user_id", userID);
					map1.put("videoId", videoInfo.getVideoId());
					// Phone recordings ("1") are keyed by the stored dev_uid; all others,
					// including a null flag, are keyed by the item's IPC id.
					if (null != videoInfo.getIsPhoneRecord()){
						if (videoInfo.getIsPhoneRecord().equals("1")){
							map1.put("devId", SharedPrefereceHelper.getString("dev_uid",""));
						}else {
							map1.put("devId", videoInfo.getIpc_id());
						}
					}else {
						map1.put("devId", videoInfo.getIpc_id());
					}
					map1.put("label", videoInfo.getVideoLabel());
					map1.put("contentType", videoInfo.getMediaType());
					map1.put("contentJpgPath", videoInfo.getJpgFilePath());
					map1.put("contentPath", videoInfo.getVideoPath());
					map1.put("loveScore", "0");
					map1.put("isShairToFamilyCircle", "0");
					// On success the item is un-favorited locally and, when mDel is "1", removed
					// by object rather than by position.
					utils3.HttpUtil3(map1, Global.ChangeLoveScore, new MyCallBack(context) {
						@Override
						public void OnSuccess(String s) {
							super.OnSuccess(s);
							Toast.makeText(mContext,"取消收藏",Toast.LENGTH_SHORT).show();
							videoInfo.setLoveScore("0");
							if ("1".equals(mDel)) {
								mData.remove(videoInfo);
							}
							notifyDataSetChanged();
						}
					});
				} else {
					// Not a favorite yet: a dialog asks for a label and whether to share, with
					// sharing checked by default.
					View layout = LayoutInflater.from(context).inflate(R.layout.alerdialog_item,null);
					final AlertDialog dialog = new AlertDialog.Builder(context)
							.setView(layout)
							.create();
					TextView mTitle = layout.findViewById(R.id.alerdialog_title);
					final EditText mEdt = layout.findViewById(R.id.alerdialog_edt);
					Button mCancel = layout.findViewById(R.id.alerdialog_cancel);
					Button mOk = layout.findViewById(R.id.alerdialog_ok);
					final CheckBox checkBox = layout.findViewById(R.id.checkBox);
					checkBox.setChecked(true);
					mTitle.setText("收藏视频");

					dialog.show();

					// Prefills the current label when one exists; otherwise the field starts
					// empty.
					if (!Tool.isEmpty(videoInfo.getVideoLabel())) {
						mEdt.setText(videoInfo.getVideoLabel());
					}

					mOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WeakHashMap<String, String> map = new WeakHashMap<>();
							if (null != videoInfo.getIsPhoneRecord()){
								if (videoInfo.getIsPhoneRecord().equals("1")){
									map.put("devId", SharedPrefereceHelper.getString("dev_uid",""));
								}else {
									map.put("devId", videoInfo.getIpc_id());
								}
							}else {
								map.put("devId", videoInfo.getIpc_id());
							}
							map.put("label", mEdt.getText().toString());
							map.put("contentType", videoInfo.getMediaType());
							map.put("contentJpgPath", videoInfo.getJpgFilePath());
							map.put("contentPath", videoInfo.getVideoPath());
							map.put("videoId", videoInfo.getVideoId());
							map.put("user_id", userID);
							if ("1".equals(LoveScore))
								map.put("loveScore", "0");
							else
								map.put("loveScore", "1");
							if (checkBox.isChecked()) {
								map.put("isShairToFamilyCircle", "1");
							}else {
								map.put("isShairToFamilyCircle", "0");
							}
							// On success the item is marked favorited and, when sharing was
							// chosen, the "Phpto_Video_Send" event is posted on BusEven.
							utils3.HttpUtil3(map, Global.ChangeLoveScore, new MyCallBack(context) {
								@Override
								public void OnSuccess(String s) {
									super.OnSuccess(s);
									Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
									videoInfo.setLoveScore("1");
									notifyDataSetChanged();
									if (checkBox.isChecked()){
										BusEven.getInstance().post("Phpto_Video_Send");
									}
								}
							});
							// The dialog closes as soon as the request is sent, without waiting
							// for the response.
							dialog.dismiss();
						}
					});

					mCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else if (vid == viewHolder.LinearAlterName.getId()) {

				AlterNameDialog(position);
			}
		}
	}

	/**
	 * Shows a dialog whose EditText is prefilled with the current label. Confirming sends the new
	 * label and stores tag, position and text on callBack so onSuccess updates the item at pos.
	 */
	public void AlterNameDialog(final int pos) {

		final VideoInfo videoInfo = mData.get(pos);
		final EditText edt = new EditText(context);
		// One-element array so both the timer task and the confirm handler can reach the manager
		// the task fetches; it stays null until the task has run.
		final InputMethodManager[] imm = new InputMethodManager[1];

		edt.requestFocus();
		// Show the soft keyboard once the dialog has had time to appear
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				imm[0] = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm[0] != null) {
					imm[0].showSoftInput(edt, InputMethodManager.SHOW_FORCED);
				}
				// The timer runs its task once and is then cancelled so its thread ends.
				timer.cancel();
			}
		}, 300);
		edt.setBackgroundResource(R.drawable.btn_shape);
		edt.setPadding(10, 0, 0, 0);
		edt.setText(videoInfo.getVideoLabel());
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("修改标签").setView(edt).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WeakHashMap<String, String> map = new WeakHashMap<>();
				map.put("user_id", userID);
				map.put("videoId", videoInfo.getVideoId());
				map.put("videoLabel", edt.getText().toString());

				utils3.HttpUtil3(map, Global.ChangeVideoLabel, callBack);
				callBack.ChangeArges("ChangeVideoLabel");
				callBack.putParam(pos);
				callBack.putParams(edt.getText().toString());

				// Hides the keyboard only if the timer has already fetched the manager.
				if (imm[0] != null)
					imm[0].hideSoftInputFromWindow(edt.getWindowToken(), 0);
			}
		}).create();
		dialog.show();
		// Puts the cursor after the prefilled label.
		edt.setSelection(edt.getText().length());
	}

	/**
	 * Sets the mode read by getView and the favorite callbacks; rows change only on their next
	 * rebind, since no refresh is triggered here.
	 */
	public void GoneDel(String mParam) {
		mDel = mParam;
	}

	public void unregisterReceiver(String un) {
		mNum = un;
	}

	/**
	 * Shown when the server answers notLoginYet: confirming opens LoginActivity and then calls
	 * applicationExit.
	 */
	public void ShowAlertDialog(){
		AlertDialog m_alertdialog = new AlertDialog.Builder(context).setMessage("该账号已在别处登录，请重新登录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
						AppApplication.getInstance().applicationExit();
						dialog.cancel();
					}
				}).create();
		m_alertdialog.show();
	}
}
