/*
 * Renders one banner page per TagVideoInfos item, showing its cover image, label, author name and
 * rank; tapping the image opens VideoPlayActivity for that item. No indicator is drawn and title
 * selection is ignored. list, dm and context are inherited from BaseBanner.
 */
package com.DalmeLix;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.Xutils3ImageView;
import com.flyco.banner.widget.Banner.base.BaseBanner;

public class SimpleImageBanner extends BaseBanner<TagVideoInfos,SimpleImageBanner> {

	public SimpleImageBanner(Context context) {
		this(context, null, 0);
	}

	public SimpleImageBanner(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	@Override
	public void onTitleSlect(TextView tv, int position) {
	}

	@Override
	public View onCreateItemView(int position) {
		View inflate = View.inflate(context, R.layout.findbanner_item, null);
		// With an empty list, the bare layout is returned unfilled.
		if(list.size() != 0) {
			ImageView iv = ViewFindUtils.find(inflate,R.id.iv);
			TextView mBannerTitle = ViewFindUtils.find(inflate,R.id.banner_title);
			TextView mBannerName = ViewFindUtils.find(inflate,R.id.banner_name);
			TextView mBannerIndex = ViewFindUtils.find(inflate,R.id.banner_index);

			final TagVideoInfos model = list.get(position);
			mBannerTitle.setText(model.getVideoLabel());
			mBannerName.setText(model.getAuthorUserName());
			mBannerIndex.setText("排名" + model.getRankIndex());

			//16:9
			int itemWidth = dm.widthPixels;
			// The height is the width times 360/640 (16:9), truncated, so a 1080px-wide screen
			// gives 607px.
			int itemHeight = (int) (360 * itemWidth * 1.0f / 640);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
			Xutils3ImageView.getIntstance().bind(iv, model.getJpgFilePath());

			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,VideoPlayActivity.class);
					// The whole model travels in the intent under the key "tagInfos".
					intent.putExtra("tagInfos",model);
					context.startActivity(intent);
				}
			});
		}
		return inflate;
	}

	@Override
	public View onCreateIndicator() {
		// Returning null leaves the banner with no indicator view.
		return null;
	}

	@Override
	public void setCurrentIndicator(int i) {

	}

}
