package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 停车服务 城市列表 answer. Unlike the order calls it reports isSuccess and msg.
 */
public class ParkCityResponse {

    /**
     * The key is isSuccess, not success as in the order answers.
     */
    @SerializedName("isSuccess")
    public boolean isSuccess;

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    /**
     * The JSON key is spelled "citys", and the name must stay as it is.
     */
    @SerializedName("citys")
    public ArrayList<CityModel> citys;
}
