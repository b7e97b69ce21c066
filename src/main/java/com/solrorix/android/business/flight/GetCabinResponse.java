/*
 * Holds the ID and BaseID strings from the cabin response, mapped to lower-case fields by
 * SerializedName. clearData does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetCabinResponse extends ResponseData {

    @SerializedName("ID")
    @Expose
    public String id;
    @SerializedName("BaseID")
    @Expose
    public String baseID;

    @Override
    public void clearData() {

    }
}
