/*
 * Holds the delivery methods, the ZqAddress entries and the CorpAddressList entries of the
 * delivery types response. The constructor starts all three lists empty. Gson calls that
 * constructor, so any key the JSON leaves out keeps its empty list, and callers can iterate it
 * without a null check.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 类描述：获取机票快递接口响应对象
 */
public class GetDeliveryTypesAddressResponse extends ResponseData{

    @SerializedName("Methods")
    @Expose
    public ArrayList<DeliveryModel> methodsList;

    @SerializedName("ZqAddress")
    @Expose
    public ArrayList<ZQAddressModel> zqAddress;

    @SerializedName("CorpAddressList")
    @Expose
    public ArrayList<CorpAddressModel> corpAddressList;

    public GetDeliveryTypesAddressResponse() {
        methodsList = new ArrayList<>();
        zqAddress = new ArrayList<>();
        corpAddressList = new ArrayList<>();
    }

    @Override
    public void clearData() {

    }
}
