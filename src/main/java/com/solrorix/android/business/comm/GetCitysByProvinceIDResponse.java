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
	 * The field binds to whatever key the annotation names.
	 */
	@Expose
    @SerializedName("")
	public ArrayList<GetCitysByProvinceIDCity> city;

	/**
	 * Nothing is cleared here.
	 */
	@Override
	public void clearData() {
		
	}
}
