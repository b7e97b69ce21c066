/*
 * Serializable card details. All eight fields carry @Expose, so a Gson instance that requires that
 * annotation writes and reads every one of them.
 */
package com.solberio.android.hotel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 信用卡信息
 */
public class CreditCardInfoModel implements  Serializable {

	@Expose
	public String cardType;

	@Expose
	public String cardNumber;

	@Expose
	public String masterName;

	@Expose
	public String masterMobileNumber;

	@Expose
	public String certificatesType;

	@Expose
	public String certificatesNumber;

	@Expose
	public String periodDate;

	@Expose
	public String valiCode;

}
