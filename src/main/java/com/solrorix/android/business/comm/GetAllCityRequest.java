/*
 * Asks for all cities without parameters, naming the GetAllCity endpoint under the common business
 * type with caching turned off.
 */
package com.solrorix.android.business.comm;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明:获取全部城市基本信息**</br>
 * 
 */
public class GetAllCityRequest extends RequestData{

	/*********************** implement RequestData ************************/
    
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_ALL_CITY;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		// Zero, in line with the disabled cache flag above.
		return 0L;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
