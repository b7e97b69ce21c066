/*
 * Builds the body of a place-order call. The caller fills the fields, Gson writes each exposed one
 * under its @SerializedName key, and the overrides below tag it as taxi business on the
 * place-order path with no caching. Keys mix styles, with snake_case beside "Products" and
 * "OrderSource", and each must match the server's spelling exactly. Unset int fields still go out
 * as 0, while a default Gson leaves out null strings. products reuses TaxiProductModel, the type
 * read from the product list reply. sProdId is a String here but an int in TaxiProductModel, so it
 * must be converted.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

/**
 * orderSource is the only field with a starting value, 1, so it is sent as 1 unless the caller
 * changes it.
 */
public class PlaceOrderSolberioRequest extends RequestData {


    /**
     * 用车时间
     */
    @SerializedName("order_time")
    @Expose
    public String orderTime;
    /**
     * 用车类型：1：立即用车，2：预约
     */
    @SerializedName("order_type")
    @Expose
    public int orderType;
    /**
     * 预计上车时间
     */
    @SerializedName("departure_time")
    @Expose
    public String departureTime;
    /**
     * 随机数
     */
    @SerializedName("nonce")
    @Expose
    public String nonce;
    /**
     * sig
     */
    @SerializedName("sig")
    @Expose
    public String sig;
    /**
     * 产品信息
     */
    @SerializedName("Products")
    @Expose
    public ArrayList<TaxiProductModel> products;
    /**
     * 付费方式：1：企业支付，2：个人支付,3：代客下单
     */
    @SerializedName("pay_type")
    @Expose
    public int payType;
    /**
     * 费用类型：0：不允许，1：允许
     */
    @SerializedName("expense_type")
    @Expose
    public int expenseType;
    /**
     * 大朋友的电话
     */
    @SerializedName("tp_customer_phone")
    @Expose
    public String tpCustomerPhone;
    /**
     * 用车人真实姓名
     */
    @SerializedName("actual_user_name")
    @Expose
    public String actualUserName;

    /**
     * 用车人真实电话
     */
    @SerializedName("actual_user_phone")
    @Expose
    public String actualUserPhone;

    /**
     * 城市ID
     */
    @SerializedName("city_id")
    @Expose
    public int cityId;
    /**
     * 城市名称
     */
    @SerializedName("city_name")
    @Expose
    public String cityName;
    /**
     * 订单渠道：4、mobile ，1：solberio
     */
    @SerializedName("OrderSource")
    @Expose
    public int orderSource = 1;

    /**
     * 上车地点
     */
    @SerializedName("start_loc")
    @Expose
    public String startLoc;
    /**
     * 下车地点
     */
    @SerializedName("dest_loc")
    @Expose
    public String destLoc;
    /**
     * 下单来源：1.私车下单，0：平台下单
     */
    @SerializedName("order_provider")
    @Expose
    public int orderProvider;
    /**
     * 当前定位地址
     */
    @SerializedName("current_loc")
    @Expose
    public String currentLoc;
    /**
     * 目的城市ID
     */
    @SerializedName("dest_city_id")
    @Expose
    public int destCityId;
    /**
     * 用车等级
     */
    @SerializedName("require_level")
    @Expose
    public String requireLevel;
    /**
     * 报销类型：出差：1301，内出差：1302，个人：1303
     */
    @SerializedName("rule")
    @Expose
    public int rule;
    /**
     * 成本中心ID
     */
    @SerializedName("cost_center_id")
    @Expose
    public String costCenterId;

    /**
     * 成本中心名称
     */
    @SerializedName("cost_center_name")
    @Expose
    public String costCenterName;
    /**
     * 订单备注信息
     */
    @SerializedName("content")
    @Expose
    public String content;
    /**
     * 公司要求的三项备注及其提示
     */
    @SerializedName("more_remark_one")
    @Expose
    public String moreRemarkOne;
    /**
     * Each remark and tooltip slot is its own string; a default Gson drops a null slot from the
     * JSON rather than sending it empty.
     */
    @SerializedName("more_remark_two")
    @Expose
    public String moreRemarkTwo;
    @SerializedName("more_remark_three")
    @Expose
    public String moreRemarkThree;
    @SerializedName("note_tooltip_one")
    @Expose
    public String noteTooLTipOne;
    @SerializedName("note_tooltip_two")
    @Expose
    public String noteTooLTipTwo;
    @SerializedName("note_tooltip_three")
    @Expose
    public String noteTooLTipThree;
    /**
     * 估价时的动态调价校验串
     */
    @SerializedName("dynamic_md5")
    @Expose
    public String dynamicMD5;
    /**
     * 航班号
     */
    @SerializedName("flight_code")
    @Expose
    public String flightCode;
    /**
     * 房间号信息
     */
    @SerializedName("arrive_code")
    @Expose
    public String arriveCode;
    /**
     * 酒店信息
     */
    @SerializedName("depart_code")
    @Expose
    public String departCode;

    /**
     * 发票抬头
     */
    @SerializedName("invoice_title")
    @Expose
    public String invoiceTitle;
    /**
     * 接收发票人的姓名
     */
    @SerializedName("receipt_name")
    @Expose
    public String receiptName;

    /**
     * 接收发票人的电话
     */
    @SerializedName("receipt_phone")
    @Expose
    public String receiptPhone;
    /**
     * 接收发票人的邮寄地址
     */
    @SerializedName("receipt_address")
    @Expose
    public String receiptAddress;

    /**
     * 邮编
     */
    @SerializedName("post_code")
    @Expose
    public String postCode;

    /**
     * 特惠拼车产品id
     */
    @SerializedName("s_prod_id")
    @Expose
    public String sProdId;

    @Override
    public BusinessEnum getBusinessType() {
        // Same BUSINESS_TAXI tag that OrderListRequest returns.
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        // The place-order path comes from TaxiInterface, the same source OrderListRequest uses for
        // its path.
        return TaxiInterface.API_TAXI_PLACE_ORDER;
    }

    @Override
    public boolean isNeedCache() {
        // Placing an order is not cached; the zero period below matches this false.
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        // No request key is built; the method returns null as OrderListRequest does.
        return null;
    }
}
