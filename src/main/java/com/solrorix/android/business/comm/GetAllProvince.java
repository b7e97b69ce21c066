/*
 * Maps one province with its id, two names and its cities, which are decoded as
 * GetAllProvinceCitys.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllProvince {
	/**
	 * Null when the Citys key is absent.
	 */
	@Expose
	@SerializedName("Citys")
	public ArrayList<GetAllProvinceCitys> citys;
	@Expose
	@SerializedName("ProvinceID")
	public int provinceID;
	@Expose
	@SerializedName("ProvinceName")
	public String provinceName;
	@Expose
	@SerializedName("ProvinceNameEn")
	public String provinceNameEn;



}
