/*
 * Holds a company's cost-center definitions, mapped from the JSON key costs into CostCenterModel
 * entries.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetCorpCostResponse extends ResponseData {
    /**
     * Starts empty, so a reply without costs yields an empty list rather than null.
     */
    @Expose
    @SerializedName("costs")
    public ArrayList<CostCenterModel> costCenters = new ArrayList<>();

    @Override
    public void clearData() {

    }
}
