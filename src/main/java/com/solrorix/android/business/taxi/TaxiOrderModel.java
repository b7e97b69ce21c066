/*
 * Holds one order as Gson reads it from each element of ZcOrderListModel's "Items" array, with
 * nested ZcProductsModel and ZcAdjustFeesModel lists. Most keys are capitalized and match the
 * field names; some fields with lowercase names still map to capitalized keys. Value types differ
 * by field: PayFee, NotPayFee, EstimateFee and NeedFee are floats, MinEstimateFee is a String, and
 * coordinates are doubles. Fields without @Expose sit beside the JSON ones, and a Gson that honors
 * @Expose does not fill them.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every nested type is Serializable, which keeps a whole order serializable; a new field of
 * another type must be Serializable too.
 */
public class TaxiOrderModel implements Serializable{
    /**
     * 订单ID
     */
    @SerializedName("OrderId") @Expose
    public String OrderId;
    /**
     * 顾客ID
     */
    @SerializedName("CustomerId") @Expose
    public long CustomerId;

    /**
     * 顾客名称
     */
    @SerializedName("CustomerName") @Expose
    public String CustomerName;
    /**
     * Phones are text, so a leading zero or a plus sign survives parsing.
     */
    @SerializedName("CustomerPhone") @Expose
    public String CustomerPhone;
    @SerializedName("DriverName") @Expose
    public String DriverName;
    @SerializedName("DriverPhone") @Expose
    public String DriverPhone;
    @SerializedName("DriverPhoto") @Expose
    public String DriverPhoto;
    /**
     * 订单来源
     */
    @SerializedName("OrderSource") @Expose
    public int OrderSource;
    /**
     * 服务商：19 滴滴，15 中成
     */
    @SerializedName("OrderProvider") @Expose
    public int OrderProvider;

    /**
     * 下单时间
     */
    @SerializedName("CreateTime") @Expose
    public String CreateTime;
    /**
     * 实际支付费用
     */
    @SerializedName("PayFee") @Expose
    public float PayFee;
    /**
     * 未支付费用
     */
    @SerializedName("NotPayFee") @Expose
    public float NotPayFee;
    /**
     * 评估费用
     */
    @SerializedName("EstimateFee") @Expose
    public float EstimateFee;
    /**
     * 最低评估费用
     */
    @SerializedName("MinEstimateFee") @Expose
    public String MinEstimateFee;

    /**
     * 代客下单人真实姓名
     */
    @SerializedName("ActualUserName") @Expose
    public String actualUserName;
    /**
     * 代客下单人真实电话
     */
    @SerializedName("ActualUserPhone") @Expose
    public String actualUserPhone;
    /**
     * 算上返利后的费用
     */
    @SerializedName("NeedFee") @Expose
    public float NeedFee;
    /**
     * 订单状态
     */
    @SerializedName("OrderStatus") @Expose
    public int OrderStatus;
    /**
     * 取消原因码
     */
    @SerializedName("CancelCode") @Expose
    public int CancelCode;
    /**
     * 取消原因
     */
    @SerializedName("CancelReason") @Expose
    public String CancelReason;
    /**
     * 交易类型
     */
    @SerializedName("OrderType") @Expose
    public int OrderType;
    /**
     * 交易状态
     */
    @SerializedName("TradeStatus") @Expose
    public int TradeStatus;
    /**
     * 预估时间
     */
    @SerializedName("OrderTime") @Expose
    public String OrderTime;
    /**
     * 起始地点
     */
    @SerializedName("StartAddr") @Expose
    public String StartAddr;
    /**
     * 起始城市
     */
    @SerializedName("StartCity") @Expose
    public int StartCity;
    /**
     * 起始地址经度
     */
    @SerializedName("StartLng") @Expose
    public double StartLng;
    /**
     * 起始地址纬度
     */
    @SerializedName("StartLat") @Expose
    public double StartLat;

