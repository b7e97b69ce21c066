/*
 * Gson target for a reply whose "ret" key fills a RetCode status and whose "data" key fills a
 * ProductsListData product list.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.io.Serializable;

public class GetTaxiTypeResponse extends ResponseData implements Serializable {

    @SerializedName("ret") @Expose public RetCode retCode;

    @SerializedName("data") @Expose public ProductsListData data;

    @Override
    public void clearData() {

    }
}
