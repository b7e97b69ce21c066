/*
 * Requests the insurance product list for one list type, sent as oTAType under the same-named JSON
 * key; the int is 0 until set. It is filed under the flight business type, uncached and without a
 * request key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * @ClassName GetInsuranceConfigRequest
 *
 *         聚合航旅险种列表查询
 */

public class GetInsuranceConfigRequest extends RequestData {
    /**
     * 险种列表类型
     */
    @Expose
    @SerializedName("oTAType")
    public int oTAType;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetAPIInsuranceConfig";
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
