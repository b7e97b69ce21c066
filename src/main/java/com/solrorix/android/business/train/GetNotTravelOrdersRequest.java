/*
 * Requests one page of train orders not yet travelled, sending the page number and page size as
 * JSON to GetNotTravelOrders without caching.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetNotTravelOrdersRequest extends RequestData {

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
		// Uses "_1_1/GetNotTravelOrders". Both paging fields are ints, so an unset one is sent as
		// 0 rather than omitted.
		return TrainInterface.API_TRAIN_NOTRAVELORDER;
	}

}
