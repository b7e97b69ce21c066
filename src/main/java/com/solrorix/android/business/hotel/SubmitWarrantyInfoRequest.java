/*
 * Sends the credit-card guarantee for an existing hotel order, keyed by orderId, to
 * _1_3/SubmitWarrantyInfo in the hotel business, with caching off.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * creditCardInfo is a CreditCardModel here, while SubmitHotelOrderRequest uses
 * CreditCardInfoModel; the two are separate types.
 */
public class SubmitWarrantyInfoRequest extends RequestData{

    //订单号
    @Expose
    @SerializedName(value = "orderId")
    public String orderId;

    //信用卡信息
    @Expose
    @SerializedName(value = "creditCardInfo")
    public CreditCardModel creditCardInfo;

    @Override
    public String getInterfaceName() {
        return "_1_3/SubmitWarrantyInfo";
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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }
}
