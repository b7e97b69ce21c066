/*
 * Holds one entry of an approval's history log. The Java names mix cases (operationType, Source,
 * UID), while @SerializedName fixes each JSON key, so a field can be renamed in Java without
 * changing what Gson reads.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalLogging implements Serializable {
    @Expose
    @SerializedName("OperationType")
    public int operationType;
    @Expose
    @SerializedName("Source")
    public String Source;
    @Expose
    @SerializedName("CreateDate")
    public String CreateDate;
    @Expose
    @SerializedName("Step")
    public int Step;
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("UID")
    public String UID;

    @Expose
    @SerializedName("OperationDetail")
    public String OperationDetail;

    @Expose
    @SerializedName("Remark")
    public String remark;


}
