/*
 * Gson model of one train trip order: train type and number, both stations, separate date and time
 * strings for each end, a ready-made status text and the passengers.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.fragment.TravelItemPassengerModel;

import java.util.ArrayList;

/**
 * One train order of the trip list; dates are "yyyy-MM-dd..." text and times "HH:mm".
 */
public class TrainTripOrdersDTO {

	@SerializedName("ID")
	@Expose
	public String id;

	@SerializedName("TrainType")
	@Expose
	public String trainType;

	@SerializedName("TrainNumber")
	@Expose
	public String trainNumber;

	@SerializedName("FromStation")
	@Expose
	public String fromStation;

	@SerializedName("ToStation")
	@Expose
	public String toStation;

	/**
	 * Date and time come as separate strings. A caller that needs one moment must join
	 * departDateStr and departTime itself.
	 */
	@SerializedName("DepartDateStr")
	@Expose
	public String departDateStr;

	@SerializedName("DepartTime")
	@Expose
	public String departTime;

	@SerializedName("ArriveDateStr")
	@Expose
	public String arriveDateStr;

	@SerializedName("ArriveTime")
	@Expose
	public String arriveTime;

	/** 订单状态文字，如：待支付 */
	@SerializedName("StatusStr")
	@Expose
	public String statusStr;

	@SerializedName("Passengers")
	@Expose
	public ArrayList<TravelItemPassengerModel> passengers;
}
