/*
 * Builds an int from up to four little-endian bytes.
 */
package com.Tools.utils;

public class ByteUtil {

	/**
	 * 小端字节序转 int：bytes[0] 为最低字节，支持 2 字节和 4 字节。
	 */
	public static int bytesToInt(byte[] bytes) {
		int value = 0;
		for (int i = 0; i < bytes.length && i < 4; i++) {
			// Example: {0x34, 0x12} gives 0x34 | 0x1200 = 0x1234.
			value |= (bytes[i] & 0xFF) << (8 * i);
		}
		return value;
	}
}
