/*
 * An empty class with no fields or methods, only its default constructor.
 */
package com.jalnorio.Model;

public class VideoNewBean {
}
