/*
 * Asks for every province without parameters. It names the GerAllProvince endpoint from
 * CommInterface, uses the common business type and turns caching off.
 */
package com.solrorix.android.business.comm;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明: 获取全部省份信息**</br>
 * 
 */
public class GetAllProvinceRequest extends RequestData{

	/*********************** implement RequestData ************************/
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_ALL_PROVINCE;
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
		// Null key, as for the other uncached requests in this package.
		return null;
	}

}
