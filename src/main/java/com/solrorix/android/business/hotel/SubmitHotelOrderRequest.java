/*
 * Carries every input of a hotel booking to the _1_2/SubmitOrder interface in the hotel business.
 * That covers hotel, room type and policy, stay dates, contact and guests, fee and reserve type,
 * guarantee, credit card, interception and city. No field has @SerializedName, so under Gson's
 * default naming each JSON key is the field name exactly as spelled, with camelCase and
 * capitalized keys side by side.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.hotel.model.CreditCardInfoModel;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

public class SubmitHotelOrderRequest extends RequestData {
    @Expose
    public int OTAType;
    @Expose
    public int hotelId;
    @Expose
    public int roomOTAType;
    /**
     * comeDate and leaveDate are plain strings; nothing here checks or converts their format.
     */
    @Expose
    public String comeDate;
    @Expose
    public String leaveDate;
    @Expose
    public String roomTypeId;
    @Expose
    public String contactId;
    @Expose
    public String contactName;
    @Expose
    public String contactMobile;
    @Expose
    public String guestMobile;
    @Expose
    public int roomNumber;
    @Expose
    public String OTAPolicyID;
    @Expose
    public String policyUid;
    @Expose
    public String userIP;
    @Expose
    public String arriveTime;
    @Expose
    public int feeType;
    @Expose
    public int reserveType;
    @Expose
    public String SpecialRequies;
    @Expose
    public String GuaranteeType;
    @Expose
    public String ApprovalCostID;
    @Expose
    public boolean IsIntercepted;
    @Expose
    public String contentEmail;
    /**
     * Each entry is one SubmitHotelOrderGuest carrying its own cost-center share. Under Gson's
     * default settings a null list is left out of the JSON.
     */
    @Expose
    public ArrayList<SubmitHotelOrderGuest> guests;
    @Expose
    public int ccIndex;
    @Expose
    public String ccValue;
    @Expose
    public String remarks;
    /**
     * A float, unlike the int shares on guests, so the guarantee can carry decimals; the key keeps
     * the spelling GuaranteeAmoun.
     */
    @Expose
    public float GuaranteeAmoun;
    @Expose
    public int confirmType;

    @Expose
    public String regTime;

    //信用卡信息CreditCardInfoModel
    @Expose
    public CreditCardInfoModel creditCardInfo;

    //拦截原因
    @Expose
    public String reasonCode;

    //cityId
    @Expose
    public int cityId;

    @Override
    public String getInterfaceName() {
        return "_1_2/SubmitOrder";
    }

    /**
     * Returns false, with a 0 period and null key below, since each call submits a distinct order.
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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }
}
