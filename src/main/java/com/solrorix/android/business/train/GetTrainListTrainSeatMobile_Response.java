/*
 * Holds one seat class of a listed train as Gson reads it: id, price, name, bookable flag and
 * remaining tickets.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bookable flag and remaining count are ints, so a missing key leaves them at 0.
 */
public class GetTrainListTrainSeatMobile_Response {

	/** 席位id */
	@Expose
	@SerializedName("Seat_id")
	public String seat_id;

	/** 席位价格 */
	@Expose
	@SerializedName("Seat_price")
	public String seat_price;

	/** 席位名 */
	@Expose
	@SerializedName("Seat_name")
	public String seat_name;

	/** 是否可订 */
	@Expose
	@SerializedName("Seat_bookable")
	public int seat_bookable;

	/** 余票 */
	@Expose
	@SerializedName("Seat_yupiao")
	public int seat_yupiao;
}
