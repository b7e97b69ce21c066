/*
 * Builds the train ticket booking request. Gson writes each exposed field under its annotated JSON
 * key, so renaming a Java field alone leaves the wire name unchanged. The RequestData overrides
 * mark it as a train-business call, turn caching off and point it at the AddNewOrder path. The two
 * city fields are String arrays, so they serialize as JSON arrays. Contacts, first route and
 * passengers serialize as nested objects.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

/**
 * 火车票预订下单
 */
public class AddNewOrderRequest extends RequestData {
	/**
	 * 出发地城市
	 * <br>三字码
	 * <br>例：BJS
	 */
	@Expose
	@SerializedName("DepartCity")
	public String[] departCity;

	/**
	 * 到达地城市<br>
	 * 三字码<br>
	 * 例：SHH
	 */
	@Expose
	@SerializedName("ArriveCity")
	public String[] arriveCity;

	/**
	 * 出发日期<br>yyyy-MM-dd<br>例:2004-09-01
	 */
	@Expose
	@SerializedName("DepartDate")
	public String departDate;

	/**
	 * 车票联系人
	 */
	@Expose
	@SerializedName("Contacts")
	public TrainOrderContactor contactor;

	/**
	 * 行程
	 */
	@Expose
	@SerializedName("FirstRoute")
	public TrainOrderRoute route;

	
	/**
	 * 乘客列表
	 */
	@Expose
	@SerializedName("Passengers")
	public ArrayList<TrainPassengerModel> passengers;

	/** 
	 * 政策标识
	 */
	@Expose
	@SerializedName("PolicyID")
	public String policyID;
	
	/** 预订类型 */
	@Expose
	@SerializedName("BookingType")
	public String bookingType;

	@Expose
	@SerializedName("RCCode1")
	public String rCCode1;
	
	/** 
	 * 费用类型 
	 */
	@Expose
	@SerializedName("FeeType")
	public String feeType;
	
	/** 
	 * 政策UId
	 */
	@Expose
	@SerializedName("PolicyUID")
	public String policyUID;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public boolean isNeedCache() {
		// Caching is declined, which is why the period and key below are left at zero and null.
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		// Resolves to the path "_1_1/AddNewOrder" defined in TrainInterface.
		return TrainInterface.API_Train_ADDNEWORDER;
	}

}
