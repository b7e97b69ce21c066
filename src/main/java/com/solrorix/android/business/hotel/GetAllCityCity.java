package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取全国所有城市响应体
 */
public class GetAllCityCity {

    /**
     * 城市名字
     */
    @Expose
    @SerializedName("CityName")
    public String cityName;

    /**
     * 城市ID
     */
    @Expose
    @SerializedName("CityID")
    public String cityID;

}
