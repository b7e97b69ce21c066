/*
 * Maps one city nested in a GetAllProvince entry. Its keys match GetAllCity, nested counties
 * included, but it is a type of its own.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllProvinceCitys {
	@Expose
	@SerializedName("AirportCode")
	public String airportCode;
	@Expose
	@SerializedName("BriefCode")
	public String briefCode;
	/**
	 * Counties of this city, decoded as GetAllProvinceCitysCantons; null when the key is absent.
	 */
	@Expose
	@SerializedName("Cantons")
	public ArrayList<GetAllProvinceCitysCantons> cantons;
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
