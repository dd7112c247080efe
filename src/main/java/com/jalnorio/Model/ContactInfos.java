/*
 * Holds one contact's id, address, name and phone number as unchecked strings, each null until
 * set; unlike AdvertisementInfos it is not Serializable.
 */
package com.jalnorio.Model;

public class ContactInfos {

	private String id;
	private String contactAddr;
	private String contactName;
	/**
	 * Kept as text, so leading zeros or a plus sign survive, and no format is enforced.
	 */
	private String contactPhoneNum;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setContactAddr(String contactAddr) {
		this.contactAddr = contactAddr;
	}

	public String getContactAddr() {
		return this.contactAddr;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactName() {
		return this.contactName;
	}

	public void setContactPhoneNum(String contactPhoneNum) {
		this.contactPhoneNum = contactPhoneNum;
	}

	public String getContactPhoneNum() {
		return this.contactPhoneNum;
	}
}
