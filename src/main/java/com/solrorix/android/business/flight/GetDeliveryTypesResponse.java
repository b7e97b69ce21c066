/*
 * Holds the Methods array as deliverys and the CorpAddressList array. The constructor starts both
 * lists empty, so a missing key leaves an empty list rather than null, and clearData does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetDeliveryTypesResponse extends ResponseData {
    @SerializedName("Methods")
    @Expose
    public ArrayList<DeliveryModel> deliverys;

    @SerializedName("CorpAddressList")
    @Expose
    public ArrayList<CorpAddressModel> corpAddressList;

    public GetDeliveryTypesResponse() {
        deliverys = new ArrayList<>();
        corpAddressList = new ArrayList<>();
    }


    @Override
    public void clearData() {

    }
}
