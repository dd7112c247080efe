/*
 * Declares a class in this package with no fields or methods.
 */
package com.jalnorio.istudy.wxapi;

public class WXPayEntryActivity {
}
