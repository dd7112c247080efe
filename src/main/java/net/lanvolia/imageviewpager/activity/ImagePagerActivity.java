/*
 * Full-screen image gallery. startActivity packs a start index and a copy of the URL list into the
 * Intent, and onCreate reads them back. It fills a ViewPager with one Glide-loaded ImageView per
 * URL and keeps a "position/total" indicator in step with page changes. Tapping any image finishes
 * the activity.
 */
package net.lanvolia.imageviewpager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnorio.istudy.R;

import java.util.ArrayList;

/**
 * 全屏看图：左右翻页浏览给定的图片地址，从第 index 张开始，底部显示 "当前/总数"，点图片关闭。
 */
public class ImagePagerActivity extends Activity {

    private static final String EXTRA_INDEX = "image_index";
    private static final String EXTRA_URLS = "image_urls";

    public static void startActivity(Context context, int index, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        // The list is copied, so later changes to the caller's list do not reach the Intent.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ArrayList<String> mUrls;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing list becomes empty, giving a pager with no pages and an empty indicator
        // instead of a crash in the adapter.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        mIndicator = (TextView) findViewById(R.id.image_pager_indicator);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Out-of-range indexes are ignored and the pager stays on the first page, so index 5 with
        // 3 URLs shows 1/3.
        if (index >= 0 && index < mUrls.size()) {
            pager.setCurrentItem(index);
        }
        // Sets the text for the starting page directly, which also covers index 0, where no page
        // change is reported.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Positions are zero-based, so position 0 of 4 reads 1/4.
        mIndicator.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for each page and removed again in destroyItem. The view
            // itself is the page key, which isViewFromObject compares by identity.
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Glide ties the load to this activity's lifecycle.
            Glide.with(ImagePagerActivity.this).load(mUrls.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
