/*
 * Describes the request for every county. It sends no fields of its own, names the GetAllCantons
 * endpoint and turns caching off.
 */
package com.solrorix.android.business.comm;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明: 获取所有县区名称、编码信息</br>
 * 
 */
public class GetAllCantonsRequest extends RequestData{

	/*********************** implement RequestData ************************/
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_ALL_CANTONS;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0L;
	}

	/**
	 * No key is supplied; the request carries no fields, so every call is the same.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}

}
