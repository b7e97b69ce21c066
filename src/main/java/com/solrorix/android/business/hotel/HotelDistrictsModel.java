package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 热搜商圈数据实体
 */
public class HotelDistrictsModel {

    /**
     * 商圈ID
     */
    @Expose
    @SerializedName("ID")
    public String id;

    /**
     * 商圈名称
     */
    @Expose
    @SerializedName("DistrictName")
    public String name;


}
