/*
 * Delivery block of a new ticket order as Gson writes it: whether delivery is needed, its type,
 * the region as three integer ids, the street address, and the recipient's contact details.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：创建机票订单配送信息；IsNeed 为 -1 表示不需要配送
 */
public class FlightDeliveryModel {

    @Expose
    @SerializedName("IsNeed")
    public int IsNeed;

    @Expose
    @SerializedName("DeliverType")
    public int DeliverType;

    @Expose
    @SerializedName("Province")
    public int Province;

    @Expose
    @SerializedName("City")
    public int City;

    @Expose
    @SerializedName("Canton")
    public int Canton;

    @Expose
    @SerializedName("Address")
    public String Address;

    @Expose
    @SerializedName("ZipCode")
    public String ZipCode;

    @Expose
    @SerializedName("RecipientName")
    public String RecipientName;

    /**
     * AddID is an int, so when it is left unset it goes out as 0.
     */
    @Expose
    @SerializedName("AddID")
    public int AddID;

    @Expose
    @SerializedName("Tel")
    public String Tel;

    @Expose
    @SerializedName("Mobile")
    public String Mobile;
}
