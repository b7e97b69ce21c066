/*
 * Wraps the iList array of insurance options as GetAPIInsuranceConfigList items. The list stays
 * null if the key is absent, and clearData does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetAPIInsuranceConfigResponse extends ResponseData {
    @SerializedName("iList")
    @Expose
    public ArrayList<GetAPIInsuranceConfigList> list;

    @Override
    public void clearData() {

    }
}
