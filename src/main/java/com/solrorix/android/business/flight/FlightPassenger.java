/*
 * Describes one passenger sent when creating a flight order, serialized by Gson under the
 * capitalised keys given in SerializedName, with nested cost-center items and insurances. Most
 * field names already match their keys exactly, so those annotations pin the names against
 * renaming. costCenterItems and orderInsurances differ in case from their keys and depend on the
 * annotation.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 类描述：创建机票订单乘机人类
 */
public class FlightPassenger {

    @SerializedName("AgeType")
    @Expose
    public int AgeType;//乘客年龄类型
    @SerializedName("BirthDate")
    @Expose
    public String BirthDate;//生日
    @SerializedName("CardNumber")
    @Expose
    public String CardNumber;//证件号码
    @SerializedName("CardType")
    @Expose
    public String CardType;//证件性质
    @SerializedName("Name")
    @Expose
    public String Name;//姓名
    @SerializedName("NationalityCode")
    @Expose
    public String NationalityCode;//国籍代码
    @SerializedName("NationalityName")
    @Expose
    public String NationalityName;//国籍
    @SerializedName("CorpUID")
    @Expose
    public String CorpUID;
    @SerializedName("PassengerID")
    @Expose
    public int PassengerID;//乘机人ID
    @SerializedName("CostCenterItems")
    @Expose
    public ArrayList<FlightCostCenterItem> costCenterItems;//成本中心选项集合
    @SerializedName("OrderInsurances")
    @Expose
    public ArrayList<FlightInsurance> orderInsurances;//购买保险集合

}
