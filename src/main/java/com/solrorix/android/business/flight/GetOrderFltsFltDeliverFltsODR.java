package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @ClassName GetOrderFltsFltDeliverFltsODR
 */

public class GetOrderFltsFltDeliverFltsODR {
    /**
     * 应退金额
     */
    @Expose
    @SerializedName("ShouldRetAmt")
    public String shouldRetAmt;
    /**
     * 实退金额
     */
    @Expose
    @SerializedName("RealRetAmt")
    public String realRetAmt;
    /**
     * 退票状态 1: 待处理  2：待付款  3、改签处理中  4、改签失败   5、退票完成 6：改签完成 7：取消改签 8：待改签
     */
    @Expose
    @SerializedName("RefundStatus")
    public String refundStatus;
}
