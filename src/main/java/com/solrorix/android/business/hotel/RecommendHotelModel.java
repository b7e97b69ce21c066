/*
 * Gson target for one recommended hotel, with its IDs, name, image and a float price. It is an
 * element of RecommendHotelResponse's hotel list and has no parceling of its own.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendHotelModel {

    @Expose
    @SerializedName("ID")
    public int id;
    @Expose
    @SerializedName("cityID")
    public int cityId;
    @Expose
    @SerializedName("hotelID")
    public int hotelId;
    @Expose
    @SerializedName("hotelName")
    public String hotelName;
    @Expose
    @SerializedName("img")
    public String img;
    @Expose
    @SerializedName("price")
    public float price;

}
