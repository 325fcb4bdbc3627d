/*
 * Plain holder of search criteria with getters and setters only. It checks no ranges, so minAge
 * may exceed maxAge and minHeight may exceed maxHeight. The int fields default to 0 and the String
 * fields to null.
 */
package com.app.model.bean;

/**
 * 搜缘 criteria; province and income are list positions.
 */
public class SearchB {

	private String fields;
	private int minAge;
	private int maxAge;
	private int minHeight;
	private int maxHeight;
	private int minIncome;
	private String province;
	private String min_education;

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getMinIncome() {
		return minIncome;
	}

	public void setMinIncome(int minIncome) {
		this.minIncome = minIncome;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getMin_education() {
		return min_education;
	}

	public void setMin_education(String min_education) {
		this.min_education = min_education;
	}
}
