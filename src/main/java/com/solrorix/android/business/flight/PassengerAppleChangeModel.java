/*
 * Holds one passenger's ID and name, mapped by Gson to the PassengerID and Name JSON keys.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerAppleChangeModel {

    @Expose
    @SerializedName("PassengerID")
    public int passengerID;      //选中乘机人ID
    @Expose
    @SerializedName("Name")
    public String name;
}
