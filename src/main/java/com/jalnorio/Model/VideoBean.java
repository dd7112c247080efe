/*
 * Pairs a path string with a long value old that starts at zero, through plain accessors.
 */
package com.jalnorio.Model;

public class VideoBean {
	private String path;
	private long old = 0;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getOld() {
		return old;
	}

	public void setOld(long old) {
		this.old = old;
	}
}
