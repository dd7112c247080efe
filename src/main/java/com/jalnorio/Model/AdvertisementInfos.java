/*
 * Carries one advertisement's id, description and image URL as strings, each null until set, with
 * no checks on the values.
 */
package com.jalnorio.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the fields, and changing them
 * breaks reading older serialized forms.
 */
public class AdvertisementInfos  implements Serializable {

	private String id;
	private String advertiseDesc;
	private String advertiseJpgUrl;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setAdvertiseDesc(String advertiseDesc) {
		this.advertiseDesc = advertiseDesc;
	}

	public String getAdvertiseDesc() {
		return this.advertiseDesc;
	}

	public void setAdvertiseJpgUrl(String advertiseJpgUrl) {
		this.advertiseJpgUrl = advertiseJpgUrl;
	}

	public String getAdvertiseJpgUrl() {
		return this.advertiseJpgUrl;
	}
}
