/*
 * Holds one passenger's ticket change record for an order. It carries the requested airline, date,
 * time, class and airports, the status, the fare spread and change fee, and the refund, change and
 * endorsement rule texts. Gson fills each field from the key in its @SerializedName, all
 * PascalCase except className. It implements Serializable, so Java object serialization can write
 * an instance; that path takes every field and ignores the Gson annotations.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeModel implements Serializable {

    @Expose
    @SerializedName("ChangedFltNo")
    public String changedFltNo;//"申请航班号

    /**
     * This is a numeric passenger ID, while orderID is a string, so the reply must send a JSON
     * number here.
     */
    @Expose
    @SerializedName("PassengerId")
    public int passengerId;

    @Expose
    @SerializedName("ChangeDescript")
    public String changeDescript;

    @Expose
    @SerializedName("OrderID")
    public String orderID;

    @Expose
    @SerializedName("ExpAirline")
    public String expAirline;//"申请航空公司简称

    @Expose
    @SerializedName("ChangeClass")
    public String changeClass;

    @Expose
    @SerializedName("ChangeSubClass")
    public String changeSubClass;

    @Expose
    @SerializedName("ChangePortName")
    public String changePortName;//"申请航班起飞机场名称

    @Expose
    @SerializedName("ChangeArrPortName")
    public String changeArrPortName;//"申请航班场名称

    @Expose
    @SerializedName("ChangeStatusStr")
    public String changeStatusStr;//"申请航班

    /**
     * The requested time and date arrive as two separate strings, ExpTime and ExpDate; nothing
     * here joins or parses them.
     */
    @Expose
    @SerializedName("ExpTime")
    public String expTime;//"申请航班出发时间

    @Expose
    @SerializedName("ChangeArrivalTimeStr")
    public String changeArrivalTimeStr;//"申请航班

    @Expose
    @SerializedName("ExpDate")
    public String expDate;//"申请航班出发时间

    @Expose
    @SerializedName("ChangedTimeStr")
    public String changedTimeStr;//"改签后的航班时间

    @Expose
    @SerializedName("PassengerName")
    public String passengerName;

    @Expose
    @SerializedName("ExpClass")
    public String expClass;//"申请舱位等级

    @Expose
    @SerializedName("className")
    public String className;//"注：是指舱位的名称，如申请头等舱 或经济舱 的舱位名称

    /**
     * The spread and the change fee are strings, so any arithmetic on them needs parsing first.
     */
    @Expose
    @SerializedName("Spread")
    public String spread;

    @Expose
    @SerializedName("Changefee")
    public String changefee;

    /**
     * This numeric status sits beside the text field changeStatusStr, and nothing here keeps the
     * two in step.
     */
    @Expose
    @SerializedName("ChangeStatus")
    public int changeStatus;

    @Expose
    @SerializedName("CreateTime")
    public String createTime;

    @Expose
    @SerializedName("Note")
    public String note;//"注明：PNR 发错或者申请错误

    @Expose
    @SerializedName("ChangePortBuilding")
    public String changePortBuilding;//申请航班起飞航站楼

    @Expose
    @SerializedName("ChangeArrPortBuilding")
    public String changeArrPortBuilding;//申请航班到达航站楼

    @Expose
    @SerializedName("ChangeClassStr")
    public String changeClassStr;//舱位名称;舱位代码

    @Expose
    @SerializedName("ChangeRefund")
    public String changeRefund;//退票规定

    @Expose
    @SerializedName("ChangeCdate")
    public String changeCdate;//改签规定

    @Expose
    @SerializedName("ChangeTranfer")
    public String changeTranfer;//签转规定

    /**
     * It is read from SerialId, the same way as the other strings.
     */
    @Expose
    @SerializedName("SerialId")
    public String serialId;//改签费支付流水号

}
