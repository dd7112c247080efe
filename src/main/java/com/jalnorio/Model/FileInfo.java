package com.jalnorio.Model;

/**
 * One queued video download: the url, the file name, the total length and the bytes loaded so far
 * (both in bytes), and the list row that asked for it.
 */
public class FileInfo {
	private int id;
	private String url;
	private String name;
	private int length;
	private int start;
	private int downlenth;
	private int pos;

	public FileInfo(int id, String url, String name, int length, int start, int downlenth, int pos) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.length = length;
		this.start = start;
		this.downlenth = downlenth;
		this.pos = pos;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getDownlenth() {
		return downlenth;
	}

	public void setDownlenth(int downlenth) {
		this.downlenth = downlenth;
	}

	public int getPos() {
		return pos;
	}
}
