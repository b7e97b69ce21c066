/*
 * Builds the ticket change application: it carries the order ID, the wanted airline, date, time
 * and class, a note, the passengers to change and two int switches. When operatetype is 1 the
 * target is the flight in fltChangeDto. It goes uncached under the flight business type to the
 * ApplyChange interface path.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

public class ChangeTicketRequest extends RequestData{

    @Expose
    @SerializedName("OrderID")
    public String orderId;

    @Expose
    @SerializedName("ExpAirline")
    public String expAirline;

    @Expose
    @SerializedName("ExpDate")
    public String expDate;

    @Expose
    @SerializedName("ExpTime")
    public String expTime;

    @Expose
    @SerializedName("ExpClass")
    public String expClass;

    @Expose
    @SerializedName("Note")
    public String note;

    /**
     * This is serialized as a JSON array of PassengerAppleChangeModel objects under Passengers.
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerAppleChangeModel> passengers;
    /**
     * 1 自愿改签，0 非自愿
     */
    @Expose
    @SerializedName("IsVoluntary")
    public int isVoluntary;
    /**
     * 1 改到 fltChangeDto 这个航班，0 按期望的日期、时间、航司和舱位改签
     */
    @Expose
    @SerializedName("OperateType")
    public int operatetype;
    /**
     * This is sent under FltChangeDto; the OperateType note above ties it to operatetype 1.
     */
    @Expose
    @SerializedName("FltChangeDto")
    public FlightMModel fltChangeDto;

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
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/ApplyChange";
    }
}
