/*
 * Holds one entry of the stop array: city, aTime and fTime, all read by Gson as strings.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAPIStopInfoStop{
    @Expose
    @SerializedName("aTime")
    public String atime;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("fTime")
    public String ftime;
}
