package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 机票订单详情
 *
 * @ClassName GetOrderFlts
 */

public class GetOrderFlts {

    /**
     * 创建订单同时返回给前端客户状态（1待支付，2支付完成 6未申请退票 7投保失败 等等）
     */
    @Expose
    @SerializedName("Status")
    public String status;
    /**
     * 乘机人年龄类型
     */
    @Expose
    @SerializedName("AgeType")
    public int ageType;
    /**
     * 乘机人姓名（中文姓名政务使用 英文首先姓 命名规则是 姓&名）
     */
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;
    /**
     * 票号
     */
    @Expose
    @SerializedName("TicketNo")
    public String ticketNo;
    /**
     * 国籍名称 
     */
    @Expose
    @SerializedName("NationalityName")
    public String nationalityName;
    /**
     * 国籍代码 
     */
    @Expose
    @SerializedName("NationalityCode")
    public String nationalityCode;
    /**
     * 乘机人证件类型名称
     */
    @Expose
    @SerializedName("CardTypeName")
    public String cardTypeName;
    /**
     * 乘机人证件号码
     */
    @Expose
    @SerializedName("CardTypeNumber")
    public String cardTypeNumber;
    /**
     * 乘机人证件有效期
     */
    @Expose
    @SerializedName("CardValid")
    public String cardValid;
    /**
     * 生日
     */
    @Expose
    @SerializedName("Birthday")
    public String birthday;
    /**
     * 流水号
     */
    @Expose
    @SerializedName("Sequence")
    public String sequence;

    /**
     * Insurance values arrive as strings, so any arithmetic on count or price needs parsing and a
     * guard for null or empty text.
     */
    @Expose
    @SerializedName("InsuranceNo")
    public String insuranceNo;
    @Expose
    @SerializedName("InsuranceCount")
    public String insuranceCount;
    @Expose
    @SerializedName("InsurancePrice")
    public String insurancePrice;
    /**
     * PassengerName is mapped by passengerName above only; two bound fields sharing one JSON key
     * make Gson reject the class with a duplicate-field error when it is first parsed.
     */
    @Expose
    @SerializedName("InsuranceType")
    public String insuranceType;

    /**
     * 客户实际名称（不管中文还是英文都直接使用本字段）
     */
    @Expose
    @SerializedName("PassengerName")
    public transient String passengername;

    /**
     * 订单号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderid;
    /**
     * OrderID is bound by orderid; orderID is transient because of the same duplicate-key rule,
     * so keep only one mapping per JSON name.
     */
    @Expose
    @SerializedName("OrderID")
    public transient String orderID;

    /**
     * 性别
     */
    @Expose
    @SerializedName("Gender")
    public String gender;

    /**
     * Sdate and Edate are kept as raw strings, not parsed dates.
     */
    @Expose
    @SerializedName("Sdate")
    public String sdate;

    @Expose
    @SerializedName("Edate")
    public String edate;
    /**
     * 自定义字段1
     */
    @Expose
    @SerializedName("CustomizeItem1")
    public String customizeItem1;
    /**
     * 自定义字段2
     */
    @Expose
    @SerializedName("CustomizeItem2")
    public String customizeItem2;
    /**
     * 自定义字段3 
     */
    @Expose
    @SerializedName("CustomizeItem3")
    public String customizeItem3;
    /**
     * 自定义字段4
     */
    @Expose
    @SerializedName("CustomizeItem4")
    public String customizeItem4;
    /**
     * 乘客信息所属用户
     */
    @Expose
    @SerializedName("CorpUID")
    public String corpUID;
    /**
     * 其他保险名称及价格
     */
    @Expose
    @SerializedName("FltInsurances")
    public String fltInsurances;
    /**
     * 发货详情
     */
    @Expose
    @SerializedName("FltDeliver")
    public ArrayList<GetOrderFltsFltDeliver> fltDeliver;
}
