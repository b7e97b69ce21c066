/*
 * Maps a passenger chosen for a train booking from JSON through Gson, including insurance counts
 * and cost-center items. It is not Parcelable.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainPassengerModel {
	@SerializedName("PassengerID")
	@Expose
	public int passengerId;
	@SerializedName("CorpUID")
	@Expose
	public String corpUID;
	@SerializedName("Name")
	@Expose
	public String name;
	@SerializedName("CardType")
	@Expose
	public String cardType;
	@SerializedName("BirthDate")
	@Expose
	public String birthDate;
	@SerializedName("CardNumber")
	@Expose
	public String cardNumber;
	@SerializedName("InsuranceType")
	@Expose
	public int insuranceType;
	@SerializedName("InsuranceNum")
	@Expose
	public int insuranceNum;
	@SerializedName("InsuranceUnitPrice")
	@Expose
	public String insuranceUnitPrice;
	/**
	 * Starts as an empty list, so a missing CostCenterItems key leaves it empty rather than null.
	 */
	@SerializedName("CostCenterItems")
	@Expose
	public ArrayList<TrainCostCenterItem> costCenterItems = new ArrayList<TrainCostCenterItem>();
	
}
