/*
 * Holds the policy holder's personal details and the insured persons linked to the account, as
 * plain strings with getters and setters. Values are stored exactly as they are set, with no
 * checks. Only the insured list is copied on the way in.
 */
package com.draberia.sun.bean;

import java.util.ArrayList;
import java.util.Collection;

/** The policy holder (the logged-in customer) and the insured persons linked to the account. */
public class HolderBean {
	/**
	 * Holder fields are null until their setter is called.
	 */
	private String holderName;
	private String holderEmail;
	private String holderBirth;
	private String holderGender;
	private String holderIdentityNum;
	private String holderIdentityType;
	private String holderMobile;
	/**
	 * The city and province codes have setters but no getters in this class; the names have both.
	 */
	private String holderCityCode;
	private String holderCityName;
	private String holderProvinceCode;
	private String holderProvinceName;
	private String holderAddress;
	private String postalCode;
	/**
	 * Either null or a list owned by this bean; getInsuredList hands out this same list, so
	 * changes made by callers show up here.
	 */
	private ArrayList<InsuredBean> insuredList;

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getHolderEmail() {
		return holderEmail;
	}

	public void setHolderEmail(String holderEmail) {
		this.holderEmail = holderEmail;
	}

	public String getHolderBirth() {
		return holderBirth;
	}

	public void setHolderBirth(String holderBirth) {
		this.holderBirth = holderBirth;
	}

	public String getHolderGender() {
		return holderGender;
	}

	public void setHolderGender(String holderGender) {
		this.holderGender = holderGender;
	}

	public String getHolderIdentityNum() {
		return holderIdentityNum;
	}

	public void setHolderIdentityNum(String holderIdentityNum) {
		this.holderIdentityNum = holderIdentityNum;
	}

	public String getHolderIdentityType() {
		return holderIdentityType;
	}

	public void setHolderIdentityType(String holderIdentityType) {
		this.holderIdentityType = holderIdentityType;
	}

	public String getHolderMobile() {
		return holderMobile;
	}

	public void setHolderMobile(String holderMobile) {
		this.holderMobile = holderMobile;
	}

	public void setHolderCityCode(String holderCityCode) {
		this.holderCityCode = holderCityCode;
	}

	public String getHolderCityName() {
		return holderCityName;
	}

	public void setHolderCityName(String holderCityName) {
		this.holderCityName = holderCityName;
	}

	public void setHolderProvinceCode(String holderProvinceCode) {
		this.holderProvinceCode = holderProvinceCode;
	}

	public String getHolderProvinceName() {
		return holderProvinceName;
	}

	public void setHolderProvinceName(String holderProvinceName) {
		this.holderProvinceName = holderProvinceName;
	}

	public String getHolderAddress() {
		return holderAddress;
	}

	public void setHolderAddress(String holderAddress) {
		this.holderAddress = holderAddress;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	/** Null when the reply had no INSUREDLIST. */
	public ArrayList<InsuredBean> getInsuredList() {
		return insuredList;
	}

	public void setInsuredList(Collection<InsuredBean> insuredList) {
		// Copying keeps later changes to the caller's collection out of the bean, and a null
		// argument stays null rather than becoming an empty list.
		this.insuredList = insuredList == null ? null : new ArrayList<InsuredBean>(insuredList);
	}
}
