package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 
 * 说明: 根据名字获得商圈与区县</br>
 * 
 */
public class GetBusinessAndDistinctByNameResponse extends ResponseData {

	/**
	 * The key's spelling, "BusinessAndDistrictlist", differs from the field name.
	 */
	@Expose
    @SerializedName("BusinessAndDistrictlist")
	public ArrayList<GetBusinessAndDistinctList> businessAndDistinctList;

	/**
	 * The memory-cache key of a city's answer: the class name followed by the city id.
	 */
	public static String cacheKey(int cityId) {
		return GetBusinessAndDistinctByNameResponse.class.getName() + cityId;
	}

}
