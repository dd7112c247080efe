// Stand-in for MPAndroidChart's LineDataSet: a labelled list of entries with its line, point and value styling.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
	private List<Entry> mValues;
	private String mLabel;
	private float mXMin, mXMax, mYMin, mYMax;
	private int mColor = Color.rgb(140, 234, 255);
	private int mCircleColor = Color.rgb(140, 234, 255);
	/** 以下尺寸单位均为 dp */
	private float mLineWidth = 1f;
	private float mCircleRadius = 4f;
	private boolean mDrawCircleHole = true;
	private float mValueTextSize = 9f;
	private float mFormSize = Float.NaN;
	private float mFormLineWidth = Float.NaN;
	private DashPathEffect mFormLineDashEffect;
	private IValueFormatter mValueFormatter;

	public LineDataSet(List<Entry> values, String label) {
		mValues = values == null ? new ArrayList<Entry>() : values;
		mLabel = label;
		calcMinMax();
	}

	public void setValues(List<Entry> values) {
		mValues = values == null ? new ArrayList<Entry>() : values;
		calcMinMax();
	}

	@Override
	public void calcMinMax() {
		mXMin = mYMin = Float.MAX_VALUE;
		mXMax = mYMax = -Float.MAX_VALUE;
		for (Entry e : mValues) {
			mXMin = Math.min(mXMin, e.getX());
			mXMax = Math.max(mXMax, e.getX());
			mYMin = Math.min(mYMin, e.getY());
			mYMax = Math.max(mYMax, e.getY());
		}
	}

	@Override
	public int getEntryCount() {
		return mValues.size();
	}

	@Override
	public Entry getEntryForIndex(int index) {
		return mValues.get(index);
	}

	@Override
	public float getXMin() {
		return mXMin;
	}

	@Override
	public float getXMax() {
		return mXMax;
	}

	@Override
	public float getYMin() {
		return mYMin;
	}

	@Override
	public float getYMax() {
		return mYMax;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	@Override
	public String getLabel() {
		return mLabel;
	}

	public void setColor(int color) {
		mColor = color;
	}

	@Override
	public int getColor() {
		return mColor;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	@Override
	public int getCircleColor() {
		return mCircleColor;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	@Override
	public float getLineWidth() {
		return mLineWidth;
	}

	public void setCircleRadius(float radius) {
		mCircleRadius = radius;
	}

	@Override
	public float getCircleRadius() {
		return mCircleRadius;
	}

	public void setDrawCircleHole(boolean enabled) {
		mDrawCircleHole = enabled;
	}

	@Override
	public boolean isDrawCircleHoleEnabled() {
		return mDrawCircleHole;
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	@Override
	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueFormatter(IValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	@Override
	public IValueFormatter getValueFormatter() {
		// This is null until a formatter is set, and the chart then formats each value itself, as
		// a whole number or with one decimal. The library's getter returns a default formatter
		// instead of null.
		return mValueFormatter;
	}

	public void setFormSize(float size) {
		mFormSize = size;
	}

	@Override
	public float getFormSize() {
		return mFormSize;
	}

	public void setFormLineWidth(float width) {
		mFormLineWidth = width;
	}

	@Override
	public float getFormLineWidth() {
		return mFormLineWidth;
	}

	public void setFormLineDashEffect(DashPathEffect effect) {
		mFormLineDashEffect = effect;
	}

	@Override
	public DashPathEffect getFormLineDashEffect() {
		return mFormLineDashEffect;
	}

	/** 本替身不画图标 */
	public void setDrawIcons(boolean enabled) {
	}

	/** 本替身不处理点选高亮 */
	public void setHighlightEnabled(boolean enabled) {
	}
}
