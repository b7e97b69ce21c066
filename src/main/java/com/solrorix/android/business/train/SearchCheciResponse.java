/*
 * Holds a train schedule reply: train number, start and end stations with times, distance in km,
 * run time, train type, and the ordered stop list as StopInfoModel entries.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.List;

/**
 * 班次查询
 */
public class SearchCheciResponse extends ResponseData {

	/**
	 * 车次
	 */
	@Expose
	@SerializedName("Train_number")
	public String train_number;
	
	/**
	 * 出发地
	 */
	@Expose
	@SerializedName("Start_station_name")
	public String start_station_name;
	
	/**
	 * 目的地
	 */
	@Expose
	@SerializedName("End_station_name")
	public String end_station_name;
	
	/**
	 * 出发时间
	 */
	@Expose
	@SerializedName("Start_time")
	public String start_time;
	
	/**
	 * 目的地时间
	 */
	@Expose
	@SerializedName("End_time")
	public String end_time;
	
	/**
	 * 公里数
	 */
	@Expose
	@SerializedName("Km")
	public int km;
	/**
	 *  用时
	 */
	@Expose
	@SerializedName("Run_time")
	public String run_time;
	
	/**
	 * 火车类型
	 */
	@Expose
	@SerializedName("Train_type_name")
	public String train_type_name;
	
	
	/**
	 * 行车时刻
	 */
	@Expose
	@SerializedName("Stations")
	public List<StopInfoModel> stations;
	
	/**
	 * Left empty, so the stations list stays as parsed. Km is an int, so a missing key reads as 0,
	 * while the time fields remain raw strings.
	 */
	@Override
	public void clearData() {
	}
}
