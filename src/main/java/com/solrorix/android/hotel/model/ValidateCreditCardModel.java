package com.solrorix.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 验证信用卡信息
 */
public class ValidateCreditCardModel implements Serializable{

    /**
     * Both flags are strings, so callers compare text such as "1", not booleans.
     */
    @Expose @SerializedName("IsValid") public String isValid;
    @Expose @SerializedName("IsNeedVerifyCode") public String isNeedVerifyCode;//1：不需要验证短信验证码
    /**
     * Only meaningful when ErrorCode is 1, per the field comment below.
     */
    @Expose @SerializedName("ExceptionMessage") public String exceptionMessage; //ErrorCode=1时数字，错误信息对应于上表(其余为 0)
    @Expose @SerializedName("ErrorCode") public String errorCode;//ErrorCode=1时，ExceptionMessage有效，对应信息为验证错误信息
    /*错误号对应错误信息
     *1：验证证件信息错误
     *2：验证电话号码错误
     *3：验证手机号码错误
     *4：验证安全号码错误
     *5: 验证卡信息错误
     *6：验证手机服务错误
     *7：验证失败次数太多
     *8：客户电话错误
     */
}
