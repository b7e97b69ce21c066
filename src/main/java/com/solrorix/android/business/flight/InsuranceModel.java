package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName InsuranceModel 保险信息
 */
public class InsuranceModel implements Serializable {
    /**
     * 保险险种代码
     */
    @Expose
    @SerializedName("iCode")
    public String iCode;
    /**
     * 保险名称
     */
    @Expose
    @SerializedName("iName")
    public String iName;
    /**
     * 投保份数
     */
    @Expose
    @SerializedName("cTotal")
    public int cTotal;
    /**
     * 售价
     */
    @Expose
    @SerializedName("sPrice")
    public double sPrice;
    /**
     * 投保时长
     */
    @Expose
    @SerializedName("insuranceDay")
    public int insuranceDay;
    /**
     * 退改天数
     */
    @Expose
    @SerializedName("rTime")
    public int rTime;
    /**
     * 退款比例
     */
    @Expose
    @SerializedName("rPrice")
    public double rPrice;
    /**
     * 最高赔付金额
     */
    @Expose
    @SerializedName("insuranceMax")
    public int insuranceMax;

}
