/*
 * Maps one city in the GetAllCity answer, including its counties, each decoded as
 * GetAllCityCantons.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllCity {
	@Expose
	@SerializedName("AirportCode")
	public String airportCode;
	@Expose
	@SerializedName("BriefCode")
	public String briefCode;
	/**
	 * Nested array; null when the Cantons key is absent, empty when the array is empty.
	 */
	@Expose
	@SerializedName("Cantons")
	public ArrayList<GetAllCityCantons> cantons;
	@Expose
	@SerializedName("CityCode")
	public String cityCode;
	@Expose
	@SerializedName("CityID")
	public int CityID;
	@Expose
	@SerializedName("CityName")
	public String cityName;
	@Expose
	@SerializedName("CityNameEn")
	public String cityNameEn;
	/**
	 * Province id of the city; stays 0 if missing.
	 */
	@Expose
	@SerializedName("ProvinceID")
	public int provinceID;


}
