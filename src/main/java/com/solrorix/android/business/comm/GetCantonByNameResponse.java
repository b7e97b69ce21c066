/*
 * Receives the county found by name, with CID, two name strings and CityID; int fields stay 0 when
 * their keys are absent.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 
 * 说明: 根据县区名字获取县区信息</br>
 * 
 */
public class GetCantonByNameResponse extends ResponseData {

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
