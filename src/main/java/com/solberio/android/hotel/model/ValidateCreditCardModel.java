/*
 * Gson-mapped result of a card validation call. Every field, including IsValid and
 * IsNeedVerifyCode, is kept as a String, so callers compare text rather than booleans.
 */
package com.solberio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 验证信用卡返回数据
 */
public class ValidateCreditCardModel implements Serializable {
	@Expose
	@SerializedName("IsValid")
    public String isValid;
	@Expose
	@SerializedName("ExceptionMessage")
    public String exceptionMessage;

	@Expose
	@SerializedName("ErrorCode")
    public String errorCode;

	@Expose
	@SerializedName("IsNeedVerifyCode")
    public String isNeedVerifyCode;

}
