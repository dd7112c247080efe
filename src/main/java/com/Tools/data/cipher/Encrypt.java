/*
 * Contract for turning an input byte array into encrypted bytes.
 */
package com.Tools.data.cipher;

public interface Encrypt {
	public byte[] encrypt(byte[] input);
}
