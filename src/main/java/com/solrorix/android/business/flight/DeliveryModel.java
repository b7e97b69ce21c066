/*
 * One delivery option for a ticket order as Gson reads it. deliveryType and deliveryPerid are the
 * service's integer codes, and a missing price reads as 0.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：机票配送方式（GetDeliveryTypes 的 Methods）
 */
public class DeliveryModel implements Serializable {

    @Expose
    @SerializedName("DeliveryType")
    public int deliveryType; // 0 快递到我的地址，1 定期配送到公司地址，2 自取

    @Expose
    @SerializedName("Name")
    public String name; // 配送方式名称

    @Expose
    @SerializedName("Price")
    public double price; // 配送费

    @Expose
    @SerializedName("DeliveryPerid")
    public int deliveryPerid; // 配送周期：1 每月，2 每周

    @Expose
    @SerializedName("DeliveryDate")
    public int deliveryDate; // 周期内的配送日
}
