/*
 * Describes one cost-center field that Gson fills from a company cost response, with its id,
 * title, position, list and mandatory flags, and the options the user may pick from.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CostCenterModel implements Serializable {
    @Expose
    @SerializedName("ItemID")
    public int itemID;

    @Expose
    @SerializedName("ItemTitle")
    public String itemTitle;

    @Expose
    @SerializedName("ItemIndex")
    public int itemIndex;

    @Expose
    @SerializedName("IsList")
    public String isList;

    /**
     * Starts empty, so a response without SelectItem leaves an empty option list rather than null.
     */
    @Expose
    @SerializedName("SelectItem")
    public ArrayList<CostCenterSelectItem> selecteItems = new ArrayList<>();

    @Expose
    @SerializedName("IsMustInput")
    public String isMustInput;

}
