/*
 * Times millisecond intervals with a TimeCounter and stores each one in an Averager; call start
 * first, then end, or endAndRestart for back-to-back intervals.
 */
package com.Tools.assist;

public class TimeAverager {

	private TimeCounter tc=new TimeCounter();

	private Averager av=new Averager();

	public long start() {
		return tc.start();
	}

	public long end() {
		long result=tc.duration();
		av.add(result);
		return result;
	}
	public long endAndRestart() {
		long result=tc.durationRestart();
		av.add(result);
		return result;
	}

	public Number average(){
		return av.getAverage();
	}
	
	public void print(){
		av.print();
	}
	
	public void clear(){
		av.clear();
	}

}
