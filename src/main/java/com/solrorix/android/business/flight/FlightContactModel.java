/*
 * Contact person sent with a new ticket order. Gson writes each field under its own JSON key, and
 * ContactID is an int that defaults to 0.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：创建机票订单联系人类
 */
public class FlightContactModel {

    @Expose
    @SerializedName("ContactID")
    public int ContactID; // 联系人ID

    @Expose
    @SerializedName("UserName")
    public String UserName; // 姓名

    @Expose
    @SerializedName("Mobilephone")
    public String Mobilephone; // 手机

    @Expose
    @SerializedName("Email")
    public String Email; // 邮箱
}
