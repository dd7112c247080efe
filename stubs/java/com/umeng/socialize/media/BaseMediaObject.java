// Stand-in for UMeng share's BaseMediaObject: the title, thumbnail and description of shared content.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
	protected final String mUrl;
	private String mTitle;
	private String mDescription;
	private UMImage mThumb;

	protected BaseMediaObject(String url) {
		mUrl = url;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setThumb(UMImage thumb) {
		mThumb = thumb;
	}
}
