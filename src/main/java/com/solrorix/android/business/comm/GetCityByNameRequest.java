/*
 * Asks for one city by its name. It sends the field name and names the GetCityByName endpoint;
 * caching is off, so no period or key is given.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明:根据城市名字获取城市信息</br>
 * 
 */
public class GetCityByNameRequest extends RequestData{

	/*********************** implement RequestData ************************/
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CITY_NAME;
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
	 * Sent under the key name and left out of the JSON when null.
	 */
	@Expose
	public String name;
}
