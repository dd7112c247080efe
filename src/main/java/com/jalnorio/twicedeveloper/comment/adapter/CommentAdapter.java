/*
 * Binds each comment row by loading the commenter's avatar into a CircleImageView and filling in
 * the name, a date and the comment text. Rows are reused by BaseQuickAdapter, so each bind sets
 * every field again.
 */
package com.jalnorio.twicedeveloper.comment.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.blankj.utilcode.utils.TimeUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnorio.istudy.R;
import com.jalnorio.twicedeveloper.info.CommetListInfo;
import com.jalnorio.utils.GlideLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommetListInfo.DataBean, BaseViewHolder> {
    public CommentAdapter(@Nullable List<CommetListInfo.DataBean> data) {
        super(R.layout.item_comment_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommetListInfo.DataBean data) {
        CircleImageView circleImageView = helper.getView(R.id.circle);
        // A custom ViewTarget writes each Glide result straight into the CircleImageView with
        // setImageDrawable.
        GlideLoader.load(mContext, data.getHeadimgurl()).into(new ViewTarget<CircleImageView, GlideDrawable>(circleImageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setImageDrawable(resource);
            }

            // A reused row drops the previous commenter's avatar while loading and on failure.
            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }
        });
        // The timestamp is in seconds and is multiplied by 1000L to get milliseconds; the long
        // literal keeps the product in long arithmetic. For example, 86400 becomes 86,400,000 ms,
        // which is shown as a day only, in yyyy-MM-dd form.
        helper.setText(R.id.tv_name, data.getUser_name()).setText(R.id.tv_time, TimeUtils.date2String(new Date(data.getTimeStamp() * 1000L), "yyyy-MM-dd")).setText(R.id.tv_content, data.getComment());
    }
}
