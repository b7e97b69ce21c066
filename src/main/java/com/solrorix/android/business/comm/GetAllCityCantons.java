/*
 * Maps one county nested in a GetAllCity entry; it uses the same keys as GetAllCantons but is a
 * separate type.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllCityCantons {
	@Expose
	@SerializedName("CID")
	public int CID;
	@Expose
	@SerializedName("Canton_EnName")
	public String cantonEnName;
	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;
	@Expose
	@SerializedName("CityID")
	public int cityID;


}
