/*
 * Asks SearchRemainingTickets for remaining seats on one date between two cities given as
 * three-letter codes. The values go out under the lowercase keys date, from and to, with caching
 * off.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class RemainingTicketsRequest extends RequestData {

	/**
	 * 日期,格式：2014-08-29
	 */
	@Expose
	@SerializedName("date")
	public String date;
	
	/**
	 * 发站城市三字码
	 */
	@Expose
	@SerializedName("from")
	public String from;
	
	/**
	 * 到站城市三字码
	 */
	@Expose
	@SerializedName("to")
	public String to;
	
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public boolean isNeedCache() {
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
		// Maps to "_1_1/SearchRemainingTickets". The date is a plain string in the form its
		// comment shows and is not checked here.
		return TrainInterface.API_TRAIN_SEARCH_REMAINING_TICKETS;
	}

}
