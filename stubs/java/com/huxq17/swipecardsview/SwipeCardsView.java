// Stand-in for huxq17 SwipeCardsView: stacks the adapter's next cards (the top one drawn last), lets the top card be dragged and flung left or right, then shows the next one.
package com.huxq17.swipecardsview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks up to getVisibleCardCount() cards from the adapter and lets the user drag the top one off
 * to the left or right. This stub ignores XML attributes: the 0.05 scale step and the 12dp
 * vertical offset per card are fixed, whereas SwipeCardsView reads its scale, vertical and alpha
 * offset steps from layout attributes. The stub also has no slideCardOut method, so a card can
 * only leave by being dragged.
 */
public class SwipeCardsView extends ViewGroup {

    public enum SlideType {
        LEFT, RIGHT
    }

    public interface CardsSlideListener {
        void onShow(int index);

        void onCardVanish(int index, SlideType type);

        void onItemClick(View cardImageView, int index);
    }

    private static final float SCALE_STEP = 0.05f;

    private BaseCardAdapter mAdapter;
    private CardsSlideListener mCardsSlideListener;
    private boolean mRetainLastCard;
    private boolean mEnableSwipe = true;
    private int mShowingIndex;
    /** 当前叠放的卡片，0 为最上面一张 */
    private final List<View> mCards = new ArrayList<>();

    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragging;
    private boolean mAnimating;

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** true 时最后一张卡片不能划走 */
    public void retainLastCard(boolean retain) {
        mRetainLastCard = retain;
    }

    public void enableSwipe(boolean enable) {
        mEnableSwipe = enable;
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        mCardsSlideListener = listener;
    }

    public void setAdapter(BaseCardAdapter adapter) {
        mAdapter = adapter;
        showFrom(0);
    }

    /** 数据变化后从 index 开始重新叠放卡片 */
    public void notifyDatasetChanged(int index) {
        showFrom(index);
    }

    private void showFrom(int index) {
        removeAllViews();
        mCards.clear();
        mShowingIndex = Math.max(index, 0);
        if (mAdapter == null) return;
        int visible = Math.max(mAdapter.getVisibleCardCount(), 1);
        for (int i = 0; i < visible && mShowingIndex + i < mAdapter.getCount(); i++) {
            addCardAtBottom(mShowingIndex + i);
        }
        arrangeCards();
        if (!mCards.isEmpty() && mCardsSlideListener != null) mCardsSlideListener.onShow(mShowingIndex);
    }

    private void addCardAtBottom(int position) {
        View card = LayoutInflater.from(getContext()).inflate(mAdapter.getCardLayoutId(), this, false);
        mAdapter.onBindData(position, card);
        mCards.add(card);
        addView(card, 0);
    }

    /** 下层的卡片逐张缩小并下移 */
    private void arrangeCards() {
        for (int i = 0; i < mCards.size(); i++) {
            final View card = mCards.get(i);
            float scale = 1f - SCALE_STEP * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(0);
            card.setTranslationY(i * 12 * getResources().getDisplayMetrics().density);
            card.setRotation(0);
            final int position = mShowingIndex + i;
            if (i == 0) {
                card.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCardsSlideListener != null) mCardsSlideListener.onItemClick(card, position);
                    }
                });
            } else {
                card.setOnClickListener(null);
                card.setClickable(false);
            }
        }
    }

    private boolean canSwipe() {
        if (!mEnableSwipe || mAnimating || mCards.isEmpty()) return false;
        return !(mRetainLastCard && mShowingIndex >= mAdapter.getCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (canSwipe() && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCards.isEmpty()) return false;
        View top = mCards.get(0);
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return canSwipe();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canSwipe() && Math.abs(dx) > mTouchSlop) mDragging = true;
                if (mDragging) {
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    top.setRotation(10f * dx / Math.max(getWidth(), 1));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                        flingOut(top, dx > 0 ? SlideType.RIGHT : SlideType.LEFT);
                    } else {
                        top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
                    }
                }
                return true;
        }
        return false;
    }

    private void flingOut(final View top, final SlideType type) {
        mAnimating = true;
        float target = (type == SlideType.RIGHT ? 1 : -1) * getWidth() * 1.5f;
        top.animate().translationX(target).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                top.animate().setListener(null);
                mAnimating = false;
                onTopCardGone(top, type);
            }
        }).start();
    }

    private void onTopCardGone(View top, SlideType type) {
        int vanished = mShowingIndex;
        mCards.remove(top);
        removeView(top);
        mShowingIndex++;
        if (mCardsSlideListener != null) mCardsSlideListener.onCardVanish(vanished, type);
        int next = mShowingIndex + mCards.size();
        if (mAdapter != null && next < mAdapter.getCount() && mCards.size() < mAdapter.getVisibleCardCount()) {
            addCardAtBottom(next);
        }
        arrangeCards();
        if (!mCards.isEmpty() && mCardsSlideListener != null) mCardsSlideListener.onShow(mShowingIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cw = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int ch = Math.max(height - getPaddingTop() - getPaddingBottom(), 0);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
