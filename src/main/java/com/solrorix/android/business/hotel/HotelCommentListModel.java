package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 点评数据列表实体
 */
public class HotelCommentListModel {
    /**
     * 评论内容
     */
    @Expose
    @SerializedName("content")
    public String content;

    /**
     * 评论日期
     */
    @Expose
    @SerializedName("createDate")
    public String createDate;

    /**
     * 总评分
     */
    @Expose
    @SerializedName("overallRating")
    public int overallRating;
}
