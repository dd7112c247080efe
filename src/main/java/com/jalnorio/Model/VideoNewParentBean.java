/*
 * An empty class with no fields or methods; only its default constructor exists.
 */
package com.jalnorio.Model;

public class VideoNewParentBean {
}
