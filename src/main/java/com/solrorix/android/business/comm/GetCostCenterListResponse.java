/*
 * Response that holds the cost center list.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * The cost centers asked for by GetCostCenterListRequest.
 */
public class GetCostCenterListResponse extends ResponseData {
    /**
     * Stays an empty list when the key is absent, since Gson replaces it only if CostCenters
     * appears.
     */
    @Expose
    @SerializedName("CostCenters")
    public ArrayList<GetCostCenterModel> costCenters = new ArrayList<>();
}
