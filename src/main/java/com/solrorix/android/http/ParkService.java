/*
 * Retrofit interface that declares ten form-encoded POST endpoints of the parking service. Each
 * one sends the caller's JSON string in a single form field named Json and returns the raw
 * response body as an Observable<String>. ParkAPI builds the JSON, calls these methods and parses
 * the bodies.
 */
package com.solrorix.android.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 停车服务接口
 */

public interface ParkService {

    /**
     * The paths have no leading slash, so Retrofit appends them to the base URL's path; their
     * mixed letter case is sent exactly as written.
     */
    String API_PARK_GET_ALL_CITYS = "parking/Common/GetAllCitys";
    String API_PARK_GET_ORDER_LIST = "parking/order/findorderlist";
    String API_PARK_GET_ORDER_ITME = "parking/Order/FindOrderDetail";
    String API_PARK_MODIFY_TIME = "parking/Order/ModifyParkingTime";
    String API_TAKE_CAR = "parking/Order/TakingCar";
    String API_TAKE_CAR_NOW = "parking/Order/TakingCarImmediately";
    String API_CANCEL_ORDER = "parking/Order/CancelOrder";
    String API_TAKE_MODIFY_TIME = "parking/Order/ModifyTakingCarTime";
    String API_PARK_GET_ORDER_STATUS = "parking/Order/findOrderStatus";
    String API_PARK_CREAT_ORDER = "parking/Order/CreateOrder";

    //停车服务 获取所有城市列表
    @FormUrlEncoded
    @POST(API_PARK_GET_ALL_CITYS)
    Observable<String> getAllCitys(@Field("Json") String data);


    //停车服务 订单列表
    @FormUrlEncoded
    @POST(API_PARK_GET_ORDER_LIST)
    Observable<String> getOrderList(@Field("Json") String data);

    //停车服务 订单详情
    @FormUrlEncoded
    @POST(API_PARK_GET_ORDER_ITME)
    Observable<String> getOrderItem(@Field("Json") String data);

    //停车服务 延时停车
    @FormUrlEncoded
    @POST(API_PARK_MODIFY_TIME)
    Observable<String> getModifyParkingTime(@Field("Json") String data);

    //停车服务 预约取车
    @FormUrlEncoded
    @POST(API_TAKE_CAR)
    Observable<String> getTakeCar(@Field("Json") String data);

    //停车服务 立即取车
    @FormUrlEncoded
    @POST(API_TAKE_CAR_NOW)
    Observable<String> getTakeCarNow(@Field("Json") String data);

    //停车服务 取消订单
    @FormUrlEncoded
    @POST(API_CANCEL_ORDER)
    Observable<String> getCancelOrder(@Field("Json") String data);

    //停车服务 修改取车时间
    @FormUrlEncoded
    @POST(API_TAKE_MODIFY_TIME)
    Observable<String> getModifyTakingTime(@Field("Json") String data);

    //停车服务 查询订单状态
    @FormUrlEncoded
    @POST(API_PARK_GET_ORDER_STATUS)
    Observable<String> getOrderStatus(@Field("Json") String data);

    //停车服务 创建订单
    @FormUrlEncoded
    @POST(API_PARK_CREAT_ORDER)
    Observable<String> creatOrder(@Field("Json") String data);

}
