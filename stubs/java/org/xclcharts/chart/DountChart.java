// Stand-in for XCL-Charts' DountChart: holds pie slices and draws them as a ring with a centre label.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class DountChart {
	private List<PieData> mDataSource;
	private float mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
	private float mWidth, mHeight;
	/** 内圆半径占外圆半径的比例 */
	private static final float INNER_RADIUS = 0.8f;
	private String mCenterText = "";
	private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DountChart() {
		mSlicePaint.setStyle(Paint.Style.STROKE);
		mLabelPaint.setTextSize(22);
		mLabelPaint.setTextAlign(Paint.Align.CENTER);
		mCenterTextPaint.setTextSize(28);
		mCenterTextPaint.setColor(Color.WHITE);
		mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setDataSource(List<PieData> dataSource) {
		mDataSource = dataSource;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		mPaddingLeft = left;
		mPaddingTop = top;
		mPaddingRight = right;
		mPaddingBottom = bottom;
	}

	/** 图表绘制区域的宽高(像素) */
	public void setChartRange(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public void setCenterText(String text) {
		mCenterText = text == null ? "" : text;
	}

	public Paint getLabelPaint() {
		return mLabelPaint;
	}

	/** 每个扇区按百分比(100 为整圆)从 12 点方向顺时针绘制 */
	public boolean render(Canvas canvas) {
		float w = mWidth - mPaddingLeft - mPaddingRight;
		float h = mHeight - mPaddingTop - mPaddingBottom;
		if (w <= 0 || h <= 0) return false;
		float cx = mPaddingLeft + w / 2, cy = mPaddingTop + h / 2;
		float radius = Math.min(w, h) / 2;
		float ring = radius * (1 - INNER_RADIUS);
		float mid = radius - ring / 2;
		RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
		mSlicePaint.setStrokeWidth(ring);
		float angle = -90;
		if (mDataSource != null) {
			for (PieData data : mDataSource) {
				float sweep = (float) (data.getPercentage() * 3.6);
				if (!(sweep > 0)) continue;
				mSlicePaint.setColor(data.getSliceColor());
				canvas.drawArc(oval, angle, sweep, false, mSlicePaint);
				String label = data.getLabel();
				if (label != null && label.length() > 0) {
					double a = Math.toRadians(angle + sweep / 2);
					float lx = cx + (float) Math.cos(a) * (radius + mLabelPaint.getTextSize() * 2);
					float ly = cy + (float) Math.sin(a) * (radius + mLabelPaint.getTextSize());
					mLabelPaint.setColor(data.getSliceColor());
					drawLines(canvas, label, lx, ly, mLabelPaint);
				}
				angle += sweep;
			}
		}
		drawLines(canvas, mCenterText, cx, cy, mCenterTextPaint);
		return true;
	}

	/** 多行文字以 (x, y) 为中心绘制 */
	private static void drawLines(Canvas canvas, String text, float x, float y, Paint paint) {
		String[] lines = text.split("\n");
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float top = y - lineHeight * lines.length / 2 - fm.ascent;
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], x, top + i * lineHeight, paint);
		}
	}
}
