/*
 * A read-only pair of a media name and its path, both strings without setters.
 */
package com.jalnorio.Model;

public class SpecialMediasModel {
	private String name;
	private String path;

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
