/*
 * Holds one insured person of the account as plain strings with getters and setters. Values are
 * kept exactly as set, with no checks or conversion, and each field is null until its setter is
 * called.
 */
package com.draberia.sun.bean;

/** A person related to the account (an insured person), from INSUREDLIST of the Customer reply. */
public class InsuredBean {
	/**
	 * Id of this insured person as the server sent it.
	 */
	private String insuredID;
	private String insuredName;
	private String insuredEmail;
	private String insuredBirth;
	private String insuredGender;
	private String insuredIdentityNum;
	private String insuredIdentityType;
	/**
	 * Province and region are held as codes here, unlike HolderBean, which also keeps names.
	 */
	private String insuredProvcode;
	private String insuredRegioncode;
	private String insuredMobile;
	private String insuredAddress;
	private String postalCode;
	/**
	 * The relationship value is stored as received; this class does not translate it.
	 */
	private String relationship;

	public String getInsuredID() {
		return insuredID;
	}

	public void setInsuredID(String insuredID) {
		this.insuredID = insuredID;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getInsuredEmail() {
		return insuredEmail;
	}

	public void setInsuredEmail(String insuredEmail) {
		this.insuredEmail = insuredEmail;
	}

	public String getInsuredBirth() {
		return insuredBirth;
	}

	public void setInsuredBirth(String insuredBirth) {
		this.insuredBirth = insuredBirth;
	}

	public String getInsuredGender() {
		return insuredGender;
	}

	public void setInsuredGender(String insuredGender) {
		this.insuredGender = insuredGender;
	}

	public String getInsuredIdentityNum() {
		return insuredIdentityNum;
	}

	public void setInsuredIdentityNum(String insuredIdentityNum) {
		this.insuredIdentityNum = insuredIdentityNum;
	}

	public String getInsuredIdentityType() {
		return insuredIdentityType;
	}

	public void setInsuredIdentityType(String insuredIdentityType) {
		this.insuredIdentityType = insuredIdentityType;
	}

	public String getInsuredProvcode() {
		return insuredProvcode;
	}

	public void setInsuredProvcode(String insuredProvcode) {
		this.insuredProvcode = insuredProvcode;
	}

	public String getInsuredRegioncode() {
		return insuredRegioncode;
	}

	public void setInsuredRegioncode(String insuredRegioncode) {
		this.insuredRegioncode = insuredRegioncode;
	}

	public String getInsuredMobile() {
		return insuredMobile;
	}

	public void setInsuredMobile(String insuredMobile) {
		this.insuredMobile = insuredMobile;
	}

	public String getInsuredAddress() {
		return insuredAddress;
	}

	public void setInsuredAddress(String insuredAddress) {
		this.insuredAddress = insuredAddress;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
}
