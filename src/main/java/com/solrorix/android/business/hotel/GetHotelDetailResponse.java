/*
 * Receives the hotel detail reply, holding the JSON Data object as GetHotelDetailData with
 * address, facilities, location, price and comment counts.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 获取酒店详情响应
 */
public class GetHotelDetailResponse extends ResponseData {

    /**
     * 响应实体
     */
    @Expose
    @SerializedName("Data")
    public GetHotelDetailData data;


    @Override
    public void clearData() {

    }
}
