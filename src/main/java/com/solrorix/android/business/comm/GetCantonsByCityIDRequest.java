/*
 * Asks for the counties of one city. It sends the city's id in CityID and names the
 * GetCantonsByCityID endpoint, with caching turned off.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明:根据城市id获取县区信息**</br>
 * 
 */
public class GetCantonsByCityIDRequest extends RequestData{

	/**
	 * Sent under the key CityID; an unset value goes out as 0.
	 */
	@Expose
	public int CityID;


	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CANTONS_CITY_ID;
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

}
