package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 
 * 说明: 根据省份id获取城市信息</br>
 * 
 */
public class GetCitysByProvinceIDResponse extends ResponseData {

	/**
	 * Holds the "City" array, as in GetAllCityResponse. This list is null if the key is absent.
	 */
	@Expose
    @SerializedName("City")
	public ArrayList<GetCitysByProvinceIDCity> city;

	/**
	 * Nothing is cleared here.
	 */
	@Override
	public void clearData() {
		
	}
}
