/*
 * Asks the account business's _1_4/GetCorpNoteToolTip interface for a company's note tooltips,
 * given its int corpId; nothing is cached.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.enumtype.BusinessEnum;

/**
 * The request carries only corpId; no user id is sent.
 */
public class GetCorpNoteToolTipRequest extends RequestData {
    /**
     * 公司ID
     */
    @Expose
    @SerializedName("corpId")
    public int corpId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/GetCorpNoteToolTip";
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
