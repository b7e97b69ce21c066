/*
 * Holds one selectable option of a cost-center field as Gson maps it: numeric ids, display text
 * and value, plus further string attributes. CostCenterModel keeps these options in a list, and
 * Serializable lets them travel by Java serialization.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CostCenterSelectItem implements Serializable{

    @Expose
    @SerializedName("ID")
    public int id;
    
    @Expose
    @SerializedName("ItemID")
    public int itemID;
    
    @Expose
    @SerializedName("ItemText")
    public String itemText;
    
    @Expose
    @SerializedName("ItemValue")
    public String itemValue;
    
    @Expose
    @SerializedName("UID")
    public String uid;
    
    @Expose
    @SerializedName("CostHeads")
    public String costHeads;
    
    @Expose
    @SerializedName("ApprovalNoticeType")
    public String approvalNoticeType;
}
