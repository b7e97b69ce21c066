/*
 * Fetches the taxi city list from the /yhzc/cityList path built by URLHelper, and its interface
 * name is null. It sends appkey and sig. It returns a cache period of 86,400,000 (24 × 60 × 60 ×
 * 1000) under the key cityList, and its business type is null.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.http.RequestData;

public class GetCityListRequest extends RequestData {


    /**
     * 第三方公司统一的appkey
     */
    @Expose
    @SerializedName(value = "appkey")
    public String appkey = "YOUR_APP_KEY";


    /**
     * 接口签名
     */
    @Expose
    @SerializedName(value = "sig")
    public String sig;


    public String getUrl() {
        return URLHelper.getInstance().getUrlByTaxi("/yhzc/cityList");
    }

    @Override
    public String getInterfaceName() {
        return null;
    }

    /**
     * Returns true, the only request in this set with caching on; GetCityCarRequest also returns
     * the key cityList.
     */
    @Override
    public boolean isNeedCache() {
        return true;
    }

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
        return null;
    }
}
