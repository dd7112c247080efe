/*
 * Shows TagVideoInfos two per row in a BaseAdapter: row n shows item 2n on the left and 2n+1 on
 * the right, each with a thumbnail sized to half the screen width at 16:9, a view count, a label
 * and a share time. While isDel is true a delete overlay covers each thumbnail. Tapping a cell
 * starts VideoPlayActivity with that cell's item. getView stores the current holder in a field
 * that the click listener reads to tell which cell was pressed.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DalmeLix.VideoPlayActivity;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

public class MyShowFielAdapters extends BaseAdapter {

	private final LayoutInflater mInflater;
	private ArrayList<TagVideoInfos> mList;
	/**
	 * Screen width from the constructor; w and h are derived from it once.
	 */
	private int Width;
	private int Height;
	private final int w;
	private final int h;
	private Context mContext;
	private TagVideoInfos infos1;
	private  boolean isDel;
	private  TagVideoInfos infos;

	public MyShowFielAdapters(Context context, int screenH, int screenW, ArrayList<TagVideoInfos> list) {
		mInflater=LayoutInflater.from(context);
		this.Height = screenH;
		this.Width = screenW;
		// w is half the screen width after a 20 px total margin, and h keeps 16:9, e.g. width 1080
		// gives w 530 and h 298 (298.125 truncated).
		w = (Width - 20) / 2;
		h = (int) ((w * 9 * 1.0f) / 16);
		this.mList = list;
		this.mContext=context;
	}

	@Override
	public int getCount() {
		// Rows needed for two items per row, rounding up: 1 item gives 1, 4 give 2, 5 give 3, and
		// an empty list gives 0.
		return mList.size() == 1 ?  mList.size() :   mList.size() %2 == 0 ?  mList.size() / 2 : (mList.size() / 2) + 1 ;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Holds the holder of the view bound most recently; every row shares the same view ids, so the
	 * listener's id checks work against any row.
	 */
	private ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps its holder in its tag, so only new views inflate and look
		// up children.
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_showfield_items, parent, false);
			holder.mVideoImg = (ImageView) convertView.findViewById(R.id.attention_video_img);
			holder.iv_del_video_img=(ImageView) convertView.findViewById(R.id.iv_del_video_img);
			holder.mViewCount = (TextView) convertView.findViewById(R.id.viewCount);
			holder.mShairTimeStamp = (TextView) convertView.findViewById(R.id.shairTimeStamp);
			holder.mVideoDesc = (TextView) convertView.findViewById(R.id.videoDesc);
			holder.mShowFieldLinear=(LinearLayout)convertView.findViewById(R.id.showfield_linear);

			holder.mVideoImg1 = (ImageView) convertView.findViewById(R.id.attention_video_img1);
			holder.iv_del_video_img1=(ImageView) convertView.findViewById(R.id.iv_del_video_img1);
			holder.mViewCount1 = (TextView) convertView.findViewById(R.id.viewCount1);
			holder.mShairTimeStamp1 = (TextView) convertView.findViewById(R.id.shairTimeStamp1);
			holder.mVideoDesc1 = (TextView) convertView.findViewById(R.id.videoDesc1);
			holder.mShowFieldLinear1=(LinearLayout)convertView.findViewById(R.id.showfield_linear1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(mList.size()>0) {
			if (mList.size() >= position * 2  ) {
				// The left cell shows item 2n, e.g. row 2 shows item 4.
				infos=mList.get(position * 2);
				holder.mVideoImg.setLayoutParams(new FrameLayout.LayoutParams(w, h));
				Xutils3ImageView.getIntstance().bind(holder.mVideoImg, infos.getJpgFilePath());
				holder.iv_del_video_img.setLayoutParams(new FrameLayout.LayoutParams(w, h));
				holder.iv_del_video_img.setImageResource(R.drawable.del_video_bg);
				if(isDel){
					holder.iv_del_video_img.setVisibility(View.VISIBLE);
				}else{
					holder.iv_del_video_img.setVisibility(View.GONE);
				}
				holder.mViewCount.setText(infos.getViewCount());
				holder.mVideoDesc.setText(infos.getVideoLabel());
				if (!Tool.isEmpty(infos.getShairTimeStamp())) {
					// The share time is stored in seconds and multiplied by 1000 to give
					// milliseconds for the formatter.
					Long time = Long.valueOf(infos.getShairTimeStamp());
					time=time*1000;
					holder.mShairTimeStamp.setText(TimeUtils.getDateToStrings(time));
				} else {
					holder.mShairTimeStamp.setText("");
				}
				// The listener gets the absolute list index, not the row index.
				holder.mShowFieldLinear.setOnClickListener(new lvButtonListener(position * 2));
			}

			// The right cell is filled only when item 2n+1 exists; otherwise it is made invisible,
			// which keeps its space so the left cell keeps its width.
			if (mList.size() > position * 2 + 1  ) {
				if(mList.size()==1){
					holder.mShowFieldLinear1.setVisibility(View.INVISIBLE);
				}else{
					holder.mShowFieldLinear1.setVisibility(View.VISIBLE);

					infos1=mList.get(position * 2 + 1);

					holder.mVideoImg1.setLayoutParams(new FrameLayout.LayoutParams(w, h));
					Xutils3ImageView.getIntstance().bind(holder.mVideoImg1, infos1.getJpgFilePath());

					holder.iv_del_video_img1.setLayoutParams(new FrameLayout.LayoutParams(w, h));
					holder.iv_del_video_img1.setImageResource(R.drawable.del_video_bg);
					if(isDel){
						holder.iv_del_video_img1.setVisibility(View.VISIBLE);
					}else{
						holder.iv_del_video_img1.setVisibility(View.GONE);
					}
					holder.mViewCount1.setText(infos1.getViewCount());
					holder.mVideoDesc1.setText(infos1.getVideoLabel());
					if (!Tool.isEmpty(infos1.getShairTimeStamp())) {
						Long time = Long.valueOf(infos1.getShairTimeStamp());
						time=time*1000;
						holder.mShairTimeStamp1.setText(TimeUtils.getDateToStrings(time));
					} else {
						holder.mShairTimeStamp1.setText("");
					}
					holder.mShowFieldLinear1.setOnClickListener(new lvButtonListener(position * 2+1 ));
				}
			}else{
				holder.mShowFieldLinear1.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView mVideoImg;
		private TextView mViewCount;
		private TextView mShairTimeStamp;
		private TextView mVideoDesc;
		private LinearLayout mShowFieldLinear;

		private ImageView mVideoImg1;
		private TextView mViewCount1;
		private TextView mShairTimeStamp1;
		private TextView mVideoDesc1;
		private LinearLayout mShowFieldLinear1;

		private ImageView iv_del_video_img;
		private ImageView iv_del_video_img1;

	}

	/**
	 * Both branches open VideoPlayActivity with the item at the index captured at bind time; the
	 * id check only confirms that a cell container was the clicked view.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;
		lvButtonListener(int pos) {
		position = pos;
	}
		//按钮响应事件
		@Override
		public void onClick(View v) {
			int vid=v.getId();
			if(vid==holder.mShowFieldLinear.getId()){
				TagVideoInfos infos=mList.get(position);
				Intent intent=new Intent(mContext, VideoPlayActivity.class);
				// The item goes into the intent as an extra under "tagInfos".
				intent.putExtra("tagInfos",infos);
				mContext.startActivity(intent);
			}else if(vid==holder.mShowFieldLinear1.getId()){
				TagVideoInfos infos=mList.get(position);
				Intent intent=new Intent(mContext, VideoPlayActivity.class);
				intent.putExtra("tagInfos",infos);
				mContext.startActivity(intent);
			}
		}
	}
}
