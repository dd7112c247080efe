/*
 * Measures elapsed wall-clock milliseconds from a stored start time, which durationRestart moves
 * to now so consecutive laps can be timed.
 */
package com.Tools.assist;

import com.Tools.log.Log;

public class TimeCounter {

	/**
	 * Start time in milliseconds; it stays 0 until start is called, so an earlier duration returns
	 * time since the epoch.
	 */
	private long t;
	private static final String TAG = TimeCounter.class.getSimpleName();

	public long start() {
		t = System.currentTimeMillis();
		return t;
	}

	public long durationRestart() {
		long now = System.currentTimeMillis();
		long result = now - t;
		t = now;
		return result;
	}

	public long duration() {
		return System.currentTimeMillis() - t;
	}

	public void printDuration(String info) {
		Log.i(TAG, info + " :  " + duration());
	}

	public void printDurationRestart(String info) {
		Log.i(TAG, info + " :  " + durationRestart());
	}
}
