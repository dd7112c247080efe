// Stand-in for the Ximalaya open SDK's AlbumList: one page of albums for a tag.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AlbumList {
	private List<Album> albums;
	private String tagName;
	private int totalPage;

	public List<Album> getAlbums() {
		return albums;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
