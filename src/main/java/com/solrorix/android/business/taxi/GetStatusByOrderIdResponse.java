package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * Status codes run from 1000 to 1052. 1003, 1004, 1014, 1041 and 1042 are the cancellation codes,
 * and 1009 means the order is complete.
 */
public class GetStatusByOrderIdResponse extends ResponseData {

    /**
     * 订单状态 1000：下单成功
     * 1001：预队成功
     * 1002：无司机
     * 1003：系统取消（超时未有人接单）
     * 1004：客人取消
     * 1005：系统向司机派单提示
     * 1009：订单完成
     * 1010：费用计算
     * 1011：开始应答
     * 1012：司机已到达
     * 1013：提前结束计价
     * 1014：司机强制取消
     * 1015：客人改时间
     * 1030：客人开具发票
     * 1040：客人支付成功
     * 1041：未支付确认机制取消
     * 1042：已支付确认机制取消
     * 1050：音视频免责声明确认
     * 1051：音视频验证购票信息
     * 1052：音视频发送消息失败
     */
    @SerializedName(value = "status")
    @Expose
    public int status;

    @Override
    public void clearData() {

    }
}
