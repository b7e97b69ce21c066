/*
 * Paged, uncached train request sent to TrainInterface.API_TRAIN_TRIPORDERS, with page and
 * pageSize going out as "Page" and "PageSize".
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 行程中的火车订单（未出行）, paged like GetNotTravelOrdersRequest.
 */
public class GetTripOrdersRequest extends RequestData {

	/**
	 * 页号
	 */
	@Expose
	@SerializedName("Page")
	public int page;

	/**
	 * 每页记录数
	 */
	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	/**
	 * Train business type, where the hotel trip-order request uses BUSINESS_HOTEL.
	 */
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
		return TrainInterface.API_TRAIN_TRIPORDERS;
	}

}
