/*
 * Receives one city as top-level fields with the same keys as a GetAllCity entry. Its counties are
 * decoded as GetCityCantons.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetCityResponse extends ResponseData {
	@Expose
	@SerializedName("AirportCode")
	public String airportCode;
	@Expose
	@SerializedName("BriefCode")
	public String briefCode;
	/**
	 * Null when the Cantons key is absent.
	 */
	@Expose
	@SerializedName("Cantons")
	public ArrayList<GetCityCantons> cantons;
	@Expose
	@SerializedName("CityCode")
	public String cityCode;
	/**
	 * cityID and provinceID stay 0 when their keys are missing.
	 */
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
