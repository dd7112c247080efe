// Stand-in for MPAndroidChart's ILineDataSet: what a line chart reads from one data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface ILineDataSet {
	int getEntryCount();

	Entry getEntryForIndex(int index);

	void calcMinMax();

	float getXMin();

	float getXMax();

	float getYMin();

	float getYMax();

	String getLabel();

	int getColor();

	int getCircleColor();

	float getLineWidth();

	float getCircleRadius();

	boolean isDrawCircleHoleEnabled();

	float getValueTextSize();

	IValueFormatter getValueFormatter();

	float getFormSize();

	float getFormLineWidth();

	DashPathEffect getFormLineDashEffect();
}
