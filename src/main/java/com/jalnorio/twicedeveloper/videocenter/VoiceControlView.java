/*
 * Draws a horizontal five-step volume bar. It consists of a background track, a coloured fill up
 * to the current step, the labels "1" to "5" beneath with tick marks between them, and a marker
 * rectangle at the current step. The step is held as the zero-based float mCurrentProgress.
 * setCurrentVoice and getCurrentVoice convert between it and the one-based volume, and changeVoice
 * moves it by one step. onSizeChanged stores the view size that every draw helper scales by.
 */
package com.jalnorio.twicedeveloper.videocenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalnorio.istudy.R;

public class VoiceControlView extends View {

    private static final String TAG = "VoiceControlView";
    private int mViewHeight;
    private int mViewWidth;
    private float mProgressHeight;
    /**
     * Zero-based step, from 0 to 4 when set through changeVoice. setCurrentVoice(3), for example,
     * stores 2.
     */
    private float mCurrentProgress;
    private float mStartY;
    private int defaultWidth= 200;
    private int defaultHeight= 100;
    private String progressColor = "#3cff7b";
    private String progressBg = "#dcdbdb";
    private int textSize=30;
    private int textToProgressDistance=20;
    private int RADIUS = 25;
    private int RULES_LINE_HEIGHT=10;
    private Paint mProgressPaint = new Paint();
    private Paint mMarkPaint = new Paint();
    private Paint mTextPaint = new Paint();
    /**
     * The label count fixes the number of steps. drawText and drawMarker divide the width by its
     * length minus one, so the array needs at least two entries.
     */
    private String[] voiceText = {"1", "2", "3", "4", "5",};
    /**
     * changeVoice stops lowering at MINI_VOICE - 1, which is step 0 (volume 1).
     */
    private float MINI_VOICE=1;

    public VoiceControlView(Context context) {
        super(context);
        init();
    }

    public VoiceControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The dimension resources replace the pixel values given at the field declarations. The
        // paints are configured only after these are read.
        RULES_LINE_HEIGHT = getResources().getDimensionPixelSize(R.dimen.x8);
        RADIUS = getResources().getDimensionPixelSize(R.dimen.x25);
        textToProgressDistance = getResources().getDimensionPixelSize(R.dimen.x20);
        textSize = getResources().getDimensionPixelSize(R.dimen.x25);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStyle(Paint.Style.FILL);

        mTextPaint.setStrokeWidth(2);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);
        //游标
        mMarkPaint.setAntiAlias(true);
        mMarkPaint.setColor(Color.parseColor("#00b0f3"));
        mMarkPaint.setShadowLayer(30, 5, 5, Color.parseColor("#f1f1f1"));
        mMarkPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track height is a third of the view height, divided as ints first, so a height of 100
        // gives 33. mStartY centres the track, the gap and the text as one block. With a gap of 20
        // and text size 25: (100 - 33 - 20 - 25) / 2 = 11. After the translate, y = 0 is the top
        // of the track.
        mProgressHeight = mViewHeight/3;
        mStartY = (mViewHeight-mProgressHeight-textToProgressDistance-textSize)/2;
        canvas.translate(0,mStartY);

        // The drawing order is the painting order: background, labels, fill, then the marker on
        // top of everything.
        drawProgressBg(canvas);
        drawText(canvas);
        drawProgress(canvas);
        drawMarker(canvas);
    }

    private void drawProgress(Canvas canvas) {
        mProgressPaint.setColor(Color.parseColor(progressColor));
        RectF rectF = new RectF(
                        0,
                        0,
                        (float) (mCurrentProgress*0.25*mViewWidth),
                        mProgressHeight);
        canvas.drawRoundRect(rectF, RADIUS,RADIUS, mProgressPaint);
    }

    private void drawMarker(Canvas canvas) {
        String text="0";
        float width = mTextPaint.measureText(text);
        // Slots are spaced across the width minus one character's width, the same spacing drawText
        // uses. With a width of 400 and a character width of 15, length = 96.25, so step 2 puts
        // the marker from x = 192.5 to 207.5. Vertically it runs from RULES_LINE_HEIGHT above the
        // view's top, undoing the translate, to RULES_LINE_HEIGHT below the track.
        float length = (mViewWidth-width)/(voiceText.length-1);
        RectF rectF = new RectF(mCurrentProgress*length,
                                -mStartY-RULES_LINE_HEIGHT,
                                    mCurrentProgress*length+width,
                                    mProgressHeight+RULES_LINE_HEIGHT);
        canvas.drawRect(rectF, mMarkPaint);
    }

    private void drawProgressBg(Canvas canvas) {
        mProgressPaint.setColor(Color.parseColor(progressBg));
        RectF rectF = new RectF(0, 0, mViewWidth, mProgressHeight);
        canvas.drawRoundRect(rectF,RADIUS,RADIUS, mProgressPaint);
    }

    private void drawText(Canvas canvas) {

        String text="0";
        float width = mTextPaint.measureText(text);
        Log.e(TAG, "drawText:width "+width );
        Log.e(TAG, "drawText: viewWidth"+mViewWidth );
        //当前text的分布的距离
        float length = (mViewWidth-width)/(voiceText.length-1);
        Log.e(TAG, "drawText: lentgh"+length );
        for (int i = 0; i < voiceText.length; i++) {
            canvas.drawText(voiceText[i],length*i,
                            mProgressHeight+ textToProgressDistance+textSize, mTextPaint);
            // Ticks are drawn only for inner labels 1 to 3, centred under each label at width / 2
            // + length * i. Each one hangs RULES_LINE_HEIGHT below the track.
            if (i>0&&i<voiceText.length-1){
                canvas.drawLine(width/2+length*i,mProgressHeight,
                        width/2+length*i,mProgressHeight+RULES_LINE_HEIGHT, mTextPaint);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        /**
         *  宽度为wrap_content时使用默认宽度,
         *  否则高度为wrap_content时使用默认高度
         */
        if (specModeWidth == MeasureSpec.AT_MOST) {
            specSizeWidth = defaultWidth;
        } else if (specModeHeight == MeasureSpec.AT_MOST) {
            specSizeHeight = defaultHeight;
        }
        setMeasuredDimension(specSizeWidth, specSizeHeight);
    }

    /**
     * Moves one step within 0 to voiceText.length - 1 and redraws only when the step actually
     * changed. Calls at either end do nothing.
     */
    public void changeVoice(boolean isAdd) {
        if (isAdd){
            if (mCurrentProgress < voiceText.length-1){
                mCurrentProgress++;
                invalidate();
            }
        }else {
            if (mCurrentProgress > MINI_VOICE-1){
                mCurrentProgress--;
                invalidate();
            }
        }
    }

    public int getCurrentVoice() {

        // The cast truncates, which is exact because the step is a whole number whenever these
        // methods set it. Step 2 returns 3.
        return (int)mCurrentProgress+1;
    }

    public void setCurrentVoice(int voiceSize) {
        // Volumes above the label count are ignored and leave the current step unchanged.
        if (voiceText.length>= voiceSize){
            mCurrentProgress = voiceSize-1;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onDraw. Both values stay 0 until the first layout pass.
        mViewWidth = w;
        mViewHeight = h;
    }
}
