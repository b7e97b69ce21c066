/*
 * Describes one insurance record on a train order as Gson reads it: passenger, insurance type,
 * unit price and copies, validity dates, policy number, status and ticketing sequence.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dates stay as raw strings and the price as a float; nothing in this class parses or rounds them.
 */
public class GetOrdersTrainInsuranceDTO {
	/** 乘客 */
	@Expose
	@SerializedName("PassengerName")
	public String passengerName;
	/** 保险类型  */
	@Expose
	@SerializedName("InsuranceType")
	public int insuranceType; 
	/** 保险价格 */
	@Expose
	@SerializedName("InsurancePrice")
	public float insurancePrice;
	/** 份数 */
	@Expose
	@SerializedName("InsuranceCount")
	public int insuranceCount;
	/** 起效时间 */
	@Expose
	@SerializedName("Sdate")
	public String sdate;
	/** 截止时间 */
	@Expose
	@SerializedName("Edate")
	public String edate;
	/** 保险单号 */
	@Expose
	@SerializedName("InsuranceNo")
	public String insuranceNo;
	/** 保险状态（1=绑定 2=退保） */
	@Expose
	@SerializedName("Status")
	public int status;
	/** 保险出票序号 */
	@Expose
	@SerializedName("Sequence")
	public int sequence;
}
