/*
 * Describes one delivery record inside an order passenger entry: order ID, mailing address with
 * city, postcode and district, contact name, mobile, phone and email, delivery method and time.
 * All values are strings under the shown keys, and each record nests its flight segments, which in
 * turn nest contacts and refund details.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @ClassName GetOrderFltsFltDeliver
 */

public class GetOrderFltsFltDeliver {
    /**
     * 订单号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderID;
    /**
     * 邮寄地址 (Type大于0时 为 寄送地址)
     */
    @Expose
    @SerializedName("DeliverAddress")
    public String deliverAddress;
    /**
     * 所在城市
     */
    @Expose
    @SerializedName("DeliverCity")
    public String deliverCity;
    /**
     * 邮编
     */
    @Expose
    @SerializedName("DeliverPostCode")
    public String deliverPostCode;
    /**
     * 区县
     */
    @Expose
    @SerializedName("DeliverDistricts")
    public String deliverDistricts;
    /**
     * 联系人姓名
     */
    @Expose
    @SerializedName("ContactName")
    public String contactName;
    /**
     * 联系人手机
     */
    @Expose
    @SerializedName("ContactMobile")
    public String contactMobile;
    /**
     * 联系人电话
     */
    @Expose
    @SerializedName("ContactPhone")
    public String contactPhone;
    /**
     * 邮件发送
     */
    @Expose
    @SerializedName("ContactEmail")
    public String contactEmail;
    /**
     * 发货方式
     */
    @Expose
    @SerializedName("DeliverTypeName")
    public String deliverTypeName;
    /**
     * 发货时间
     */
    @Expose
    @SerializedName("DeliverTime")
    public String deliverTime;
    /**
     * Flight segments covered by this delivery, parsed from "Flts"; the list stays null when
     * nothing is assigned, so callers must check it before looping.
     */
    @Expose
    @SerializedName("Flts")
    public ArrayList<GetOrderFltsFltDeliverFlts> flts;

}
