// Stand-in for XCL-Charts' PieData: one slice of a pie/donut (label, share in percent, colour).
package org.xclcharts.chart;

public class PieData {
	private final String mLabel;
	private final double mPercentage;
	private final int mSliceColor;

	public PieData(String label, double percentage, int color) {
		mLabel = label;
		mPercentage = percentage;
		mSliceColor = color;
	}

	public String getLabel() {
		return mLabel;
	}

	public double getPercentage() {
		return mPercentage;
	}

	public int getSliceColor() {
		return mSliceColor;
	}
}
