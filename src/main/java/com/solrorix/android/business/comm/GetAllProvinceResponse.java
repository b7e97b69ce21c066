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
	 * The field binds to whatever key the annotation names, so changing the annotation changes
	 * which JSON is read.
	 */
	@Expose
    @SerializedName("")
	public ArrayList<GetAllProvince> province;
}
