/*
 * Describes one guest on a hotel order as it is sent inside SubmitHotelOrderRequest.guests,
 * including the travel-cost share and the cost center it is charged to.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * shareAmount is an int, so a share is always whole units with no fraction.
 */
public class SubmitHotelOrderGuest {
    // 用户
    // 姓名
    @Expose
    @SerializedName(value = "UserName")
    public String userName;
    // id
    @Expose
    @SerializedName(value = "UID")
    public String uid;

    // pid
    @Expose
    @SerializedName(value = "PID")
    public int pid;

    // 差旅费分摊金额
    @Expose
    @SerializedName(value = "ShareAmount")
    public int shareAmount;
    // 成本中心ID
    @Expose
    @SerializedName(value = "CostCenterID")
    public int costCenterId;
    // 成本中心
    @Expose
    @SerializedName(value = "CostCenter")
    public String costCenter;
}
