/*
 * Maps one city in the answer to the by-province request. It has the same keys as GetAllCity, with
 * counties decoded as GetCitysByProvinceIDCityCantons.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCitysByProvinceIDCity {
	@Expose
	@SerializedName("AirportCode")
	public String airportCode;
	@Expose
	@SerializedName("BriefCode")
	public String briefCode;
	/**
	 * Null when the Cantons key is absent, empty when the array is empty.
	 */
	@Expose
	@SerializedName("Cantons")
	public ArrayList<GetCitysByProvinceIDCityCantons> cantons;
	@Expose
	@SerializedName("CityCode")
	public String cityCode;
	@Expose
	@SerializedName("CityID")
	public int cityID;
	@Expose
	@SerializedName("CityName")
	public String cityName;
	@Expose
	@SerializedName("CityNameEn")
	public String cityNameEn;
	@Expose
	@SerializedName("ProvinceID")
	public int provinceID;


}
