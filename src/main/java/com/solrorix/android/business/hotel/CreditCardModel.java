package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 信用卡信息
 */
public class CreditCardModel {
    /**
     * 卡类型
     */
    @Expose
    @SerializedName("cardType")
    public String cardType;

    /**
     * 持卡人姓名
     */
    @Expose
    @SerializedName("masterName")
    public String masterName;

    /**
     * 证件类型
     */
    @Expose
    @SerializedName("certificatesType")
    public String certificatesType;

    /**
     * 证件号码
     */
    @Expose
    @SerializedName("certificatesNumber")
    public String certificatesNumber;

    /**
     * 有效期
     */
    @Expose
    @SerializedName("periodDate")
    public String periodDate;

    /**
     * 信用卡号
     */
    @Expose
    @SerializedName("cardNumber")
    public String cardNumber;

    /**
     * 验证码
     */
    @Expose
    @SerializedName("valiCode")
    public String valiCode;

    /**
     * 持卡人手机号码
     */
    @Expose
    @SerializedName("masterMobileNumber")
    public String masterMobileNumber;


}
