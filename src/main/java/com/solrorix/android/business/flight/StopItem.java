/*
 * One stopover: the city plus two times from the aTime and fTime keys, kept as text.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StopItem {
    @Expose
    @SerializedName("aTime")
    public String aTime;
    @Expose
    @SerializedName("fTime")
    public String fTime;
    @Expose
    @SerializedName("city")
    public String city;
}
