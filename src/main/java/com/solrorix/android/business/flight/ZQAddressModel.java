/*
 * Phone and address read by Gson, plus addressString, which lacks @Expose and so is skipped when
 * Gson honors only exposed fields.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZQAddressModel {
    @Expose
    @SerializedName("Phone")
    public String Phone;   //电话
    @Expose
    @SerializedName("Address")
    public String Address; //地址
    public String addressString;
}
