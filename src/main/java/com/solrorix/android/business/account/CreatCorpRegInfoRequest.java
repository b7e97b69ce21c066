/*
 * Sends a company registration to the account business's _1_4/CreatCorpRegInfo interface, with
 * caching off. It carries the SMS code, the company's name, address and phone, and the user's name
 * and phone.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

public class CreatCorpRegInfoRequest extends RequestData{


    /**
     * 短信验证码
     */
    @Expose
    @SerializedName("Code")
    public String messageCode;

    /**
     * 公司名称
     */
    @Expose
    @SerializedName("CorpName")
    public String corpName;

    /**
     * 公司地址
     */
    @Expose
    @SerializedName("CorpAddress")
    public String corpAddress;
    /**
     * 公司电话
     */
    @Expose
    @SerializedName("CorpPhone")
    public String corpPhone;

    /**
     * 用户名
     */
    @Expose
    @SerializedName("UserName")
    public String corpUserName;

    /**
     * 用户电话
     */
    @Expose
    @SerializedName("UserPhone")
    public String userPhone;
    /**
     * The Java name tmcId differs from the JSON key SourceID. GetCorpRegCodeRequest sends the same
     * key from a field of the same name, so both requests can carry the same value.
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
        return "_1_4/CreatCorpRegInfo";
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
