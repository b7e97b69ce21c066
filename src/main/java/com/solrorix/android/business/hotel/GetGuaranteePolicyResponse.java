package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 获取保证金和预定政策响应
 */
public class GetGuaranteePolicyResponse extends ResponseData {
    /**
     * 保证金金额
     */
    @Expose
    @SerializedName("overTime")
    public int overTime;

    /**
     * 保证金状态(0无需要担保)
     */
    @Expose
    @SerializedName("danBaoType")
    public int danBaoType;

    /**
     * 担保状态(0无需担保  1已担保 -1担保失败处理中)
     */
    @Expose
    @SerializedName("isTomorrow")
    public int isTomorrow;

    /**
     * 是否满房
     */
    @Expose
    @SerializedName("overRooms")
    public int overRooms;

    /**
     * 最晚取消时间
     */
    @Expose
    @SerializedName("lastCancelTime")
    public String lastCancelTime;

    /**
     * 最晚修改时间
     */
    @Expose
    @SerializedName("lastChangeTime")
    public String lastChangeTime;
}
