/*
 * Receives one city found by name as flat fields plus its counties. Unlike GetCityResponse, it has
 * no AirportCode field.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetCityByNameResponse extends ResponseData {
	@Expose
	@SerializedName("BriefCode")
	public String briefCode;
	/**
	 * Counties decoded as GetCityByNameCantons; null when the key is absent.
	 */
	@Expose
	@SerializedName("Cantons")
	public ArrayList<GetCityByNameCantons> cantons;
	@Expose
	@SerializedName("CityCode")
	public String cityCode;
	@Expose
	@SerializedName("CityID")
	public int cityID;
	@Expose
	@SerializedName("CityName")
	public String CityNameEn;
	@Expose
	@SerializedName("CityNameEn")
	public String cityNameEn;
	/**
	 * 0 when missing.
	 */
	@Expose
	@SerializedName("ProvinceID")
	public int provinceID;


}
