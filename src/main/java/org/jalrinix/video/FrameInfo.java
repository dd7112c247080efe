/*
 * Mutable holder for one media frame's metadata and byte buffer; audio frames also carry channels,
 * bits per sample and sample rate. It has no logic, and offset starts at 0.
 */
package org.jalrinix.video;

public class FrameInfo {
	public int codec;
	public int type;
	public byte fps;
	public short width,height;
	public int reserved1;
	public int reserved2;
	public long timestamp_usec;
	public long timestamp_sec;
	public float bitrate;
	public float losspacket;
	public int length;
	public int offset = 0;
	public byte[] buffer;
	public boolean audio;
	public int channels;
	public int bits_per_sample;
	public int sample_rate;
	public long stamp;
}
