/*
 * Receives one area by the same four keys as GetAllCantons: CID, Canton_EnName, Canton_Name and
 * CityID.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 
 * 说明: 根据id获取地区信息</br>
 * 
 */
public class GetCantonByIDResponse extends ResponseData {

	/**
	 * 0 when the key is missing.
	 */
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
