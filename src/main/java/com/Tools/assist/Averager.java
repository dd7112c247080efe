/*
 * Keeps every added number in a list so getAverage can sum them as floats and divide by the count,
 * and print can log the whole list.
 */
package com.Tools.assist;

import com.Tools.log.Log;

import java.util.ArrayList;

public class Averager {
	private static final String TAG="Averager";

	private ArrayList<Number> numList = new ArrayList<Number>();

	public synchronized void add(Number num) {
		this.numList.add(num);
	}

	public void clear() {
		this.numList.clear();
	}

	public Number size() {
		return this.numList.size();
	}

	public Number getAverage() {
		// An empty list gives integer 0 here, because the float division below would give NaN for
		// zero items.
		if (this.numList.size() == 0)
			return 0;
		Float sum = 0F;
		for (int i = 0, size = numList.size(); i < size; i++) {
			sum += numList.get(i).floatValue();
		}
		// For 1, 2 and 4 the sum is 7.0 and the result is about 2.333.
		return sum / numList.size();

	}
	
	public String print(){
		String result="PrintList("+this.size()+"): "+numList;
		Log.i(TAG, result);
		return result;
	}
}
