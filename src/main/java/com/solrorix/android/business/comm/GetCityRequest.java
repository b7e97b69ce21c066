/*
 * Asks for one city by its int ID, sent under the key ID, and names the GetCity endpoint without
 * caching.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明:根据城市id获取城市信息</br>
 * 
 */
public class GetCityRequest extends RequestData{

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CITY;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0L;
	}

	@Override
	public String getRequestKey() {
		return null;
	}


	/**
	 * If never set, it goes out as 0.
	 */
	@Expose
	public int ID;
}
