/*
 * Receives the GetAllCity answer as a list of GetAllCity entries under the City key.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 
 * 说明: 获取全部城市基本信息</br>
 * 
 */
public class GetAllCityResponse extends ResponseData {

	@Expose
	@SerializedName("City")
	public ArrayList<GetAllCity> city;

	/**
	 * Empty body, so calling it leaves the city list untouched.
	 */
	@Override
	public void clearData() {
		
	}
}
