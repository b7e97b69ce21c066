/*
 * Holds the "Data" array as TravelHotelItemModel items. With no initialiser the list is null when
 * that key is absent.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 行程中的酒店订单
 */
public class GetHotelTripOrdersResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ArrayList<TravelHotelItemModel> items;

    @Override
    public void clearData() {

    }
}
