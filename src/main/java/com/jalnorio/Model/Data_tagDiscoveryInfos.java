/*
 * Describes one tag with an optional parent tag and the TagVideoInfos under it.
 */
package com.jalnorio.Model;

import java.util.ArrayList;

public class Data_tagDiscoveryInfos {

	private String tagId;
	private String tagName;
	/**
	 * Preset to "" so an unset parent reads back empty rather than null, unless null is passed to
	 * the setter.
	 */
	private String fatherTagId = "";
	private String fatherTagName = "";
	private ArrayList<TagVideoInfos> tagVideoInfos;

	public String getFatherTagId() {
		return fatherTagId;
	}

	public void setFatherTagId(String fatherTagId) {
		this.fatherTagId = fatherTagId;
	}

	public String getFatherTagName() {
		return fatherTagName;
	}

	public void setFatherTagName(String fatherTagName) {
		this.fatherTagName = fatherTagName;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagId() {
		return this.tagId;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagName() {
		return this.tagName;
	}

	/**
	 * Keeps the caller's list, not a copy, so changes through either reference show in both.
	 */
	public void setTagVideoInfos(ArrayList<TagVideoInfos> tagVideoInfos) {
		this.tagVideoInfos = tagVideoInfos;
	}

	public ArrayList<TagVideoInfos> getTagVideoInfos() {
		return this.tagVideoInfos;
	}
}
