/*
 * Cancellation reply: Gson reads a success code from isSuc and an error code and error text from
 * cancelErrorCode and cancelError.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class CancelOrderResponse extends ResponseData {

    /**
     * This is an int despite its name, so callers compare numbers rather than test a boolean.
     */
    @Expose
    @SerializedName("isSuc")
    public int isSuccess;

    @Expose
    @SerializedName("cancelErrorCode")
    public String cancelErrorCode;

    @Expose
    @SerializedName("cancelError")
    public String cancelError;

    /**
     * The body is empty.
     */
    @Override
    public void clearData() {
    }
}
