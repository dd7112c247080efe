/*
 * Labels x axis values as integers and undoes the shift that ReportLineAdapter adds. A value up to
 * 31 loses reduceSize, and a value above 31 loses 31 instead. With a reduceSize of 1, the value 31
 * shows as 30 and 32 shows as 1.
 */
package com.jalnorio.twicedeveloper.report;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class SearchFormatter implements IAxisValueFormatter {
    private int reduceSize;
    private static final String TAG = "SearchFormatter";

    public SearchFormatter(int reduceSize) {
        this.reduceSize = reduceSize;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int newVaule = (int) (value > 31 ? value - 31 : value);
        String label = "";
        try {
            if (value <= 31) {
                newVaule = newVaule - reduceSize;
            }
            Log.e(TAG, "getFormattedValue: " + value);
            if (value > 31) {
                Log.e(TAG, "getFormattedValue: ");
            }
            label = (newVaule + "");
        } catch (Exception e) {

        }

        return label;
    }
}
