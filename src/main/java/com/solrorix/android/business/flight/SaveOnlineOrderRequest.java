/*
 * Request body for placing a flight order online. It carries delivery, booking, payment, passenger
 * and contact data, up to two routes with their cities and dates, approval and travel-policy
 * fields, and corporate and device identifiers. Gson writes each field under its SerializedName
 * key, and the overrides route the request to the flight business's _1_1/SaveOnlineOrder interface
 * without caching. Nothing here fills in or checks the fields, so they must all be set before the
 * request is sent.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

public class SaveOnlineOrderRequest extends RequestData {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SaveOnlineOrder";
    }

    /**
     * Caching is declined for this request, which is matched by the zero period and null key
     * below.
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

    /**
     * 以下为机票业务
     */

    @Expose
    @SerializedName("MailCode")
    public int mailCode;
    /**
     * The DeliveryType key carries a whole FlightDeliveryModel object, not a code string.
     */
    @Expose
    @SerializedName("DeliveryType")
    public FlightDeliveryModel deliveryType;
    @Expose
    @SerializedName("BoardingCheck")
    public String boardingCheck;
    @Expose
    @SerializedName("BookingType")
    public String bookingType;
    @Expose
    @SerializedName("ClassType")
    public String classType;
    @Expose
    @SerializedName("PayType")
    public String payType;
    @Expose
    @SerializedName("HaoBaiPayWay")
    public String haoBaiPayWay;
    @Expose
    @SerializedName("PassengerType")
    public String passengerType;
    /**
     * Passengers and contacts are sent as JSON arrays of their model objects.
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<FlightPassenger> passengers;
    @Expose
    @SerializedName("Contacts")
    public ArrayList<FlightContactModel> contacts;

    /**
     * Route 1 is described by DepartCity1, ArriveCity1, DepartDate1 and FirstRoute, and route 2 by
     * the fields suffixed 2 together with SecRoute. The city fields are string arrays and the
     * dates are plain strings.
     */
    @Expose
    @SerializedName("ArriveCity1")
    public String[] arriveCity1;
    @Expose
    @SerializedName("DepartCity1")
    public String[] departCity1;
    /**
     * Both routes share the FlightFirstRoute type.
     */
    @Expose
    @SerializedName("SecRoute")
    public FlightFirstRoute secRoute;
    @Expose
    @SerializedName("FirstRoute")
    public FlightFirstRoute firstRoute;
    @Expose
    @SerializedName("ArriveCity2")
    public String[] arriveCity2;
    @Expose
    @SerializedName("DepartDate2")
    public String departDate2;
    @Expose
    @SerializedName("DepartCity2")
    public String[] departCity2;
    @Expose
    @SerializedName("DepartDate1")
    public String departDate1;
    @Expose
    @SerializedName("Addition")
    public String addition;
    @Expose
    @SerializedName("IsApproval")
    public boolean isApproval;
    @Expose
    @SerializedName("ApprovalCostID")
    public int approvalCostID;
    @Expose
    @SerializedName("OATravelApplyOrder")
    public String oATravelApplyOrder;
    @Expose
    @SerializedName("PolicyUID")
    public String policyUID;
    /**
     * Sent exactly as set; nothing here ties it to the size of passengers.
     */
    @Expose
    @SerializedName("PassengerQuantity")
    public int passengerQuantity;
    @Expose
    @SerializedName("SearchType")
    public String searchType;
    @Expose
    @SerializedName("PolicyID")
    public int policyID;
    @Expose
    @SerializedName("TravelReasonCode")
    public String travelReasonCode;
    @Expose
    @SerializedName("TravelReasonRemark")
    public String travelReasonRemark;
    @Expose
    @SerializedName("CorpID")
    public int corpID;
    @Expose
    @SerializedName("UID")
    public String UID;
    @Expose
    @SerializedName("FeeType")
    public String feeType;
    @Expose
    @SerializedName("CheckPers")
    public int checkPers;
    /**
     * Unlike the other keys in this request, this JSON key starts in lower case, matching the
     * field name.
     */
    @Expose
    @SerializedName("deviceId")
    public String deviceId;

}
