/*
 * Reply to the nearby hotel request: the total record and page counts for paging, and one page of
 * HotelPeripheralModel entries. The list has no initialiser, so it stays null when the key is
 * missing.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 获取周边酒店响应
 */
public class GetHotelPeripheralResponse extends ResponseData {

    /**
     * 总条数
     */
    @Expose
    @SerializedName("totalRecordCount")
    public int totalRecordCount;

    /**
     * 总页数
     */
    @Expose
    @SerializedName("pages")
    public int pages;

    /**
     * 周边酒店列表
     */
    @Expose
    @SerializedName("hotelPeripheralList")
    public ArrayList<HotelPeripheralModel> hotelPeripheralList;

    @Override
    public void clearData() {

    }
}
