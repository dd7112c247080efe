// Stand-in for MPAndroidChart's Legend: the data sets' colour marks and labels under or over the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
	public enum LegendForm {
		NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
	}

	public enum LegendVerticalAlignment {
		TOP, CENTER, BOTTOM
	}

	public enum LegendHorizontalAlignment {
		LEFT, CENTER, RIGHT
	}

	private LegendForm mForm = LegendForm.SQUARE;
	/** 图例标记大小(dp) */
	private float mFormSize = 8f;
	private boolean mDrawInside;
	private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
	private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;

	public void setForm(LegendForm form) {
		mForm = form;
	}

	public LegendForm getForm() {
		return mForm;
	}

	public void setFormSize(float size) {
		mFormSize = size;
	}

	public float getFormSize() {
		return mFormSize;
	}

	public void setDrawInside(boolean drawInside) {
		mDrawInside = drawInside;
	}

	public boolean isDrawInsideEnabled() {
		return mDrawInside;
	}

	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
		mVerticalAlignment = alignment;
	}

	public LegendVerticalAlignment getVerticalAlignment() {
		return mVerticalAlignment;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
		mHorizontalAlignment = alignment;
	}

	public LegendHorizontalAlignment getHorizontalAlignment() {
		return mHorizontalAlignment;
	}
}
