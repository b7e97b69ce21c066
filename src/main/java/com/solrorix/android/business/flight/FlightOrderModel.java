/*
 * Describes one flight order as sent by the server and read by Gson, with nested contacts,
 * delivery, passengers, changes, flights and refunds. Fields marked with Expose and SerializedName
 * map to the server's capitalised JSON keys. The other fields carry no annotations and are set on
 * the client. Because the class is Serializable, every nested type it holds must be Serializable
 * too, or Java serialization of the whole order fails.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.business.account.ContactModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：机票订单实体类
 */
public class FlightOrderModel implements Serializable {

    @SerializedName("ID")
    @Expose
    public String id;//订单ID
    @SerializedName("SUPOrderID")
    @Expose
    public String supOrderId;//订单内部流水号

    @SerializedName("CreateTime")
    @Expose
    public String createTime;//订单创建时间
    /**
     * orderDate, orderDateStr and countDown have no Expose annotation, so a Gson built to require
     * Expose leaves them at their defaults. Code outside this class has to set them, since the
     * class has no methods.
     */
    public String orderDate;//订单创建日期
    public String orderDateStr;//订单创建日期
    public long countDown;//订单倒计时时间

    @SerializedName("CancelTime")
    @Expose
    public String cancelTime;//订单取消时间

    /**
     * amount is a float and holds binary approximations of money values, so round it when
     * formatting for display.
     */
    @SerializedName("Amount")
    @Expose
    public float amount;//总费用
    @SerializedName("Status")
    @Expose
    public int status;//订单状态
    @SerializedName("StatusStr")
    @Expose
    public String statusStr;//订单状态

    @SerializedName("PayString")
    @Expose
    public String payString;
    @SerializedName("Contacts")
    @Expose
    public ArrayList<ContactModel> contacts;//联系人列表
    @SerializedName("FltDeliver")
    @Expose
    public FlightOrderContactor contactor;//机票订单联系快递
    @SerializedName("FltPassengers")
    @Expose
    public ArrayList<FlightOrderPassengerModel> passengers;//乘机人列表
    @SerializedName("Changes")
    @Expose
    public ArrayList<ChangeModel> changes;//机票变更对象列表
    @SerializedName("Flts")
    @Expose
    public ArrayList<OrderFlightModel> flights;//机票航班列表
    @SerializedName("Refunds")
    @Expose
    public ArrayList<RefundModel> refunds;//机票退票对象

    @SerializedName("InsuranceFee")
    @Expose
    public int insuranceFee;
    @SerializedName("CheckAmount")
    @Expose
    public int checkAmount;
    @SerializedName("FlightWay")
    @Expose
    public String flightWay;
    @SerializedName("OrderSource")
    @Expose
    public String orderSource;
    @SerializedName("Note")
    @Expose
    public String note;
    /**
     * ServerFee and SendTicketFee use the boxed Float type, so they stay null when the key is
     * missing. The primitive float amount defaults to 0 in that case instead.
     */
    @SerializedName("ServerFee")
    @Expose
    public Float serverFee;
    @SerializedName("SendTicketFee")
    @Expose
    public Float sendTicketFee;//配送费用
    @SerializedName("TravelReasonCode")
    @Expose
    public String travelReasonCode;//出差原因编码
    @SerializedName("TravelReasonRemark")
    @Expose
    public String travelReasonRemark;//出差原因
    @SerializedName("ApprovalUserName")
    @Expose
    public String approvalUserName;//审批人姓名
    @SerializedName("RejectReason")
    @Expose
    public String rejectReason;//拒签原因
    @SerializedName("ApprovalRemark")
    @Expose
    public String approvalRemark;//批注
    @SerializedName("ApprovalUID")
    @Expose
    public String approvalUID;
    @SerializedName("ApprovalStatus")
    @Expose
    public int approvalStatus;
    @SerializedName("ApprovalType")
    @Expose
    public String approvalType;
    @SerializedName("ApprovalTime")
    @Expose
    public String approvalTime;//审批时间

    @SerializedName("PaySerialId")
    @Expose
    public String paySerialId;

    @SerializedName("OATravelApplyOrder")
    @Expose
    public String oATravelApplyOrder;//OA出差申请单号

    /**
     * The display fields from here down have no annotations, so they are not part of an
     * Expose-only JSON mapping and must be filled on the client. airlogoResId holds an Android
     * resource ID.
     */
    public String takeOffDate;//起飞日期
    public String takeOffTime;//起飞时间
    public String arriveDate;//到达日期
    public String arriveTime;//到达时间

    public String dAirPortName;//起飞机场
    public String aAirPortName;//到达机场
    public String airLineName;//航空公司名称
    public String className;//舱位名称
    public String duration;//飞行时长
    public int airlogoResId;//航空公司图标资源ID
}
