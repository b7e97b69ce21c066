/*
 * Maps one leg of a train order from JSON through Gson. It is not Parcelable.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainOrderRoute {
	@SerializedName("Train_number")
	@Expose
	public String trainNumber;
	@SerializedName("FromStationName")
	@Expose
	public String fromStationName;
	@SerializedName("FromStationPin")
	@Expose
	public String fromStationPin;
	@SerializedName("ToStationName")
	@Expose
	public String toStationName;
	@SerializedName("ToStationPin")
	@Expose
	public String toStationPin;
	@SerializedName("Train_type_name")
	@Expose
	public String trainTypeName;
	@SerializedName("DepDate")
	@Expose
	public String depDate;
	@SerializedName("DepTime")
	@Expose
	public String depTime;
	@SerializedName("ArrDate")
	@Expose
	public String arrDate;
	@SerializedName("ArriveTime")
	@Expose
	public String arriveTime;
	/**
	 * Unlike runTime in TrainListModel, this is a String. Gson reads a numeric Run_time into it as
	 * text.
	 */
	@SerializedName("Run_time")
	@Expose
	public String runTime;
	/**
	 * A primitive int, so a missing Seat_id key leaves 0. seatPrice below stays text.
	 */
	@SerializedName("Seat_id")
	@Expose
	public int seatId;
	@SerializedName("Seat_name")
	@Expose
	public String seatName;
	@SerializedName("Seat_price")
	@Expose
	public String seatPrice;
}
