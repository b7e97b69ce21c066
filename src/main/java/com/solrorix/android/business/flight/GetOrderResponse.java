/*
 * Receives one flight order: its IDs, CorpID and policy references, source, payment method, amount
 * and fee breakdown, status, timestamps, trip type and head count. Money values and times are
 * strings, while policyID, status and persons are ints that read as 0 when their keys are missing.
 * The fltPassengers list leads to the nested detail: each passenger carries delivery records,
 * which carry flight segments, then contacts, then refund rows. payType binds to the key
 * "PayTyoe", so that exact spelling is what Gson matches, not the field name.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * @ClassName GetOrderResponse
 */
public class GetOrderResponse extends ResponseData {
    /**
     * Order id
     */
    @Expose
    @SerializedName("ID")
    public String id;

    /**
     * 用户id
     */
    @Expose
    @SerializedName("UID")
    public String uid;

    /**
     * Corp id
     */
    @Expose
    @SerializedName("CorpID")
    public String corpID;
    /**
     * Policy id
     */
    @Expose
    @SerializedName("PolicyID")
    public int policyID;

    /**
     * Policy uid
     */
    @Expose
    @SerializedName("PolicyUID")
    public String policyUID;

    /**
     * 订单来源
     */
    @Expose
    @SerializedName("OrderSource")
    public String orderSource;

    /**
     * 支付方式
     */
    @Expose
    @SerializedName("PayTyoe")
    public String payType;

    /**
     * 订单总金额
     */
    @Expose
    @SerializedName("Amount")
    public String amount;

    /**
     * 服务费
     */
    @Expose
    @SerializedName("ServerFee")
    public String serverFee;

    /**
     * 机场建设费
     */
    @Expose
    @SerializedName("Tax")
    public String tax;

    /**
     * 机场燃油费
     */
    @Expose
    @SerializedName("OilFee")
    public String oilFee;

    /**
     * 保险费
     */
    @Expose
    @SerializedName("InsuranceFee")
    public String insuranceFee;

    /**
     * 配送费
     */
    @Expose
    @SerializedName("SendTicketFee")
    public String sendTicketFee;

    /**
     * 订单状态
     */
    @Expose
    @SerializedName("Status")
    public int status;

    /**
     * 创建时间
     */
    @Expose
    @SerializedName("CreateTime")
    public String createTime;

    /**
     * 操作时间
     */
    @Expose
    @SerializedName("OperateTime")
    public String operateTime;

    /**
     * 出票时间
     */
    @Expose
    @SerializedName("PrintTicketTime")
    public String printTicketTime;

    /**
     * 取消时间
     */
    @Expose
    @SerializedName("CancelTime")
    public String cancelTime;

    /**
     * 拒绝时间
     */
    @Expose
    @SerializedName("RejectTime")
    public String rejectTime;

    /**
     * 限制时间
     */
    @Expose
    @SerializedName("LimitTime")
    public String limitTime;

    /**
     * 服务来源
     */
    @Expose
    @SerializedName("ServerFrom")
    public String serverFrom;

    /**
     * 序列号
     */
    @Expose
    @SerializedName("SerialId")
    public String serialId;

    /**
     * 乘机人信息
     */
    @Expose
    @SerializedName("FltPassengers")
    public ArrayList<GetOrderFlts> fltPassengers;

    /**
     * supid
     */
    @Expose
    @SerializedName("SUPOrderID")
    public String supOrderID;

    /**
     * FlightWay
     */
    @Expose
    @SerializedName("FlightWay")
    public String flightWay;

    /**
     * 旅行类型
     */
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;

    /**
     * 订单业务标记
     */
    @Expose
    @SerializedName("OrderClass")
    public String orderClass;

    /**
     * 人数
     */
    @Expose
    @SerializedName("Persons")
    public int persons;

    /**
     * clearData has an empty body, so calling it leaves every parsed field, including the
     * passenger list, as it was; code that needs a reset must null or clear fields itself.
     */
    @Override
    public void clearData() {

    }
}
