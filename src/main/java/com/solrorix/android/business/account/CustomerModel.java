/*
 * Carries a customer's identity, name, cost center, its leader and department as strings that Gson
 * maps from the server's JSON keys. Serializable lets instances move inside Java serialization.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerModel implements Serializable{
    @Expose
    @SerializedName("CustomerUID")
    public String  customerUID;
    
    @Expose
    @SerializedName("CustomerName")
    public String customerName;

    @Expose
    @SerializedName("CostCenter")
    public String costCenter;
    
    @Expose
    @SerializedName("CostCenterLeader")  
    public String costCenterLeader;
    
    @Expose
    @SerializedName("DepartmentName")
    public String departmentName;
}
