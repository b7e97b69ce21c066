package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取酒店列表数据实体
 */
public class HotelListDataModel {
    /**
     * 城市ID
     */
    @Expose
    @SerializedName("cityID")
    public int cityId;

    /**
     *酒店列表总页数
     */
    @Expose
    @SerializedName("TotalPage")
    public int totalPage;

    /**
     * 酒店数据列表
     */
    @Expose
    @SerializedName("Hotels")
    public ArrayList<HotelListModel> hotels;

}
