/*
 * Receives the image list reply, holding the JSON Data object as GetHotelImageListData with paging
 * counts and the images.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 获取酒店图片列表响应
 */
public class GetHotelImageListResponse extends ResponseData {
    /**
     * 返回数据实体
     */
    @Expose
    @SerializedName("Data")
    public GetHotelImageListData data;


    @Override
    public void clearData() {

    }
}
