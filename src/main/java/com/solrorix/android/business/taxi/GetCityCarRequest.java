/*
 * Requests the per-city car levels from _1_3/GetCityCar for a phone number and rule, in the taxi
 * business.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetCityCarRequest extends RequestData {

    /**
     * 手机号
     */
    @Expose
    @SerializedName(value = "phone")
    public String phone;


    /**
     * 地区编码。除iCarOnline定制产品回传，其他回调接口不涉及此返回值
     */
    @Expose
    @SerializedName(value = "rule")
    public int rule;


    @Override
    public String getInterfaceName() {
        return "_1_3/GetCityCar";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    /**
     * Returns 24 × 60 × 60 × 1000 = 86,400,000, one day if counted in milliseconds, while
     * isNeedCache above returns false.
     */
    @Override
    public long getCachePeriod() {
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public String getRequestKey() {
        return "cityList";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }
}
