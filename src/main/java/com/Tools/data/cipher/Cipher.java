/*
 * Abstract base that joins the Encrypt and Decrypt byte-array contracts and adds no behaviour of
 * its own.
 */
package com.Tools.data.cipher;

public abstract class Cipher implements Encrypt, Decrypt {

}
