/*
 * Contract for turning an input byte array into decrypted bytes.
 */
package com.Tools.data.cipher;

public interface Decrypt {
	public byte[] decrypt(byte[] input);
}
