/*
 * Carries one day's life value figures: the value, maximum and average as strings that must be
 * parsed before any comparison, a rank percentage as an int, and a one-line text.
 */
package com.jalnorio.Model;

//今日宝宝生活值模型
public class DayLifeValuesModel {

	private String lifeValue;
	private String lifeValueMax;
	private String lifeValueAverage;
	/**
	 * Stored as given with no range check, so 150 or -5 are kept as is; it reads 0 until set.
	 */
	private int rankPercentage;		//打败xx%的用户
	private String lifeOneSentence;
	
	public String getLifeValue() {
		return lifeValue;
	}
	public void setLifeValue(String lifeValue) {
		this.lifeValue = lifeValue;
	}
	public String getLifeValueMax() {
		return lifeValueMax;
	}
	public void setLifeValueMax(String lifeValueMax) {
		this.lifeValueMax = lifeValueMax;
	}
	public String getLifeValueAverage() {
		return lifeValueAverage;
	}
	public void setLifeValueAverage(String lifeValueAverage) {
		this.lifeValueAverage = lifeValueAverage;
	}
	public int getRankPercentage() {
		return rankPercentage;
	}
	public void setRankPercentage(int rankPercentage) {
		this.rankPercentage = rankPercentage;
	}
	public String getLifeOneSentence() {
		return lifeOneSentence;
	}
	public void setLifeOneSentence(String lifeOneSentence) {
		this.lifeOneSentence = lifeOneSentence;
	}
	
}
