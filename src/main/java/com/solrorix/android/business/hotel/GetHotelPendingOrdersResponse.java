package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 获取酒店未处理订单响应体
 */
public class GetHotelPendingOrdersResponse extends ResponseData {

    /**
     * 响应数据
     */
    @Expose
    @SerializedName("Data")
    public ArrayList<HotelOrderModel> data;


}
