/*
 * Describes one insurance option from an insurance config list. Every value, prices included, is
 * kept as a string exactly as Gson reads it from its lower-camel JSON key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAPIInsuranceConfigList {
    @SerializedName("iCode")
    @Expose
    public String icode;
    @SerializedName("iName")
    @Expose
    public String iname;
    @SerializedName("sPrice")
    @Expose
    public String sprice;
    @SerializedName("rPrice")
    @Expose
    public String rprice;
    @SerializedName("rTime")
    @Expose
    public String rtime;
    @SerializedName("cTotal")
    @Expose
    public String ctotal;
}
