/*
 * Builds the uncached, paged search for a company's staff. It sends the keyword, page size, page
 * number and company id to GetCorpStaff.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetCorpStuffRequest extends RequestData {

    @Expose
    @SerializedName("keys")
    public String keyWord="";

    /**
     * Left at 0 unless the caller sets it, in which case page size and number go out as 0.
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Expose
    @SerializedName("PageNumber")
    public int pageNumber;

    @Expose
    @SerializedName("CorpID")
    public int corpId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetCorpStaff";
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
