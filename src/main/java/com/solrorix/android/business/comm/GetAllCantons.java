/*
 * Maps one county entry of the GetAllCantons answer: its CID, two name strings and a CityID.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllCantons {
	@Expose
	@SerializedName("CID")
	public int CID;
	@Expose
	@SerializedName("Canton_EnName")
	public String cantonEnName;
	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;
	/**
	 * Int fields stay 0 when their key is missing from the JSON.
	 */
	@Expose
	@SerializedName("CityID")
	public int cityID;


}
