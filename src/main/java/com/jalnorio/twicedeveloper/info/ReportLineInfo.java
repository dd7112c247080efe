/*
 * Bundles a list of chart Entry points with a month label and a flag that starts false.
 */
package com.jalnorio.twicedeveloper.info;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class ReportLineInfo {


    public List<Entry> data;
    public  String month;

    public boolean flag = false;



}
