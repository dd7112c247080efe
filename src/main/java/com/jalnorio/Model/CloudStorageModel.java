package com.jalnorio.Model;

/**
 * Fields are package-private, so code in com.jalnorio.Model can set them directly without going
 * through these setters.
 */
public class CloudStorageModel
{
	String serviceInMonth;
	String orignCost;
	String preferentialCost;

	public String getServiceInMonth() {
		return serviceInMonth;
	}

	public void setServiceInMonth(String serviceInMonth) {
		this.serviceInMonth = serviceInMonth;
	}

	public String getOrignCost() {
		return orignCost;
	}

	public void setOrignCost(String orignCost) {
		this.orignCost = orignCost;
	}

	public String getPreferentialCost() {
		return preferentialCost;
	}

	public void setPreferentialCost(String preferentialCost) {
		this.preferentialCost = preferentialCost;
	}
}
