/*
 * Describes one train's remaining-ticket row as Gson reads it from the keys shown. It holds train
 * type and number, departure and terminal stations with times, travel time, and a remaining count
 * for each seat class.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each seat-class count is a String rather than a number, so the value is kept exactly as sent and
 * must be parsed before comparing. Field names match their JSON keys, but the annotations still
 * decide the wire name, so renaming a field alone leaves the JSON unchanged.
 */
public class RemainTicketItem {

	/** 车次类型（高铁，动车，普通快车，...） */
	@Expose
	@SerializedName("train_type_name")
	public String train_type_name;
	
	/** 车次 */
	@Expose
	@SerializedName("train_number")
	public String train_number;
	
	/** 出发站 */
	@Expose
	@SerializedName("from_station_name")
	public String from_station_name;
	
	/** 出发时间 */
	@Expose
	@SerializedName("from_station_time")
	public String from_station_time;
	
	/** 终点站 */
	@Expose
	@SerializedName("to_station_name")
	public String to_station_name;
	
	/** 终点时间 */
	@Expose
	@SerializedName("to_station_time")
	public String to_station_time;
	
	/** 旅行用时 */
	@Expose
	@SerializedName("cost_time")
	public String cost_time;
	
	/** 商务座余票 */
	@Expose
	@SerializedName("SW_YP")
	public String SW_YP;
	
	/** 特等座余票 */
	@Expose
	@SerializedName("TDZ_YP")
	public String TDZ_YP;

	/** 一等座余票 */
	@Expose
	@SerializedName("RZ1_YP")
	public String RZ1_YP;
	
	/** 二等座余票 */
	@Expose
	@SerializedName("RZ2_YP")
	public String RZ2_YP;
	
	/** 硬座余票 */
	@Expose
	@SerializedName("YZ_YP")
	public String YZ_YP;
	
	/** 硬卧余票 */
	@Expose
	@SerializedName("YW_YP")
	public String YW_YP;
	
	/** 软卧余票 */
	@Expose
	@SerializedName("RW_YP")
	public String RW_YP;
	
	/** 软座余票 */
	@Expose
	@SerializedName("RZ_YP")
	public String RZ_YP;
	
	/** 无座余票 */
	@Expose
	@SerializedName("WZ_YP")
	public String WZ_YP;
	
	/** 高级软卧余票 */
	@Expose
	@SerializedName("GW_YP")
	public String GW_YP;
}
