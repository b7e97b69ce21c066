package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 
 * 说明: 获取全部省份信息</br>
 * 
 */
public class GetAllProvinceResponse extends ResponseData {

	/**
	 * Holds the "Province" array. This list is null if the key is absent.
	 */
	@Expose
    @SerializedName("Province")
	public ArrayList<GetAllProvince> province;
}
