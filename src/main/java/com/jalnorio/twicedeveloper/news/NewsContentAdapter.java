/*
 * Binds each NewListInfo.DataBean to an item_news_content row. Each row shows an author avatar,
 * name, date, title, description, tag, like and comment counts, and a rounded cover image. The
 * like and comment icons switch between normal and selected drawables based on the item's flags.
 * Taps on the two count views are reported through the adapter's child-click listener to the
 * hosting fragment.
 */
package com.jalnorio.twicedeveloper.news;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.NewListInfo;
import com.jalnorio.utils.GlideLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsContentAdapter extends BaseQuickAdapter<NewListInfo.DataBean, BaseViewHolder> {

    private static final String TAG = "NewsContentAdapter";

    public NewsContentAdapter(@Nullable List<NewListInfo.DataBean> data) {
        super(R.layout.item_news_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewListInfo.DataBean item) {

        // Logs every row's like count at error level each time the row is bound.
        Log.e(TAG, "convert: "+item.getThumbUpNum() );
        // In the chain below, the 1000L factor keeps the seconds-to-milliseconds product in long
        // arithmetic; for example, 1500000000 becomes 1500000000000. Counts are prefixed with ""
        // so the CharSequence overload of setText is chosen instead of the int resource-id
        // overload.
        GlideLoader.load(mContext, item.getAuthorHeadImg()).into((CircleImageView) helper.getView(R.id.circle_view));
        // 时间戳以秒为单位
        helper.setText(R.id.tv_news_name, item.getAuthorName())
                .setText(R.id.tv_news_date, TimeUtils.date2String(new Date(item.getTimeStamp() * 1000L), "yyyy-MM-dd"))
                .setText(R.id.tv_news_title, item.getTitle())
                .setText(R.id.tv_news_content, item.getDescription())
                .setText(R.id.tv_news_kind, "#"+item.getTag())
                .setText(R.id.tv_news_good, ""+item.getThumbUpNum())
                .setText(R.id.tv_news_comment,""+item.getCommentNum())
                .addOnClickListener(R.id.tv_news_good)
                .addOnClickListener(R.id.tv_news_comment);
        // RoundedCornersTransformation with radius 15 and margin 0 rounds the corners of the cover
        // image.
        GlideLoader.load(mContext, item.getImgUrl())
                .bitmapTransform(new RoundedCornersTransformation(mContext, 15, 0))
                .into((ImageView) helper.getView(R.id.iv));
        // A flag of 0 picks the normal icon, and any other value picks the selected one.
        setDrawableLeft(item.getIsComment() == 0 ? R.drawable.ic_news_comment_normal : R.drawable.ic_news_comment_select,
                (TextView) helper.getView(R.id.tv_news_comment));
        setDrawableLeft(item.getIsThumbUp() == 0 ? R.drawable.ic_news_good_normal : R.drawable.ic_news_good_select,
                (TextView) helper.getView(R.id.tv_news_good));
    }

    /**
     * setCompoundDrawables draws a drawable at its existing bounds, so the bounds are set to the
     * drawable's minimum size first. Without that, the icon would have zero size. Any top, right
     * or bottom drawables are cleared.
     */
    public void setDrawableLeft(int res, TextView tv) {
        Drawable img = ContextCompat.getDrawable(mContext, res);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        tv.setCompoundDrawables(img, null, null, null);
    }

}
