/*
 * Wraps the card check result: the Data object is parsed into a ValidateCreditCardModel, which
 * stays null if the key is absent.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.hotel.model.ValidateCreditCardModel;
import com.solrorix.android.http.ResponseData;

public class ValidateCreditCardResponse extends ResponseData {

    /**
     * 验证信息
     */
    @Expose
    @SerializedName(value = "Data")
    public ValidateCreditCardModel data;

    /**
     * Empty override; data is not reset.
     */
    @Override
    public void clearData() {

    }
}
