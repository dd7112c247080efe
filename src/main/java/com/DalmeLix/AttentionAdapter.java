/*
 * Shows video cards in a swipe-menu list: thumbnail, author name, label and share time. The
 * thumbnail size is computed once in the constructor from the screen width, giving a 16:9 box for
 * half the width. Tapping a card opens VideoPlayActivity with that card's TagVideoInfos. The
 * adapter reads the caller's list directly, so the owner adds rows and then notifies it.
 */
package com.DalmeLix;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.jalnorio.utils.Xutils3ImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

public class AttentionAdapter extends SwipeMenuAdapter<AttentionAdapter.AttentionHolder> {
	private final LayoutInflater mInflater;
	private int Height;
	private int Width;
	private final int w;
	private final int h;
	private ArrayList<TagVideoInfos> mList;
	private Context mContext;

	public AttentionAdapter(Context context, int screenH, int screenW, ArrayList<TagVideoInfos> mlist) {
		this.mInflater = LayoutInflater.from(context);
		this.Height = screenH;
		this.Width = screenW;
		// Half the screen width after taking 10 px off the total. Example: 1080 gives (1080 - 10)
		// / 2 = 535.
		w = (Width - 10) / 2;
		// Height for a 16:9 box, truncated to int. Example: 535 * 9 / 16 = 300.9375 becomes 300.
		h = (int) (w * 9 * 1f / 16);
		this.mList = mlist;
		mContext = context;
	}

	@Override
	public View onCreateContentView(ViewGroup parent, int viewType) {
		return mInflater.inflate(R.layout.attention_adapter_item, parent, false);
	}

	@Override
	public AttentionHolder onCompatCreateViewHolder(View realContentView, int viewType) {
		return new AttentionHolder(realContentView);
	}

	@Override
	public void onBindViewHolder(AttentionHolder holder, int position) {
		if (mList.size() > 0) {
			final TagVideoInfos infos = mList.get(position);
			// Fixed params on each bind keep every thumbnail in the same w by h box whatever the
			// image's own size.
			holder.mVideoImg.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			Xutils3ImageView.getIntstance().bind(holder.mVideoImg,infos.getJpgFilePath());
			holder.mAuthorUserName.setText(infos.getAuthorUserName());
			holder.mVideoDesc.setText(infos.getVideoLabel());
			if(!Tool.isEmpty(infos.getShairTimeStamp())){
				// The stored value is treated as seconds and multiplied to milliseconds, e.g.
				// "1500" becomes 1500000. Long.valueOf throws NumberFormatException for
				// non-numeric text.
				long time = Long.valueOf(infos.getShairTimeStamp()) * 1000;
				holder.mShairTimeStamp.setText(TimeUtils.getDateToStrings(time));
			}else {
				// Cleared so a recycled card does not show the previous item's time.
				holder.mShairTimeStamp.setText("");
			}
			// A new listener is attached on each bind, capturing this position's item, so a
			// recycled card opens the item it currently shows.
			holder.mAttentionLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, VideoPlayActivity.class);
					// The putExtra overload requires TagVideoInfos to be Serializable or
					// Parcelable for this call to compile.
					intent.putExtra("tagInfos",infos);
					mContext.startActivity(intent);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}


	static class AttentionHolder extends RecyclerView.ViewHolder {
		private final ImageView mVideoImg;
		private final TextView mAuthorUserName;
		private final TextView mShairTimeStamp;
		private final TextView mVideoDesc;
		private final LinearLayout mAttentionLinear;

		public AttentionHolder(View itemView) {
			super(itemView);
			mVideoImg = (ImageView) itemView.findViewById(R.id.attention_video_img);
			mAuthorUserName = (TextView) itemView.findViewById(R.id.authorUserName);
			mShairTimeStamp = (TextView) itemView.findViewById(R.id.shairTimeStamp);
			mVideoDesc = (TextView) itemView.findViewById(R.id.videoDesc);
			mAttentionLinear = (LinearLayout) itemView.findViewById(R.id.attention_linear);
		}
	}

	public void setOnlickLitener(IMyViewHolderClicks mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private IMyViewHolderClicks mOnItemClickLitener;

	//条目点击接口
	public interface IMyViewHolderClicks {
		public void onItemClick(View view, int position);
	}
}
