/*
 * Holds one sentence string; with no setter, only reflective filling sets it.
 */
package com.jalnorio.Model;

public class CommonlySentencesModel {
	private String sentence;

	public String getSentence() {
		return sentence;
	}
}
