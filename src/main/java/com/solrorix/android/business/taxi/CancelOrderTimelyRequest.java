/*
 * Asks for a taxi order to be cancelled through _1_3/CancelOrderTimely in the taxi business. The
 * order ID and customer phone identify the order, a reason code and text explain the cancellation,
 * and sig signs the call. Caching is off: flag false, period 0, key null.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * orderId is a long, while the other taxi requests send order_id as a String. force is a primitive
 * boolean, so Gson always writes it, and false goes out explicitly rather than being omitted.
 */
public class CancelOrderTimelyRequest extends RequestData {


    /**
     * 平台订单号
     */
    @Expose
    @SerializedName(value = "order_id")
    public long orderId;


    /**
     * 手机号码
     */
    @Expose
    @SerializedName(value = "tp_customer_phone")
    public String tpCustomerPhone;


    /**
     * 取消理由编码
     */
    @Expose
    @SerializedName(value = "reason_code")
    public int reasonCode;

    /**
     * 取消理由
     */
    @Expose
    @SerializedName(value = "reason")
    public String reason;


    /**
     * 入队或选车取消时(对应 state=0和1)，是否强制取消（已开单费用不退）不传默认false
     */
    @Expose
    @SerializedName(value = "force")
    public boolean force;


    /**
     * API提供方标识(iC&P订单id规则：订单id中加1位)
     */
    @Expose
    @SerializedName(value = "order_provider")
    public int orderProvider;


    /**
     * 接口签名
     */
    @Expose
    @SerializedName(value = "sig")
    public String sig;


    @Override
    public String getInterfaceName() {
        return "_1_3/CancelOrderTimely";
    }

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
        return BusinessEnum.BUSINESS_TAXI;
    }
}
