/*
 * Holds one page of staff search results as PersonModel entries, together with the total page and
 * record counts for paging.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetCorpStuffResponse extends ResponseData {
    @Expose
    @SerializedName("customers")
    public ArrayList<PersonModel> stuffs = new ArrayList<>();

    @Expose
    @SerializedName("totalPages")
    public int totalPages;

    @Expose
    @SerializedName("totalRecordCount")
    public int totalRecordCount;

    @Override
    public void clearData() {

    }
}
