/*
 * Looks up one train's schedule by full train number and date through SearchCheci. It is the only
 * train request here that opts into caching.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 班次查询
 */
public class SearchCheciRequest extends RequestData {

	/**
	 * 车次
	 * <br>须填写车次号全称
	 * <br>例:G378
	 */
	@Expose
	@SerializedName("CheCi")
	public String trainNumber;

	/**
	 * 出发日期<br>yyyy-MM-dd<br>例:2004-09-01
	 */
	@Expose
	@SerializedName("Date")
	public String date;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public String getInterfaceName() {
		return TrainInterface.API_Train_SEARCH;
	}

	/** 缓存一天 */
	@Override
	public long getCachePeriod() {
		// 86400000 ms is 24 × 60 × 60 × 1000, which is one day.
		return 86400000L;
	}

	@Override
	public String getRequestKey() {
		// The key joins a fixed prefix, the train number and the date. For example, G378 and
		// 2004-09-01 give "SearchCheciG3782004-09-01", and a null field appears as the text null.
		return "SearchCheci" + trainNumber + date;
	}

}
