/*
 * Builds the account call that lists a company's contacts. Caching is on, with a key that
 * separates companies.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetContactRequest extends RequestData {
    @Expose
    public int CorpID;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetContact";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        return -1;
    }

    @Override
    public String getRequestKey() {
        // CorpID 7 gives "GetContact7".
        return "GetContact" + CorpID;
    }
}
