/*
 * Shows VideoInfo thumbnails with their creation time. Each position gets a random image height
 * between 100 and 399. The heights are stored in mHeights by position, so a row keeps its height
 * when it is bound again. Thumbnails are loaded through Xutils3ImageView, and the time is
 * formatted by TimeUtils.
 */
package com.jalnorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.istudy.R;
import com.jalnorio.istudy.VideoInfo;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;

public class ShowVideoAdapter extends RecyclerView.Adapter<ShowVideoAdapter.MyViewHolder> {
	private final LayoutInflater mInflater;
	private ArrayList<VideoInfo> mdata;
	/**
	 * Image heights indexed by adapter position. The list is never cleared. It only grows, in
	 * ChangeData and while binding.
	 */
	private final ArrayList<Integer> mHeights;
	private Context mcontext;

	public ShowVideoAdapter(Context context, ArrayList<VideoInfo> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mdata = data;
		mcontext = context;
		mHeights = new ArrayList<>();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.show_video_item, parent, false));
		return holder;
	}

	@Override
	public int getItemCount() {
		return mdata.size();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		if (mdata.size() > 0) {
			VideoInfo model = mdata.get(position);

			ViewGroup.LayoutParams params = holder.ImgVideo.getLayoutParams();
			// mHeights must hold an entry for every position. Entries not yet added by
			// ChangeData are filled here.
			while (mHeights.size() <= position) {
				// Math.random() is in [0, 1), so the height is 100 plus less than 300, cut to an
				// int: 100 to 399. For example, 0.5 gives 250.
				mHeights.add((int) (100 + Math.random() * 300));
			}
			params.height = mHeights.get(position);
			holder.ImgVideo.setLayoutParams(params);

			Xutils3ImageView.getIntstance().bind(holder.ImgVideo,model.getJpgFilePath());
			// The creation time string is parsed as milliseconds. A non-numeric value throws
			// NumberFormatException.
			Long time = Long.valueOf(model.getCreateTimeInMilSec());
			Long.valueOf(model.getCreateTimeInMilSec());
			String currentTime = TimeUtils.getDateToString(time);
			holder.VideoTime.setText(currentTime);
		}
	}
	/**
	 * Appends one height per item of the new list without removing old ones, so earlier positions
	 * keep their heights. Example: 3 items, then ChangeData with 5 items, leaves 8 heights, and
	 * positions 0 to 4 use the first five.
	 */
	public void ChangeData(ArrayList<VideoInfo> Picture){
		mdata = Picture;
		for (int i = 0; i < Picture.size(); i++) {
			mHeights.add((int) (100 + Math.random() * 300));
		}
		notifyDataSetChanged();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		private final ImageView ImgVideo;
		private final TextView VideoTitle;
		private final TextView VideoTime;

		public MyViewHolder(View itemView) {
			super(itemView);
			ImgVideo = (ImageView) itemView.findViewById(R.id.img_video);
			VideoTitle = (TextView) itemView.findViewById(R.id.video_title);
			VideoTime = (TextView) itemView.findViewById(R.id.video_time);
		}
	}
}
