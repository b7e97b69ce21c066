/*
 * Receives the credit card bank policy reply, holding the JSON Data object as a GetBanksListModel
 * from the hotel model package.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.hotel.model.GetBanksListModel;
import com.solrorix.android.http.ResponseData;

/**
 * 获取信用卡银行政策
 */
public class GetLongCooperativeBanksResponse extends ResponseData {

    /**
     * 响应数据
     */
    @Expose
    @SerializedName("Data")
    public GetBanksListModel data;

    /**
     * No state to clear.
     */
    @Override
    public void clearData() {

    }
}
