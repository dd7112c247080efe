/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnorio.utils;

public class MusicPlay {
}
