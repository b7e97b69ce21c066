/*
 * Receives a page of hotel orders, with TotalPage as the number of pages and Data as a list of
 * HotelOrderModel items.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 获取酒店订单响应
 */
public class GetHotelOrdersResponse extends ResponseData {
    /**
     * 总页数
     */
    @Expose
    @SerializedName("TotalPage")
    public int totalPage;

    /**
     * 订单数据
     */
    @Expose
    @SerializedName("Data")
    public ArrayList<HotelOrderModel> data;


    /**
     * No state to clear.
     */
    @Override
    public void clearData() {

    }
}
