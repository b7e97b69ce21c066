/*
 * One row of the nearby hotel list with its name, picture, star label, distance and lowest price.
 * A row of this type is also used as a non-hotel placeholder through isLoading.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 周边酒店实体。isLoading 不参与 JSON，为 1 时表示列表底部的加载行。
 */
public class HotelPeripheralModel {

    /**
     * Starts at 0, so every new instance is an ordinary hotel row until code sets 1.
     */
    public int isLoading = 0;

    @Expose
    @SerializedName("hotelId")
    public String hotelId;

    @Expose
    @SerializedName("hotelName")
    public String hotelName;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("starRatedName")
    public String starRatedName;

    /**
     * 与中心酒店的距离，单位米
     */
    @Expose
    @SerializedName("distance")
    public double distance;

    @Expose
    @SerializedName("minPrice")
    public float minPrice;
}
