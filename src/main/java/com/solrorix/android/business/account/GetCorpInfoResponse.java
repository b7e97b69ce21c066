/*
 * Holds a company's name and its addresses, which Gson maps from Corp_AddressList into
 * CorpAddressModel entries.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.business.flight.CorpAddressModel;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetCorpInfoResponse extends ResponseData {
    @Expose
    @SerializedName("CorpName")
    public String corpName;

    @Expose
    @SerializedName("Corp_AddressList")
    public ArrayList<CorpAddressModel> addressList = new ArrayList<>();

    @Override
    public void clearData() {

    }
}
