// Stand-in for MPAndroidChart's AxisBase: settings shared by the x and y axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
	protected boolean mDrawGridLines = true;
	protected boolean mDrawAxisLine = true;
	protected int mGridColor = Color.GRAY;
	protected DashPathEffect mGridDashPathEffect;
	/**
	 * Here this always sets a lower limit on label spacing. The library applies granularity only
	 * after setGranularity turns it on, and it is off by default.
	 */
	protected float mGranularity = 1f;
	protected float mSpaceMin;
	protected IAxisValueFormatter mValueFormatter;

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return mDrawAxisLine;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
	}

	public DashPathEffect getGridDashPathEffect() {
		return mGridDashPathEffect;
	}

	public void setGranularity(float granularity) {
		mGranularity = granularity;
	}

	public float getGranularity() {
		return mGranularity;
	}

	/** 轴最小值前留出的空白(轴上的数值单位) */
	public void setSpaceMin(float spaceMin) {
		mSpaceMin = spaceMin;
	}

	public float getSpaceMin() {
		return mSpaceMin;
	}

	public void setValueFormatter(IAxisValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	/**
	 * This is null until a formatter is set. The library's getter supplies a default formatter
	 * instead.
	 */
	public IAxisValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	/** 轴上某个值的文字：有格式化器用格式化器，否则整数不带小数 */
	public String getFormattedLabel(float value) {
		if (mValueFormatter != null) return mValueFormatter.getFormattedValue(value, this);
		return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
	}
}
