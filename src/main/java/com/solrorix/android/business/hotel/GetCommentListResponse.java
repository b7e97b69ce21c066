/*
 * Receives the comment list reply, holding the JSON Data object as a HotelCommentModel with the
 * comments and paging counts.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 获取点评列表响应
 */
public class GetCommentListResponse extends ResponseData {
    /**
     * 点评列表数据
     */
    @Expose
    @SerializedName("Data")
    public HotelCommentModel data;


    @Override
    public void clearData() {

    }


}
