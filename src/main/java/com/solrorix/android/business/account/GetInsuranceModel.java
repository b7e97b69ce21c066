/*
 * Describes one insurance offering that Gson maps from the server. It carries numeric ids, the
 * company id, count, unit price, validity and insured amount, plus a string insurance id.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInsuranceModel implements Serializable {
    @Expose
    @SerializedName("Id")
    public int id;

    @Expose
    @SerializedName("ComboId")
    public int comboId;

    @Expose
    @SerializedName("CorpId")
    public int corpId;

    @Expose
    @SerializedName("InsuranceNumber")
    public  int insuranceNumber;

    @Expose
    @SerializedName("InsurancePId ")
    public String insurancePId;

    @Expose
    @SerializedName("InsOnePrice")
    public int insOnePrice;

    @Expose
    @SerializedName("ValidPeriod")
    public int validPeriod;

    @Expose
    @SerializedName("InsuredAmount")
    public  int insuredAmount;
}
