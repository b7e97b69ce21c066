/*
 * Asks _1_3/DiEstimatePrice for a fare estimate between two points in a city, in the taxi
 * business. The request also carries a phone number, rule, expense type and ride type.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetDiEstimatePriceRequest extends RequestData {
    @Expose
    @SerializedName(value = "phone")
    public String phone;//手机号

    @Expose
    @SerializedName(value = "city")
    public int city;//城市

    /**
     * Coordinates travel as strings, not numbers, so they are sent exactly as the caller formatted
     * them.
     */
    @Expose
    @SerializedName(value = "flat")
    public String fLat;

    @Expose
    @SerializedName(value = "flng")
    public String fLng;//起点经纬度

    @Expose
    @SerializedName(value = "tlat")
    public String tLat;

    @Expose
    @SerializedName(value = "tlng")
    public String tLng;//终点经纬度

    @Expose
    @SerializedName(value = "rule")
    public int rule;

    /**
     * 费用类型：1 企业，2 个人
     */
    @Expose
    @SerializedName(value = "expense_type")
    public int expenseType;

    /**
     * 用车类型：0 立即，1 预约
     */
    @Expose
    @SerializedName(value = "type")
    public int type;

    @Override
    public String getInterfaceName() {
        return "_1_3/DiEstimatePrice";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    /**
     * Returns 86,400,000 (24 × 60 × 60 × 1000) with the key addressSugges, while isNeedCache
     * returns false.
     */
    @Override
    public long getCachePeriod() {
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public String getRequestKey() {
        return "addressSugges";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

}
