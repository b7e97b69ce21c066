/*
 * Models one train in a city-pair search result, mapped by Gson from the listed keys. It carries
 * stations with their pinyin, departure and arrival times and dates, run time, train number and
 * type, distance, and first- or last-station flags.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Seat data arrives two ways. seat is one dash-joined string, as its comment shows, while seats
 * holds a single nested GetTrainListTrainSeatMobile_Response object rather than a collection.
 * Times, dates and distance stay strings, so comparing or sorting them needs parsing first.
 */
public class GetTrainListOnlineTrainItem {

	/** 发站拼音 */
	@Expose
	@SerializedName("FromStationPin")
	public String fromStationPin;

	/** 到站拼音 */
	@Expose
	@SerializedName("ToStationPin")
	public String toStationPin;

	/** 发站名 */
	@Expose
	@SerializedName("FromStationName")
	public String fromStationName;

	/** 到站名 */
	@Expose
	@SerializedName("ToStationName")
	public String toStationName;

	/** 运行时间 */
	@Expose
	@SerializedName("Run_time")
	public String run_time;

	/** 到达时间 */
	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

	/** 出发时间 */
	@Expose
	@SerializedName("DepTime")
	public String depTime;

	/** 车次 */
	@Expose
	@SerializedName("Train_number")
	public String train_number;

	/** 火车类型名 */
	@Expose
	@SerializedName("Train_type_name")
	public String train_type_name;

	/** 席位信息，如：一等座-273-45 */
	@Expose
	@SerializedName("Seat")
	public String seat;

	/** 是否为始发站 */
	@Expose
	@SerializedName("IsFirstStation")
	public boolean isFirstStation;

	/** 是否为终点站 */
	@Expose
	@SerializedName("IsLastStation")
	public boolean isLastStation;

	/** 当前行驶总里程 */
	@Expose
	@SerializedName("CurrDistance")
	public String currDistance;

	/** 出发日期 */
	@Expose
	@SerializedName("DepDate")
	public String depDate;

	/** 到站日期 */
	@Expose
	@SerializedName("ArrDate")
	public String arrDate;

	/** 席位列表 */
	@Expose
	@SerializedName("Seats")
	public GetTrainListTrainSeatMobile_Response seats;

}
