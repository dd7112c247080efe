/*
 * Carries a user's type, company names and descriptions, business type id and info, a result
 * string, and lists of advertisement and contact entries, each through a plain setter and getter.
 * Unlike TagVideoInfos it does not implement Serializable.
 */
package com.jalnorio.Model;

import java.util.ArrayList;

public class UserExtendInfo {
	private String userType;
	private String companyFullName;
	private String companyShortName;
	private String companyBusinessTypeId;
	private String companyOneSentenceDesc;
	private String companyShortDesc;
	private String companyBusinessTypeInfo;
	/**
	 * Both list fields stay null until their setters run, so callers must check for null before
	 * iterating.
	 */
	private ArrayList<AdvertisementInfos> advertisementInfos;
	private ArrayList<ContactInfos> contactInfos;
	/**
	 * Held as text with no meaning assigned in this class; callers decide which values they check.
	 */
	private String result;
	
	public void setUserType(String userType)
	{
		this.userType = userType;
	}
	
	public String getUserType()
	{
		return userType;
	}
	
	public void setCompanyFullName(String companyFullName)
	{
		this.companyFullName = companyFullName;
	}
	
	public String getCompanyFullName()
	{
		return companyFullName;
	}
	
	public void setCompanyShortName(String companyShortName)
	{
		this.companyShortName = companyShortName;
	}
	
	public String getCompanyShortName()
	{
		return companyShortName;
	}
	
	public void setCompanyBusinessTypeId(String companyBusinessTypeId)
	{
		this.companyBusinessTypeId = companyBusinessTypeId;
	}
	
	public String getCompanyBusinessTypeId()
	{
		return companyBusinessTypeId;
	}
	
	public void setCompanyOneSentenceDesc(String companyOneSentenceDesc)
	{
		this.companyOneSentenceDesc = companyOneSentenceDesc;
	}
	
	public String getCompanyOneSentenceDesc()
	{
		return companyOneSentenceDesc;
	}
	
	public void setCompanyShortDesc(String companyShortDesc)
	{
		this.companyShortDesc = companyShortDesc;
	}
	
	public String getCompanyShortDesc()
	{
		return companyShortDesc;
	}
	
	public void setCompanyBusinessTypeInfo(String companyBusinessTypeInfo)
	{
		this.companyBusinessTypeInfo = companyBusinessTypeInfo;
	}
	
	public String getCompanyBusinessTypeInfo()
	{
		return companyBusinessTypeInfo;
	}
	
	/**
	 * The list passed in is stored as the same reference, not copied, and the getter hands that
	 * same object back, so later changes by the caller show through here.
	 */
	public void setAdvertisementInfos(ArrayList<AdvertisementInfos> advertisementInfos)
	{
		this.advertisementInfos = advertisementInfos;
	}
	
	public ArrayList<AdvertisementInfos> getAdvertisementInfos()
	{
		return advertisementInfos;
	}
	
	public void setContactInfos(ArrayList<ContactInfos> contactInfos)
	{
		// The same reference rule applies to the contact list as to the advertisement list.
		this.contactInfos = contactInfos;
	}
	
	public ArrayList<ContactInfos> getContactInfos()
	{
		return contactInfos;
	}
	
	public void setResult(String result)
	{
		this.result = result;
	}
	
	public String getResult()
	{
		return result;
	}
}
