/*
 * Asks for one area by its int ID. Under Gson's default naming, the ID goes out under the key ID;
 * the request uses the GetCantonById endpoint and no caching.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明:根据id获取地区信息</br>
 * 
 */
public class GetCantonByIDRequest extends RequestData{

	/*********************** implement RequestData ************************/
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CANTON_ID;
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
	 * Stays 0 if never set, and 0 is then what is sent.
	 */
	@Expose
	public int ID;

}
