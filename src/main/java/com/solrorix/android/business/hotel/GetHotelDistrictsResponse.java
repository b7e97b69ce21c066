/*
 * Receives the district reply, reading the JSON Data array into a list of HotelDistrictsModel,
 * each with an ID and DistrictName.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 获取所有热搜商圈响应体
 */
public class GetHotelDistrictsResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ArrayList<HotelDistrictsModel> data;
}
