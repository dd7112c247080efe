// Stand-in for MPAndroidChart's LineData: the data sets of one line chart and their common value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
	private final List<ILineDataSet> mDataSets;
	private float mXMin, mXMax, mYMin, mYMax;

	public LineData(List<ILineDataSet> dataSets) {
		mDataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
		calcMinMax();
	}

	/** 数据集的数值变了之后调用，重新计算范围 */
	public void notifyDataChanged() {
		for (ILineDataSet set : mDataSets) set.calcMinMax();
		calcMinMax();
	}

	private void calcMinMax() {
		mXMin = mYMin = Float.MAX_VALUE;
		mXMax = mYMax = -Float.MAX_VALUE;
		for (ILineDataSet set : mDataSets) {
			if (set.getEntryCount() == 0) continue;
			mXMin = Math.min(mXMin, set.getXMin());
			mXMax = Math.max(mXMax, set.getXMax());
			mYMin = Math.min(mYMin, set.getYMin());
			mYMax = Math.max(mYMax, set.getYMax());
		}
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public ILineDataSet getDataSetByIndex(int index) {
		return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
	}

	public int getEntryCount() {
		int count = 0;
		for (ILineDataSet set : mDataSets) count += set.getEntryCount();
		return count;
	}

	public float getXMin() {
		return mXMin;
	}

	public float getXMax() {
		return mXMax;
	}

	public float getYMin() {
		return mYMin;
	}

	public float getYMax() {
		return mYMax;
	}
}
