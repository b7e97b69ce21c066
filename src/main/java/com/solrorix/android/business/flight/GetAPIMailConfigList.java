/*
 * Describes one mailing option from the mail config response, with every field kept as a string
 * read from its lower-camel JSON key. It extends ResponseData, so it has to provide clearData,
 * which does nothing here.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetAPIMailConfigList extends ResponseData {

    @SerializedName("mCode")
    @Expose
    public String mcode;
    @SerializedName("mName")
    @Expose
    public String mname;
    @SerializedName("sPrice")
    @Expose
    public String sprice;
    @SerializedName("rPrice")
    @Expose
    public String rprice;
    @SerializedName("rTime")
    @Expose
    public String rtime;

    @Override
    public void clearData() {

    }
}
