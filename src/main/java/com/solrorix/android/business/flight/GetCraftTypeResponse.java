/*
 * Holds the ID, Name, Scale and Seats values of the craft type response, all as strings. Seats is
 * a string too, so any count must be parsed by the caller. clearData does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetCraftTypeResponse extends ResponseData{

    @SerializedName("ID")
    @Expose
    public String id;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("Scale")
    @Expose
    public String scale;
    @SerializedName("Seats")
    @Expose
    public String seats;

    @Override
    public void clearData() {

    }
}
