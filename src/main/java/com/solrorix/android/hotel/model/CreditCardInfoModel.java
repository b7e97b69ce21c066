/*
 * Carries card and card-holder details as one Serializable object. Every field is @Expose and
 * keeps its Java name, so a Gson that writes only exposed fields includes all eight.
 */
package com.solrorix.android.hotel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Desc: 信用卡信息
 */
public class CreditCardInfoModel implements Serializable {
    @Expose public String cardNumber;//信用卡号(2,100)
    @Expose public String cardType;//信用卡类型(4,20)
    @Expose public String certificatesType;//证件类型(2,4)
    @Expose public String certificatesNumber;//证件号码(2,30)
    @Expose public String masterName;//持卡人名(2,100)
    @Expose public String masterMobileNumber;//持卡人手机号(2,50)
    @Expose public String periodDate;//有效期(4,4)
    @Expose public String valiCode;//验证号，校验证号(2,1)
}
