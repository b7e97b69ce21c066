/*
 * Holds the insurance list parsed from "iList" as InsuranceModel entries; the list starts empty
 * rather than null, so code can iterate it before anything is assigned. clearData does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * @ClassName GetInsuranceConfigResponse
 */

public class GetInsuranceConfigResponse extends ResponseData {

    /**
     * 险种详细信息
     */
    @Expose
    @SerializedName("iList")
    public ArrayList<InsuranceModel> insurances = new ArrayList<>();

    @Override
    public void clearData() {

    }
}
