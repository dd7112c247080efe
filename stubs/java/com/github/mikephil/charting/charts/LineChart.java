// Stand-in for MPAndroidChart's LineChart: a View that holds LineData and draws axes, lines, points, value labels and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
	/** 每条轴大约显示的标签数 */
	private static final int LABEL_COUNT = 6;

	private LineData mData;
	private String mNoDataText = "No chart data available.";
	private int mNoDataTextColor = Color.rgb(247, 189, 51);
	private boolean mDrawGridBackground = true;
	/**
	 * The description is never drawn here, so its text, enabled state and styling have no effect
	 * on screen. The library draws the description label in the chart's bottom-right corner while
	 * it is enabled, which it is by default.
	 */
	private final Description mDescription = new Description();
	private final Legend mLegend = new Legend();
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private float mDensity;
	private float mXMin, mXMax, mYMin, mYMax;

	public LineChart(Context context) {
		this(context, null, 0);
	}

	public LineChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public void setData(LineData data) {
		mData = data;
		invalidate();
	}

	public LineData getData() {
		return mData;
	}

	/** 数据变了之后调用，按新数据重画 */
	public void notifyDataSetChanged() {
		invalidate();
	}

	public void setNoDataText(String text) {
		mNoDataText = text;
	}

	public void setNoDataTextColor(int color) {
		mNoDataTextColor = color;
	}

	public Description getDescription() {
		return mDescription;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	/** 本替身不处理拖动 */
	public void setDragEnabled(boolean enabled) {
	}

	/** 本替身不处理缩放 */
	public void setScaleEnabled(boolean enabled) {
	}

	/** 本替身不处理缩放 */
	public void setPinchZoom(boolean enabled) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float d = mDensity;
		if (mData == null || mData.getEntryCount() == 0) {
			resetPaint(mNoDataTextColor, 12 * d);
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
			return;
		}
		mXMin = mData.getXMin() - mXAxis.getSpaceMin();
		mXMax = mData.getXMax();
		if (mXMax <= mXMin) {
			mXMin -= 1;
			mXMax += 1;
		}
		// y 轴上下各留 10% 空白
		float ySpace = (mData.getYMax() - mData.getYMin()) * 0.1f;
		if (ySpace == 0) ySpace = 1;
		mYMin = mData.getYMin() - ySpace;
		mYMax = mData.getYMax() + ySpace;
		float xInterval = interval(mXMax - mXMin, mXAxis.getGranularity());
		// The right axis reuses this interval, so its own granularity is ignored and its labels
		// always match the left axis. In the library, each y axis works out its label spacing from
		// its own settings.
		float yInterval = interval(mYMax - mYMin, mAxisLeft.getGranularity());

		// 内容区：去掉图例、x 轴标签和 y 轴标签占的位置
		float left = getPaddingLeft() + 5 * d, top = getPaddingTop() + 5 * d;
		float right = getWidth() - getPaddingRight() - 5 * d, bottom = getHeight() - getPaddingBottom() - 5 * d;
		if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
			float h = legendHeight() + 5 * d;
			if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) top += h;
			else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) bottom -= h;
		}
		XAxis.XAxisPosition pos = mXAxis.getPosition();
		// With TOP_INSIDE or BOTTOM_INSIDE neither flag is set, so no x labels or axis line are
		// drawn and no room is reserved for them, though grid lines still appear. The library
		// draws the labels just inside the content area for these positions.
		boolean xBottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED;
		boolean xTop = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED;
		if (mXAxis.isEnabled()) {
			float h = mXAxis.getTextSize() * d + 5 * d;
			if (xBottom) bottom -= h;
			if (xTop) top += h;
		}
		if (mAxisLeft.isEnabled()) left += yLabelWidth(mAxisLeft, yInterval) + 5 * d;
		if (mAxisRight.isEnabled()) right -= yLabelWidth(mAxisRight, yInterval) + 5 * d;
		if (right <= left || bottom <= top) return;
		mViewPortHandler.restrainViewPort(left, top, right, bottom);
		RectF content = mViewPortHandler.getContentRect();

		if (mDrawGridBackground) {
			resetPaint(Color.rgb(240, 240, 240), 0);
			canvas.drawRect(content, mPaint);
		}
		drawXAxis(canvas, content, xInterval, xBottom, xTop);
		drawYAxis(canvas, content, mAxisLeft, yInterval, true);
		drawYAxis(canvas, content, mAxisRight, yInterval, false);
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			drawDataSet(canvas, mData.getDataSetByIndex(i), i);
		}
		if (mLegend.isEnabled()) drawLegend(canvas, content);
	}

	private void resetPaint(int color, float textSize) {
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);
		if (textSize > 0) mPaint.setTextSize(textSize);
	}

	private float xPx(float x) {
		RectF c = mViewPortHandler.getContentRect();
		return c.left + (x - mXMin) / (mXMax - mXMin) * c.width();
	}

	private float yPx(float y) {
		RectF c = mViewPortHandler.getContentRect();
		return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
	}

	/** 约 LABEL_COUNT 个标签的整齐间隔(1、2、5 乘 10 的幂)，不小于粒度 */
	private static float interval(float range, float granularity) {
		double raw = range / LABEL_COUNT;
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double n = raw / mag;
		double nice = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag;
		return (float) Math.max(nice, granularity);
	}

	private float yLabelWidth(YAxis axis, float interval) {
		resetPaint(axis.getTextColor(), axis.getTextSize() * mDensity);
		float w = 0;
		for (long n = (long) Math.ceil(mYMin / interval); n * interval <= mYMax; n++) {
			w = Math.max(w, mPaint.measureText(axis.getFormattedLabel(n * interval)));
		}
		return w;
	}

	private void drawGridLine(Canvas canvas, int color, DashPathEffect effect, float x1, float y1, float x2, float y2) {
		resetPaint(color, 0);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mDensity);
		mPaint.setPathEffect(effect);
		mPath.reset();
		mPath.moveTo(x1, y1);
		mPath.lineTo(x2, y2);
		canvas.drawPath(mPath, mPaint);
	}

	private void drawXAxis(Canvas canvas, RectF c, float interval, boolean bottom, boolean top) {
		if (!mXAxis.isEnabled()) return;
		float d = mDensity;
		for (long n = (long) Math.ceil(mXMin / interval); n * interval <= mXMax; n++) {
			float x = xPx(n * interval);
			if (mXAxis.isDrawGridLinesEnabled()) {
				drawGridLine(canvas, mXAxis.getGridColor(), mXAxis.getGridDashPathEffect(), x, c.top, x, c.bottom);
			}
			resetPaint(mXAxis.getTextColor(), mXAxis.getTextSize() * d);
			mPaint.setTextAlign(Paint.Align.CENTER);
			String label = mXAxis.getFormattedLabel(n * interval);
			if (mXAxis.isAvoidFirstLastClippingEnabled()) {
				float half = mPaint.measureText(label) / 2;
				x = Math.max(getPaddingLeft() + half, Math.min(getWidth() - getPaddingRight() - half, x));
			}
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			if (bottom) canvas.drawText(label, x, c.bottom + 5 * d - fm.ascent, mPaint);
			if (top) canvas.drawText(label, x, c.top - 5 * d - fm.descent, mPaint);
		}
		if (mXAxis.isDrawAxisLineEnabled()) {
			if (bottom) drawGridLine(canvas, mXAxis.getGridColor(), null, c.left, c.bottom, c.right, c.bottom);
			if (top) drawGridLine(canvas, mXAxis.getGridColor(), null, c.left, c.top, c.right, c.top);
		}
	}

	private void drawYAxis(Canvas canvas, RectF c, YAxis axis, float interval, boolean isLeft) {
		if (!axis.isEnabled()) return;
		float d = mDensity;
		for (long n = (long) Math.ceil(mYMin / interval); n * interval <= mYMax; n++) {
			float y = yPx(n * interval);
			if (axis.isDrawGridLinesEnabled()) {
				drawGridLine(canvas, axis.getGridColor(), axis.getGridDashPathEffect(), c.left, y, c.right, y);
			}
			resetPaint(axis.getTextColor(), axis.getTextSize() * d);
			mPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float baseline = y - (fm.ascent + fm.descent) / 2;
			canvas.drawText(axis.getFormattedLabel(n * interval), isLeft ? c.left - 5 * d : c.right + 5 * d, baseline, mPaint);
		}
		if (axis.isDrawAxisLineEnabled()) {
			float x = isLeft ? c.left : c.right;
			drawGridLine(canvas, axis.getGridColor(), null, x, c.top, x, c.bottom);
		}
	}

	private void drawDataSet(Canvas canvas, ILineDataSet set, int index) {
		int count = set.getEntryCount();
		if (count == 0) return;
		float d = mDensity;
		resetPaint(set.getColor(), 0);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(set.getLineWidth() * d);
		mPath.reset();
		for (int i = 0; i < count; i++) {
			Entry e = set.getEntryForIndex(i);
			if (i == 0) mPath.moveTo(xPx(e.getX()), yPx(e.getY()));
			else mPath.lineTo(xPx(e.getX()), yPx(e.getY()));
		}
		canvas.drawPath(mPath, mPaint);

		float radius = set.getCircleRadius() * d;
		IValueFormatter formatter = set.getValueFormatter();
		// Every point gets a circle and a value label, however many entries there are. The library
		// stops drawing value labels once the chart holds more entries than its maximum visible
		// count, which is 100 by default.
		for (int i = 0; i < count; i++) {
			Entry e = set.getEntryForIndex(i);
			float x = xPx(e.getX()), y = yPx(e.getY());
			resetPaint(set.getCircleColor(), 0);
			canvas.drawCircle(x, y, radius, mPaint);
			if (set.isDrawCircleHoleEnabled()) {
				mPaint.setColor(Color.WHITE);
				canvas.drawCircle(x, y, radius / 2, mPaint);
			}
			String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, index, mViewPortHandler)
					: e.getY() == (int) e.getY() ? String.valueOf((int) e.getY()) : String.format("%.1f", e.getY());
			resetPaint(Color.BLACK, set.getValueTextSize() * d);
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, x, y - radius - 4 * d, mPaint);
		}
	}

	private float formSize(ILineDataSet set) {
		return (Float.isNaN(set.getFormSize()) ? mLegend.getFormSize() : set.getFormSize()) * mDensity;
	}

	private float legendHeight() {
		float h = mLegend.getTextSize() * mDensity;
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			h = Math.max(h, formSize(mData.getDataSetByIndex(i)));
		}
		return h;
	}

	private void drawLegend(Canvas canvas, RectF c) {
		float d = mDensity;
		Legend.LegendForm form = mLegend.getForm();
		resetPaint(mLegend.getTextColor(), mLegend.getTextSize() * d);
		// 先量总宽，再按对齐方式定起点
		float total = 0;
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			ILineDataSet set = mData.getDataSetByIndex(i);
			if (form != Legend.LegendForm.NONE) total += formSize(set) + 3 * d;
			total += mPaint.measureText(set.getLabel() == null ? "" : set.getLabel()) + 8 * d;
		}
		boolean inside = mLegend.isDrawInsideEnabled();
		float minX = inside ? c.left : getPaddingLeft() + 5 * d;
		float maxX = inside ? c.right : getWidth() - getPaddingRight() - 5 * d;
		float x;
		if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) x = minX;
		else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) x = maxX - total;
		else x = (minX + maxX - total) / 2;
		float h = legendHeight();
		float cy;
		if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
			cy = (inside ? c.top : getPaddingTop() + 5 * d) + h / 2;
		} else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
			cy = (inside ? c.bottom : getHeight() - getPaddingBottom() - 5 * d) - h / 2;
		} else {
			cy = getHeight() / 2f;
		}
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			ILineDataSet set = mData.getDataSetByIndex(i);
			float fs = formSize(set);
			if (form != Legend.LegendForm.NONE) {
				resetPaint(set.getColor(), 0);
				if (form == Legend.LegendForm.CIRCLE) {
					canvas.drawCircle(x + fs / 2, cy, fs / 2, mPaint);
				} else if (form == Legend.LegendForm.LINE) {
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth((Float.isNaN(set.getFormLineWidth()) ? 3 : set.getFormLineWidth()) * d);
					mPaint.setPathEffect(set.getFormLineDashEffect());
					mPath.reset();
					mPath.moveTo(x, cy);
					mPath.lineTo(x + fs, cy);
					canvas.drawPath(mPath, mPaint);
				} else if (form != Legend.LegendForm.EMPTY) {
					canvas.drawRect(x, cy - fs / 2, x + fs, cy + fs / 2, mPaint);
				}
				x += fs + 3 * d;
			}
			resetPaint(mLegend.getTextColor(), mLegend.getTextSize() * d);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			String label = set.getLabel() == null ? "" : set.getLabel();
			canvas.drawText(label, x, cy - (fm.ascent + fm.descent) / 2, mPaint);
			x += mPaint.measureText(label) + 8 * d;
		}
	}
}
