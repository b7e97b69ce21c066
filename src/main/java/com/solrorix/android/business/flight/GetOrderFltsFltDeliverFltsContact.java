/*
 * Describes one delivery contact on a flight segment: contact ID, recipient, mail code, mobile,
 * fax, email and a confirmation state, all as strings, plus refund details. ConfirmType holds the
 * digit codes 0 to 4 listed in its comment, so comparisons are made on text rather than numbers.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @ClassName GetOrderFltsFltDeliverFltsContact
 */

public class GetOrderFltsFltDeliverFltsContact {
    /**
     * 分发申请ID
     */
    @Expose
    @SerializedName("ContactID")
    public String contactID;
    /**
     * 收件人
     */
    @Expose
    @SerializedName("UserName")
    public String userName;
    /**
     * 收件地址
     */
    @Expose
    @SerializedName("MailCode")
    public String mailCode;
    /**
     * 移动电话
     */
    @Expose
    @SerializedName("MobilePhone")
    public String mobilePhone;
    /**
     * 传真号码
     */
    @Expose
    @SerializedName("Fax")
    public String fax;
    /**
     * 邮箱
     */
    @Expose
    @SerializedName("Email")
    public String email;
    /**
     * ConfirmType 联系人确认状态0.未确认 1.确认配送 2.取消配送 3.取消关联，申请改配送  4.拒绝配送
     */
    @Expose
    @SerializedName("ConfirmType")
    public String confirmType;
    
    /**
     * Refund amounts and status for this contact, parsed from "OrderDetailRefund"; null until set.
     */
    @Expose
    @SerializedName("OrderDetailRefund")
    public ArrayList<GetOrderFltsFltDeliverFltsODR> orderDetailRefund;

}
