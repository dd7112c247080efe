/*
 * Keeps four static FIFO lists that threads hand data through: bitmaps, frames, audio chunks and
 * general data. Every accessor is static synchronized, so all calls share one lock on the class. A
 * get removes and returns the oldest entry, or null when the list is empty, and a set appends and
 * returns null.
 */
package com.ValreVex;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Util {
	public static ArrayList<Bitmap> list = new ArrayList<Bitmap>();
	public static ArrayList<byte[]> framebuf = new ArrayList<byte[]>();
	public static ArrayList<byte[]> audiobuf = new ArrayList<byte[]>();
	public static ArrayList<byte[]> AllData = new ArrayList<byte[]>();
	/**
	 * Here 0 adds and 1 takes, the reverse of the other three methods, and 2 empties the list.
	 * Adding when more than 20 bitmaps are queued first drops them all, so at most 21 are held.
	 */
	public static synchronized Bitmap setOrgetBitmap(int orget,Bitmap bitmap){
		Bitmap mBitmap = null;
		switch (orget) {
		case 0:  //set
			if (list.size()>20) {
				list.clear();
			}
			list.add(bitmap);
			break;
		case 1:   //get
			if (list.size()>0) {
				 mBitmap = list.get(0);
				list.remove(0);
			}

				break;
			case 2:   //clear
				list.clear();
				break;

		default:
			break;
		}
		return mBitmap;
	}
	
	
	
	
	public static synchronized byte[] setOrget(int orget,byte[] date){
		byte[] mdate = null;
		switch (orget) {
		case 0:  //get
			if (framebuf.size()>0) {
				mdate = framebuf.get(0);
				framebuf.remove(0);
			}
			break;
		case 1:   //set
			// Past 10 queued frames the whole list is dropped before the add, so at most 11 are
			// held.
			if (framebuf.size() > 10) {
				framebuf.clear();
			}
			framebuf.add(date);
				break;

		default:
			break;
		}
		return mdate;
	}
	
	
	public static synchronized byte[] setAudioMSG(int orget,byte[] date){
		byte[] mdate = null;
		switch (orget) {
		case 0:  //get
			if (audiobuf.size()>0) {
				mdate = audiobuf.get(0);
				audiobuf.remove(0);
			}
			break;
		case 1:   //set
			
			// No cap here, so chunks build up for as long as nobody takes them.
			audiobuf.add(date);
				break;

		default:
			break;
		}
		return mdate;
	}
	
	public static synchronized byte[] setData(int orget,byte[] date){
		byte[] mdate = null;
		switch (orget) {
		case 0:  //get
			if (AllData.size()>0) {
				mdate = AllData.get(0);
				AllData.remove(0);
			}
			break;
		case 1:   //set
			if (AllData.size()>20) {
				AllData.clear();
			}
			AllData.add(date);
				break;

		default:
			break;
		}
		return mdate;
	}
}
