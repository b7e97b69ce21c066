package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 经理人后台响应数据
 */
public class HotelApprovalOnline implements Serializable {

    /**
     * ID
     */
    @Expose
    @SerializedName("ID")
    public int ID;

    /**
     * 订单Id
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /**
     * 状态
     */
    @Expose
    @SerializedName("Status")
    public int status;

    /**
     * 审批状态
     */
    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;

    /**
     * 宾客姓名(入住人)
     */
    @Expose
    @SerializedName("GuestName")
    public String GuestName;

    /**
     * 预订人
     */
    @Expose
    @SerializedName("BookingMan")
    public String bookingMan;

    /**
     * 办理时间
     */
    @Expose
    @SerializedName("CreatTime")
    public String creatTime;

    /**
     * 入住日期
     */
    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    /**
     * 离店日期
     */
    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    /**
     * 酒店名称
     */
    @Expose
    @SerializedName("HotelName")
    public String hotelName;

    /**
     * 房型名称
     */
    @Expose
    @SerializedName("RoomTypeName")
    public String roomTypeName;

    /**
     * 预订数量
     */
    @Expose
    @SerializedName("Quantity")
    public int quantity;

    /**
     * 原因代码
     */
    @Expose
    @SerializedName("ReasonCode")
    public String reasonCode;

    /**
     * 是否超标
     */
    @Expose
    @SerializedName("IsOutOfLine")
    public int isOutOfLine;

    /**
     * 金额
     */
    @Expose
    @SerializedName("Amount")
    public float amount;

    /**
     * 审批人员
     */
    @Expose
    @SerializedName("ApprovalUserName")
    public String approvalUserName;

    /**
     * 订单类型
     */
    @Expose
    @SerializedName("OrderType")
    public int orderType;

    /**
     * 预订间数
     */
    @Expose
    @SerializedName("RoomNumber")
    public int roomNumber;


    /**
     * 加载状态
     */
    public int isLoading = 0;

    /**
     * 位置
     */
    public int position;
}