    /**
     * 目的地点
     */
    @SerializedName("DestAddr") @Expose
    public String DestAddr;
    /**
     * 目的地城市
     */
    @SerializedName("DestCity") @Expose
    public int DestCity;
    /**
     * 目的地址经度
     */
    @SerializedName("DestLng") @Expose
    public double DestLng;
    /**
     * 目的地址纬度
     */
    @SerializedName("DestLat") @Expose
    public double DestLat;
    /**
     * 交易订单号
     */
    @SerializedName("TradeNo") @Expose
    public String TradeNo;
    /**
     * 成本中心ID
     */
    @SerializedName("CostCenterId") @Expose
    public String CostCenterId;
    /**
     * 成本中心名称
     */
    @SerializedName("CostCenterName") @Expose
    public String CostCenterName;
    /**
     * 支付宝拼接的字符串
     */
    @SerializedName("PayString") @Expose
    public String payString;
    /**
     * 想要团购产品Id
     */
    @SerializedName("ProductId") @Expose
    public String ProductId;
    /**
     * 想要产品id
     */
    @SerializedName("SpecialId") @Expose
    public String SpecialId;
    /**
     * 记录车辆状态的
     */
    @SerializedName("DriverStatus") @Expose
    public int DriverStatus;

    /**
     * This key starts lowercase, unlike most keys here, and must match the server's spelling
     * exactly.
     */
    @SerializedName("paySerialId") @Expose
    public String paySerialId;

    /**
     * Read from "ExpenseType", while PlaceOrderSolberioRequest writes "expense_type"; the two keys
     * are not interchangeable.
     */
    @SerializedName("ExpenseType") @Expose
    public int expenseType;
    @SerializedName("alipayUrl") @Expose
    public String alipayUrl;

    /**
     * Car details are plain strings and stay null when the reply omits their keys.
     */
    @SerializedName("CarPlateId") @Expose
    public String CarPlateId;
    @SerializedName("CarLessor") @Expose
    public String CarLessor;
    @SerializedName("CarLabaring") @Expose
    public String CarLabaring;
    public String WithHoldAccount;
    @SerializedName("CarModel") @Expose
    public String CarModel;
    /**
     * 车型名称，多个车型以逗号分隔
     */
    @SerializedName("CarTypeName") @Expose
    public String carTypeName;
    @SerializedName("CarColor") @Expose
    public String CarColor;
    /**
     * Times stay text; this class does not parse them, so parse before comparing.
     */
    @SerializedName("ActualStartTime") @Expose
    public String ActualStartTime;
    @SerializedName("ActualEndTime") @Expose
    public String ActualEndTime;
    @SerializedName("ActualStartAddr") @Expose
    public String ActualStartAddr;
    @SerializedName("ActualDestAddr") @Expose
    public String ActualDestAddr;
    /**
     * This and ActualTimeUsage are ints, so Gson rejects a fractional JSON number here with a
     * parse error rather than rounding it.
     */
    @SerializedName("ActualDistance") @Expose
    public int ActualDistance;
    @SerializedName("ActualTimeUsage") @Expose
    public int ActualTimeUsage;
    public int WithHoldStatus;
    public int WithHoldType;
    public String WithHoldNo;
    @SerializedName("DriverStar") @Expose
    public float DriverStar;
    @SerializedName("Dissent") @Expose
    public int Dissent;
    /**
     * No starting list, so this is null when the key is absent; check before iterating.
     */
    @SerializedName("ZCProducts") @Expose
    public ArrayList<ZcProductsModel> zcProducts;
    /**
     * Same null rule; each entry's adjustType tells its kind.
     */
    @SerializedName("ZCAdjustFees") @Expose
    public ArrayList<ZcAdjustFeesModel> zcAdjustFees;

    public int isLoading = 0;
    /**
     * Client-side state only: a payment of this order is waiting for confirmation.
     */
    public boolean isExistPending;
    public int CorpPayAccountType;
}
