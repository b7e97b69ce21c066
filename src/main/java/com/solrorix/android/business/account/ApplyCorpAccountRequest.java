package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * Pays an order from the company account: the pay password (AES), the SMS code when the company
 * asks for one, and the approver group (cost centre).
 */
public class ApplyCorpAccountRequest extends RequestData {

    /**
     * Identifies the order to pay. The JSON key is payString, while CheckOrderCanPayRequest sends
     * its order as paystr.
     */
    @Expose
    @SerializedName("payString")
    public String payString;

    @Expose
    @SerializedName("password")
    public String password;

    /**
     * Left null when the company asks for no SMS code; Gson's default settings then leave it out
     * of the JSON.
     */
    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("costID")
    public String costID;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/ApplyCorpAccount";
    }

    /**
     * Paying must reach the server every time, so caching is off.
     */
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
