/*
 * Wraps the stop array of the stop info response as GetAPIStopInfoStop items. clearData does
 * nothing, so the list is kept.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetAPIStopInfoResponse extends ResponseData{

    @Expose
    @SerializedName("stop")
    public ArrayList<GetAPIStopInfoStop> stop;

    @Override
    public void clearData() {

    }

}
