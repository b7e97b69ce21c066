/*
 * Sends an image code, a mobile number and a source id to the account business's
 * _1_4/GetCorpRegCode interface, with caching off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class GetCorpRegCodeRequest extends RequestData{

    /**
     * 验证码
     */
    @Expose
    @SerializedName("ImageCode")
    public String imageCode;

    /**
     * 电话号码
     */
    @Expose
    @SerializedName("Mobilephone")
    public String mobelPhone;


    /**
     * Sent under SourceID, like tmcId in CreatCorpRegInfoRequest.
     */
    @Expose
    @SerializedName("SourceID")
    public String tmcId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/GetCorpRegCode";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
