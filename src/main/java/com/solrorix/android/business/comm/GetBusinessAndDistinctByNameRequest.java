/*
 * Looks up areas by name within a city and sends Name and cityId. Unlike the other requests here,
 * it asks to be cached.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明: 根据名字获得商圈与区县</br>
 * 
 */
public class GetBusinessAndDistinctByNameRequest extends RequestData {

	@Expose
	public String Name;
	@Expose
	public int cityId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_BUSINESS_DISTINCT_NAME;
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		return 86400000L;
	}

	@Override
	public String getRequestKey() {
		// Joins the prefix, Name and cityId with no separator. For example, Name abc with cityId
		// 12 gives GetBusinessAndDistinctByNameabc12.
		return "GetBusinessAndDistinctByName" + Name + cityId;
	}
}
