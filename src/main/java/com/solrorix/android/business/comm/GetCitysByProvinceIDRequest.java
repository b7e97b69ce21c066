/*
 * Asks for the cities of one province. It sends provinceId and names the GetCitysByProvinceID
 * endpoint; caching is off, so no period or key is supplied.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 
 * 说明:根据省份id获取城市信息</br>
 * 
 */
public class GetCitysByProvinceIDRequest extends RequestData{

	/**
	 * Sent under the key provinceId with a lowercase p; if unset, it goes out as 0.
	 */
	@Expose
	@SerializedName("provinceId")
	public int provinceId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CITY_PROVINCE_ID;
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
