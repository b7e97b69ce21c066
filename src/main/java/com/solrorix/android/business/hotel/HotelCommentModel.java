package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 点评数据实体
 */
public class HotelCommentModel {
    /**
     * 点评列表数
     */
    @Expose
    @SerializedName("comments")
    public ArrayList<HotelCommentListModel> comments;

    /**
     * 当前页
     */
    @Expose
    @SerializedName("page")
    public int page;

    /**
     * 每页总数
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    /**
     * 总页数
     */
    @Expose
    @SerializedName("totalPage")
    public int totalPage;

    /**
     * 总数
     */
    @Expose
    @SerializedName("totalCount")
    public int totalCount;
}
