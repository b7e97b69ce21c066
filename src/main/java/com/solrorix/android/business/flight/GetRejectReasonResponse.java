/*
 * Receives the reject reasons as plain strings from "ReasonList"; the list is null until parsed,
 * and clearData does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * @ClassName GetRejectReasonResponse
 */

public class GetRejectReasonResponse extends ResponseData {

    @Expose
    @SerializedName("ReasonList")
    public ArrayList<String> reasonList;

    @Override
    public void clearData() {

    }
}
