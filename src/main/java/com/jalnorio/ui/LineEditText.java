/*
 * Extends EditText so that each draw paints one teal stroke under the first text line, running
 * from the left padding to the width minus that same left padding.
 */
package com.jalnorio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

//继承自edittext
public class LineEditText extends EditText{

    private Paint paint;
    //顶部和左边的padding
    private int topPadding ;
    private int leftPadding ;
    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);//调用父类的构造函数
        //初始化画笔
        paint = new Paint();
        //设置画笔样式
        paint.setStyle(Paint.Style.STROKE);
        //设置画笔颜色
        paint.setColor(0xff00a6bd);
        //设置画笔的文字大小
        paint.setTextSize(5);
        //设置抗锯齿
        paint.setAntiAlias(true);
        //获取顶部和左边的padding
        topPadding = getPaddingTop();
        // Padding is read only once, in the constructor, so padding changed later does not move
        // the line.
        leftPadding = getPaddingLeft();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画线，使用的是edittext的字体大小
        float textSize = getTextSize();
        setGravity(Gravity.TOP|Gravity.LEFT);//设置了lineedittext里面字符显示的位置
        //下划线位于第一行文字下方
        int baseLine = (int) (topPadding+textSize);
        int bubianju=4;
        //画线的方法
        canvas.drawLine(leftPadding, baseLine + bubianju, getWidth() - leftPadding, baseLine + bubianju, paint);
        canvas.translate(0, 0);
    }

}
