/*
 * Holds relative endpoint names. Requests return one from getInterfaceName, as OrderListRequest
 * and PlaceOrderSolberioRequest do with the order-list and place-order constants.
 */
package com.solrorix.android.business.taxi;

/**
 * All values share one prefix, so a change of prefix must be made in every constant.
 */
public class TaxiInterface {
    // 取消接口(美团)
    public static final String API_TAXI_CANCEL="_1_3/CancelOrderTimely";
    // (美团打车)获取车型价格接口
    public static final String API_TAXI_CITY_CAR="_1_3/GetCityCar";
    // (美团) 获取订单轨迹信息
    public static final String API_TAXI_DRIVER="_1_3/GetDriverByOrderId";
    // (美团) 获取订单状态
    public static final String API_TAXI_ORDER_STATUS="_1_3/GetStatusByOrderId";
    // (美团)获取订单列表
    public static final String API_TAXI_ORDER_LIST="_1_3/OrderList";
    // 美团打车 下单接口
    public static final String API_TAXI_PLACE_ORDER="_1_3/PlaceOrder";

    // 获取车型页面刷新车型价格
    public static final String API_TAXI_DIESTIMATE_PRICE="_1_3/DiEstimatePrice";
    // 订单取消后重新生成订单号
    public static final String API_TAXI_RECREATEORDERID="_1_3/DiReCreateOrderId";
}
